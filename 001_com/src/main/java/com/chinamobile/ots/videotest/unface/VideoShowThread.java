/*
 * Prepares and starts a video load. It picks the current URL from the settings, makes sure that
 * URL has a scheme, creates a VideoTest and asks it to load its view with the stored context, and
 * stopTask forwards to that VideoTest.
 */
package com.chinamobile.ots.videotest.unface;

import android.content.Context;

import com.chinamobile.ots.videotest.data.VideoTestSettings;

public class VideoShowThread {
    /**
     * context
     */
    private Context context;
    /**
     * VideoTest
     */
	VideoTest videoTest;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public VideoShowThread(Context context) {
        this.context = context;
    }

    /**
     * 执行视频播放view
     *
     * @return void
     */
    public void excuteVideoView() {
        if (VideoTestSettings.ifGetUrlFromCloud) {
            VideoTestSettings.currentURL = VideoTestSettings.urlName;
        } else {
            VideoTestSettings.currentURL = VideoTestSettings.url;
        }
        videoTest = new VideoTest();
        startAction();
    }

    /**
     * 开始动作
     *
     * @return void
     */
    private void startAction() {
        if (!VideoTestSettings.currentURL.contains("http://")
                && !VideoTestSettings.currentURL.contains("https://")) {
            VideoTestSettings.currentURL = "http://" + VideoTestSettings.currentURL;
        }

        videoTest.startLoadView(context);
    }

    /**
     * 停止任务
     *
     * @return void
     */
    public void stopTask() {
        // videoTest is only created by excuteVideoView, so calling this first would hit a null
        // reference.
        videoTest.stopTask();
    }
}
