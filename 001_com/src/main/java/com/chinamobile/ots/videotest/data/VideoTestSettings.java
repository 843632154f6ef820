/*
 * Holds the video test's configuration and results as mutable static fields shared across the
 * process: broadcast action names and extra keys, handler message codes, server and URL settings,
 * run flags, and buffers for the final, sectional and progress results. Nothing here is
 * synchronized, and callers read and write the fields directly. Fields with no initializer stay
 * null until some caller assigns them.
 */
package com.chinamobile.ots.videotest.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 测试参数设置<p/>
 */
public class VideoTestSettings {
    /**
     * Intent action strings for broadcasts about the service URL, buffering, the floating window
     * and play status.
     */
    public static final String BRODCAST_URL = "com.evrerel.remoteServiceUrl";
    public static final String BRODCAST_URL_BUFFER = "com.evrerel.videobuffering";
    public static final String BRODCAST_SHOW_FLOAT = "com.evrerel.show.float";
    public static final String BRODCAST_CLOSE_FLOAT = "com.evrerel.close.float";
    public static final String BRODCAST_STATUS = "com.evrerel.broadcast.playstatus";
    /**
     * Extra keys that pair with the actions above.
     */
    public static final String BRODCAT_STATUS_KEY = "status";
    public static final String BRODCAST_URL_KEY = "URL";
    public static final String BRODCAST_URL_BUFFER_KEY = "buffer_value";
    /**
     * Message codes, each a distinct int, so a handler can switch on them.
     */
    public static final int MSG_PLAYING = 1000;
    public static final int MSG_BUFFERING = 1001;
    public static final int MSG_STOPTEST = 1002;
    public static final int MSG_REFRESHTEXT = 2000;
    public static final int MSG_REQUETURL_FAILED = 1004;
    public static final int MSG_REQUETURL_SUCCESS = 1005;
    public static final int MSG_CLEAR_TEXT = 1006;
    public static final int MSG_BUFFER_TIMEOUT = 1007;
    public static final int MSG_SHOW_SPEED = 1008;
    public static ArrayList<String> realStatusList;
    public static int runTime = 1;
    // 测试云动设置----------------------------
    public static String server = "203.0.113.190";
    public static String OTSCloudServerPort = "80";
    public static int timeout = 120;
    /**
     * When ifGetUrlFromCloud is false, VideoShowThread copies url into currentURL. When it is
     * true, urlName is copied instead.
     */
    public static String url = "http://203.0.113.20/video/FamilyAlbum1.html";
    public static String urlName = "http://v.youku.com(视频云同步)";
    public static String currentURL = "";
    public static boolean ifGetUrlFromCloud = false;
    public static String taskitemid = "02011";
    public static String linkName = "browsefile.txt";
    /**
     * 新结果流程taskitemname
     */
    public static String taskitemname = "video";
    public static String taskItemScriptPath = null;
    /**
     * mbps标志
     */
    public static boolean isMbps = true;
    /**
     * 测试结束标识
     */
    public static boolean isTestFinish = false;
    /**
     * 测试时长
     */
    public static int testTime = 120;
    /**
     * 是否展示结果
     */
    public static boolean isShowResult = true;
    /**
     * 是否为h5视频
     */
    public static boolean isHtml5 = true;
    /**
     * 标志播放的视频是否可见
     */
    public static boolean isShowVideo = true;
    /**
     * 播放失败标志,0表示播放成功,-110表示加载失败,-330表示请求url失败
     */
    public static String playFaile = "-330";
    /**
     *测试用例显示标题
     */
    public static String testTitle = "";
    /**
     * 用例开始之前要等待的时间
     */
    public static int waitSecondsBeforeStart = 0;

    /**
     * 显示播放进度的场景
     */
    public static int showRateOfProgress = 80;
    /**
     * 最终结果集
     */
    public static StringBuffer finalKpis;

    /**
     * 分段展示结果
     */
    public static StringBuffer sectionKpis;

    /**
     * 过程KPI
     */
    public static String progressKpis;

    /**
     * 结果集，新结果标准用
     */
    public static CopyOnWriteArrayList<String> detailReport;
    /**
     * 关键指标，新结果标准用
     */
    public static CopyOnWriteArrayList<String> summaryReport;

    /**
     * webview 流量
     */
    public static class WebviewContainner {
        /**
         * A single list shared through the static nested class. Unlike the report fields above, it
         * is created eagerly.
         */
        public static List<String> detailList = new ArrayList<String>();

    }
}
