/*
 * Runs a browser-based video playback test inside a WebView fragment. It loads a page, injects
 * JavaScript that forwards the page's video events to a Java bridge, and finds buffering by
 * sampling a timeupdate counter every 500 ms. It writes status, summary, detail and KPI strings
 * into the shared VideoTestSettings collections. onCreateView starts the run: it either asks a
 * server for a playback address on a background thread or loads the URL at once, then arms
 * page-load and play-duration timers. Timers and threads post integer-coded messages to myHandler,
 * which changes state and UI. stopTask is the only caller of report generation and also tears
 * everything down.
 */
package com.chinamobile.ots.videotest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.chinamobile.ots.videotest.data.BufferStack;
import com.chinamobile.ots.videotest.data.VideoTestSettings;
import com.chinamobile.ots.videotest.util.FileUtil;
import com.chinamobile.ots.videotest.util.TimesUtil;
import com.chinamobile.ots.videotest.util.UtilsMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement IWebViewFragmentCommunication, because onAttach casts it
 * unconditionally; any other host throws ClassCastException on attach.
 */
@SuppressLint("NewApi")
public class VideoTestActivity extends Fragment {
    
	/**
	 * Field separator used when appending KPI values to sectionKpis and finalKpis.
	 */
	private static final String DOLLAR = "$";
	public static String TAG = "VIDEOTEST";
	public static int executeTime_new = 180;
	/**
	 * Set by executeTest and read by requestServer on the download thread.
	 */
	private String requestUrl = null;
	/**
	 * endAllRealTime is written in getAbstractString; startRealTime and endRealTime bound the
	 * elapsed time reported by handler message 3.
	 */
	long endAllRealTime;
	long startAllRealTime;
	long endRealTime;
	long startRealTime;
	// 引擎的开始、结束时间和播放视频的开始、结束时间
	private long startBufferd = 0;
	private long endBufferd = 0;
	private long startTime = 0;
	private long startPlayTime = 0;
	private long endTime = 0;
	// 判断生成详细项有没有第一次
	private boolean isFirstWrite = true;
	// 判断在二次进入的时候是否有callback的标白
	private boolean isCallBack = true;
	// 视频缓冲的次数
	private int video_buffer_count = 0;

	// 判断第一帧
	private boolean isFirstFrame = true;
	// 是否结束播放标识变量
	private boolean isPlayEnd = false;
	// 是否暂停
	private boolean isPause = false;
	// 控制某些timer只执行一次
	private boolean isControlTimer = true;
	// 进入缓冲
	private boolean isBuffer = false;
	// 强制结束播放定时线程
	private boolean isThreadExit = false;
	/**
	 * Set by every timeupdate and cleared after each comparison in MyTimerTask, so a playing
	 * verdict needs at least one timeupdate between two samples.
	 */
	private boolean isDirty = false;
	private String selectUrl = "";
	/**
	 * Incremented once per timeupdate callback and compared against an earlier sample to tell
	 * playing from buffering.
	 */
	private int currentCount = 0;
	private Timer timer = null;
	private Timer pageTimer, videoTimer, timoutTimer;
	private TimerTask pageTimerTask, videoTimerTask, timoutTimerTask;
	private Timer logTimer = null;
	private Thread downloadThread = null;
	private ProgressDialog dialog = null;
	private Activity activity = null;
	private Context context = null;
	/**
	 * Keeps the onResume refresh loop running; onPause, onDestroyView and stopTask clear it.
	 */
	private boolean isrefresh = true;
	/**
	 * Becomes true on the first page play event; timeout handlers and the result classification in
	 * getAllDelayStr and getDelay read it.
	 */
	private boolean doPlaying = false;
	private ProgressBar pb;
	private IWebViewFragmentCommunication fragmentCommun = null;
	/**
	 * When false, executeJavaScriptCode appends v.play() for pages the host reports as not
	 * auto-playing.
	 */
	private boolean isFirstPlay = true;
	// 视频缓冲时间
	private long bufferdtime_current;
	/**
	 * Holds each completed buffer duration in ms as a string, or a negative marker code; marker
	 * codes are added only while the list is empty, and getDelay sums every entry.
	 */
	private ArrayList<String> bufferdList;
	private String kpiString;
	/**
	 * Buffer durations in ms, appended from the sampling timer thread and read on the handler
	 * thread; setText locks it while taking max and min.
	 */
	private List<Long> buffer_time_list;
	private List<String> buffer_times;
	/**
	 * Bound to the main looper, so runTest can load pages from any thread in non-HTML5 mode.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	private String dot = ",";
	// 达到指定加载进度所用的时间
	private long signalPrecentDuring = 0;
	/**
	 * Set once per fragment instance, so only the first time progress equals showRateOfProgress is
	 * timed.
	 */
	private boolean alreadyDo = false;
	/**
	 * Built by setText and used as the prefix of the KPI string.
	 */
	private String bufferInfo = "";
	/**
	 * True from the buffering message until the next playing message, as handled on myHandler.
	 */
	private boolean start_buffere = false;
	/**
	 * Set by stopVideo so the play-duration message does not call stopTask a second time.
	 */
	private boolean isTimeOut = false;
	private WebView video_webview;

	@Override
	public void onAttach(Activity activity_) {
		super.onAttach(activity_);
		activity = activity_;
		fragmentCommun = (IWebViewFragmentCommunication) activity;
		buffer_time_list = Collections.synchronizedList(new ArrayList<Long>());
		context = activity_.getApplication();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(MResource.getIdByName(context, "layout",
				"ots_videotest_auto_engine_video_test_fragment_layout"), null);
		startRealTime = System.currentTimeMillis();
		startAllRealTime = System.currentTimeMillis();
		initView(view);

		initWebView();
		// A request URL goes through the server lookup in executeTest. Any other URL loads
		// directly, and the isVideoPlayURL extra chooses between a WebView load and the host's
		// turnToView in non-HTML5 mode.
		if (fragmentCommun.isVideoRequestURL(VideoTestSettings.currentURL)) {
			executeTest(fragmentCommun.getUrl());
		} else {
			boolean isVideoPlay = activity.getIntent().getBooleanExtra(
					"isVideoPlayURL", false);
			runTest(fragmentCommun.getUrl(), isVideoPlay);
		}

		isPageTimeOut();
		isPlayTimeout();
		realTime();
		return view;
	}

	/**
	 * After testTime seconds (e.g. 30 gives 30000 ms) sends message 1. The handler then ends the
	 * test unless it has already stopped.
	 */
	private void isPlayTimeout() {
		if (video_webview != null) {
			videoTimer = new Timer();
			videoTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message m = new Message();
					m.what = 1;
					if (myHandler != null) {
						myHandler.sendMessage(m);
					}
				}
			};
			videoTimer.schedule(videoTimerTask,
					(VideoTestSettings.testTime * 1000));
		}
	}

	/**
	 * Sixty seconds after creation sends message 0. The handler acts only if the page is still
	 * under 100% and the host reports no auto-play.
	 */
	private void isPageTimeOut() {
		if (video_webview != null) {
			pageTimer = new Timer();
			pageTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message m = new Message();
					m.what = 0;
					if (myHandler != null) {
						myHandler.sendMessage(m);
					}
				}
			};
			pageTimer.schedule(pageTimerTask, 60 * 1000);
		}
	}

	/**
	 * Sends message 3 every 3 s to refresh progressKpis. stopTask clears isAllFinish, which ends
	 * the loop after its current sleep.
	 */
	private void realTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				startRealTime = System.currentTimeMillis();
				while (isAllFinish) {
					Message m = new Message();
					m.what = 3;
					if (myHandler != null) {
						myHandler.sendMessage(m);
					}
					try {
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Set when a buffering period ends, meaning playback resumed at least once after a stall.
	 */
	private boolean isPlay = false;

	/**
	 * The network type is read once here and shown in every load-time message.
	 */
	private void initView(View view_) {
		video_webview = (WebView) view_.findViewById(MResource.getIdByName(
				activity.getApplication(), "id", "video_webview"));
	    pb = (ProgressBar) view_.findViewById(MResource.getIdByName(activity.getApplication(), "id", "loadprogressbar"));
		pb.setProgress(0);
		newwork_type = UtilsMethod.getcurrentNetwork(activity);
		bufferdList = new ArrayList<String>();
	}

	/**
	 * Makes the auto-click thread in onPageStarted start only on the first page start.
	 */
	private boolean isFristLoder = true;
	@JavascriptInterface
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		video_webview.getSettings().setSupportZoom(true); 
		video_webview.getSettings().setBuiltInZoomControls(true);
		video_webview.getSettings().setUseWideViewPort(true);
		video_webview.getSettings().setJavaScriptEnabled(true);
		video_webview.getSettings().setDomStorageEnabled(true);
		video_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 启用应用缓存
		video_webview.getSettings().setAppCacheEnabled(true);
		video_webview.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");

		video_webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && video_webview != null
						&& isFristExit) {
					isFristExit = false;
					stopTask();
				}
				return false;
			}
		});
		
		video_webview.setWebChromeClient(new MyWebChromeClient());
		video_webview.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * Runs on myHandler through message 2000 every 500 ms while resumed. For durations 1200 and
	 * 300 ms it shows max 1200, min 300 and total 1500.
	 */
	public void setText() {
		fragmentCommun.setVideoTimeInfo(OTS_VideoTestDoor.languageManager.getString("state") + video_state);
		fragmentCommun.setVideoSpeed(OTS_VideoTestDoor.languageManager.getString("video_buffere_info", video_buffer_count));
		synchronized (buffer_time_list) {
			if ((buffer_time_list == null) || buffer_time_list.isEmpty()) {
				bufferInfo = OTS_VideoTestDoor.languageManager.getString("video_bufere_info_zero");
			} else {
				bufferInfo = OTS_VideoTestDoor.languageManager.getString("video_buffere_time",
						Collections.max(buffer_time_list), Collections.min(buffer_time_list),
						getTotalBuffereTime());
			}
		}
		fragmentCommun.setVideoBufferInfo(bufferInfo);
	}
	
	/**
	 * Sums buffer_time_list by index without taking its lock, and returns 0 for a null list.
	 */
	private long getTotalBuffereTime() {
        long time = 0;
        if (buffer_time_list == null) {
            time = 0;
        } else {
            for (int i = 0; i < buffer_time_list.size(); i++) {

                time += buffer_time_list.get(i);
            }
        }
        return time;
    }

	/**
	 * Methods are invoked by listeners that executeJavaScriptCode injects into the page. As
	 * JavascriptInterface methods they run on the WebView's bridge thread, not the UI thread.
	 */
	private final class DemoJavaScriptInterface {
		DemoJavaScriptInterface() {
		}

		// 点击播放事件,触发该方法
		@JavascriptInterface
		public void play() {
			doPlaying = true;

			if (isFirstFrame) {
				isbufferfinish = false;
				isFristTimoutTask = true;
				isPlayEnd = false;
				isBuffer = false;
				isFirstFrame = false;
				isThreadExit = false;
				isPause = false;
				bufferdList.remove("-1102");

				// 播放第一帧时开启检测缓冲和过程视频播放线程
				if (isControlTimer) {
					startPlayTime = System.currentTimeMillis();
					workThread();
					StartLogThread();
					isControlTimer = false;
				}
			}

			if (!isPlayEnd && isPause) {
				// 从暂停中恢复
				video_state = OTS_VideoTestDoor.languageManager.getString("in_the_video_playback");
				isPause = false;
			}
		}

		// 点击暂停事件,触发该方法
		@JavascriptInterface
		public void pause() {
			if (!isPlayEnd) {
				video_state = OTS_VideoTestDoor.languageManager.getString("in_the_video_to_suspend");
				isPause = true;
			}
		}

		@JavascriptInterface
		public synchronized void timeupdate() {
			currentCount++;
			isDirty = true;
		}

		// 播放结束时触发
		@JavascriptInterface
		public void ended() {
			video_webview.post(new Runnable() {
				@Override
				public void run() {
					video_webview.onResume();
				}
			});
			if (VideoTestSettings.currentURL.contains("qq")) {
				String jsCode = "javascript:"
						+ "var v=document.getElementsByTagName('video')[0];"
						+ "var a=document.getElementsByClassName('tvp_ads_skip')[0];"
						+ "if(a.getAttribute('data-skip') == 1){v.loop='loop';}";
				video_webview.loadUrl(jsCode);
			}
		}

		@JavascriptInterface
		public void noVideoTagCallBack() {
			if (bufferdList.size() <= 0) {
				bufferdList.add("-1102");
			}
		}
	}

	private String video_state = "--";// 初始化视频状态

	/**
	 * Runs every 500 ms and does nothing after stopPlay or while paused. A tick that finds the
	 * stack empty records currentCount. A tick that finds a sample pops it and compares: e.g. 10
	 * then 10 means buffering, while 10 then 14 with isDirty set means playing.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			if (!isThreadExit && !isPause) {
				if (stack.isEmpty()) {
					// 一次检测获得一个记录来自timeupdate
					stack.push(currentCount);
				} else {
					int pre = stack.pop();
					if (currentCount == pre) {
						// 检测当前值是否等于先前值,等于则该检测时间段内没有发生触发timeupdate事件
						// 表明出现缓冲
						videoBuffering();
					} else if (isDirty && currentCount > pre) {
						// 否则,正常播放
						videoPlaying();
					}
					isDirty = false;
				}
			}
		}
	}

	// 检测缓冲用的计数序列
	private BufferStack stack = new BufferStack();

	/**
	 * Runs every second. The two conditions exclude each other on isBuffer, so each tick adds at
	 * most one buffering or playing line.
	 */
	class MyLogTask extends TimerTask {
		@Override
		public void run() {
			if (isBuffer && start_buffere) {
				VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer"));
			}
			if (!isPlayEnd&&!isPause&&!isBuffer&&!start_buffere) {
				VideoTestSettings.realStatusList.add(TimesUtil
						.getFormatData()
						+ OTS_VideoTestDoor.languageManager.getString("in_the_video_playback"));
			}
		}
	}

	/**
	 * onShowCustomView is empty, so requests to show a full-screen custom view are ignored.
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

		}

		@Override
		public void onHideCustomView() {

			super.onHideCustomView();

		}

		@Override
		public Bitmap getDefaultVideoPoster() {

			return super.getDefaultVideoPoster();
		}

		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			try {
				if (!VideoTestSettings.currentURL.contains("iqiyi")) {
					executeJavaScriptCode();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (newProgress == 0) {
				pb.setVisibility(View.VISIBLE);
			}
			pb.setProgress(newProgress);
			pb.postInvalidate();
			fragmentCommun.setWebviewProgress(newProgress);
			if ((newProgress == VideoTestSettings.showRateOfProgress)
					&& (!alreadyDo)) {
				long signalPrecentEndTime = System.currentTimeMillis();
				signalPrecentDuring = signalPrecentEndTime - startTime;
				alreadyDo = true;
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			fragmentCommun.setLoadTitle(OTS_VideoTestDoor.languageManager.getString("netTitle") + title);
		}
	}

	private boolean isFristTimoutTask = true;
	private boolean isFristExit = true;

	/**
	 * shouldOverrideUrlLoading returns true for URLs with the listed client substrings, so the
	 * WebView does not navigate to them.
	 */
	class MyWebViewClient extends WebViewClient {


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("leclient") || url.contains("ifengvideoplayer") || url.contains("letvclient") || url.contains("xunlei")) {
		        return true;
		    }
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (VideoTestSettings.currentURL.contains("iqiyi") && isFristLoder) {
				playVideo();// 点击播放
				isFristLoder = false;
			}
			startTime = System.currentTimeMillis();

			String isAutoPlayText = isAutoPlay(fragmentCommun.getUrl());
			if (isAutoPlayText != null && !isAutoPlayText.equals("")
					&& isCallBack) {
				Toast.makeText(activity, isAutoPlayText, Toast.LENGTH_LONG)
						.show();
				isCallBack = false;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 网页加载结束时,初始化缓冲序列,放弃之前统计的信息
			stack.clear();
			endTime = System.currentTimeMillis();
			long time = endTime - startTime;
			if (signalPrecentDuring >= time || signalPrecentDuring == 0) {
				signalPrecentDuring = time;
			}
			StringBuffer titlString = new StringBuffer(
					OTS_VideoTestDoor.languageManager.getString("totalLoadingTime")
							+ time + "ms" + " （" + newwork_type + "）");
			StringBuffer precentMessage = new StringBuffer(
					OTS_VideoTestDoor.languageManager.getString("eightyPercentLoadingTime")
							+ signalPrecentDuring + "ms");

			fragmentCommun.setLoadInfo(titlString.append(precentMessage)
					.toString());
			signalPrecentDuring = 0;
			isQQUrl();// 如果是qq需要去点击播放按钮进行视频播放
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
			if (errorCode == -2) { // 网络未连接
				if (bufferdList.size() <= 0) {
					bufferdList.add("-2010");
				}
			}
			Toast.makeText(activity, "页面加载,URL:" + failingUrl + "失败，请检查网络连接！",
					Toast.LENGTH_LONG).show();
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
					+ "页面加载失败，请检查网络连接!");
			stopTask();
		}
	}
	String newwork_type = "N/A";

	/**
	 * Summary and detail are written only on the first call, because isFirstWrite is never reset
	 * in this class. A KPI line is appended on every call. The detail copy includes the "report
	 * generated" line added just before.
	 */
	private void playEndAndGenerateReport() {
		//开始生成报告
		VideoTestSettings.realStatusList.add(new StringBuilder(String.valueOf(TimesUtil.getFormatData())).append(OTS_VideoTestDoor.languageManager.getString("test_report_has_been_generated")).toString());
		try {
			// 生成表格和详情
			if (isFirstWrite) {// 控制只写一次
				isFirstWrite = false;
				getAbstractString();// 获取表项
				getDetailString();// 获取详情
			}
			//生成KPI项
			VideoTestSettings.realStatusList
					.add(getKpiString());
		} catch (Exception e) {
			//生成报告失败
			VideoTestSettings.realStatusList.add(new StringBuilder(String.valueOf(TimesUtil.getFormatData())).append(OTS_VideoTestDoor.languageManager.getString("test_report_generation_failure")).toString());
			e.printStackTrace();
		}
	}

	/**
	 * stopVideo runs first so sampling stops. The report must be built before bufferdList and
	 * buffer_time_list are cleared, because it reads them. Clearing isAllFinish ends the realTime
	 * and playVideo loops. Cleanup errors are swallowed so finishContainer still runs. Callers
	 * include myHandler, the back key listener and background threads.
	 */
	public void stopTask() {
		stopVideo();
		playEndAndGenerateReport();
		doPlaying = false;
		//任务结束
		isAllFinish = false;
		isFirstPlay = true;
		VideoTestSettings.realStatusList.add(TimesUtil
				.getFormatData()
				+ OTS_VideoTestDoor.languageManager.getString("end_of_the_video_test"));
		bufferdList.clear();
		buffer_time_list.clear();

		video_buffer_count = 0;
		try {
			clearWebView();
			teardown4test();
		} catch (Exception e) {
			e.printStackTrace();
		}

		isrefresh = false;

		bufferdtime_current = 0;
		video_state = "--";
		if (fragmentCommun != null) {
			fragmentCommun.finishContainer(true);
		}
	}

	/**
	 * Session cookies are removed at once. Clearing the view is posted to the WebView's thread,
	 * because stopTask can run off it.
	 */
	private void clearWebView() {

		CookieSyncManager.createInstance(activity);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		if (video_webview != null) {
			video_webview.post(new Runnable() {
				@Override
				public void run() {
					video_webview.clearHistory();
					video_webview.clearView();
					video_webview.clearCache(true);
					video_webview.clearFormData();
					video_webview.loadUrl("");
					video_webview.invalidate();
				}
			});
		}
	}

	/**
	 * Resets the timing fields and flags so a later play event would restart the timers. It then
	 * deletes the cache directory's contents, the directory itself, and the WebView databases.
	 */
	public void teardown4test() throws NullPointerException {
		// 清除所有定时器,释放缓冲序列
		stopTimer();
		startBufferd = 0;
		endBufferd = 0;
		startTime = 0;
		startPlayTime = 0;
		endTime = 0;

		isControlTimer = true;
		isFirstFrame = true;
		 isPlay = false;
		currentCount = 0;
		video_state = "--";
		stack.clear();

		if (activity != null) {
			File file = activity.getCacheDir();

			if (file != null && file.exists() && file.isDirectory()) {
				for (File item : file.listFiles()) {
					FileUtil.deleteRecursive(item);
				}
				file.delete();
			}
			activity.deleteDatabase("webview.db");
			activity.deleteDatabase("webviewCache.db");
		}
	}

	/**
	 * In HTML5 mode, loads on the calling thread. Otherwise the work is posted to the main looper,
	 * where isJump chooses between a WebView load and the host's turnToView.
	 */
	public void runTest(final String selectUrl, final boolean isJump) {
		if (VideoTestSettings.isHtml5) {
			video_webview.loadUrl(selectUrl);
		} else {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isJump) {
						video_webview.loadUrl(selectUrl);
					} else {
						fragmentCommun.turnToView(selectUrl);
					}
				}
			});
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so each one is nulled. workThread and
	 * StartLogThread then build fresh timers.
	 */
	private void stopTimer() {
		if (testTimer != null) {
			testTimer.cancel();
			testTimer = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (logTimer != null) {
			logTimer.cancel();
			logTimer = null;
		}
		if (pageTimer != null) {
			pageTimer.cancel();
			pageTimer = null;
		}
		if (videoTimer != null) {
			videoTimer.cancel();
			videoTimer = null;
		}
		if (timoutTimer != null) {
			timoutTimer.cancel();
			timoutTimer = null;
		}
	}

	/**
	 * Pauses the WebView on its own thread, then marks playback ended. isTimeOut blocks the
	 * play-duration message from stopping again.
	 */
	private void stopVideo() {
		if (video_webview != null) {
			video_webview.post(new Runnable() {
				@Override
				public void run() {
					video_webview.onPause();
				}
			});

		}
		stopPlay();
		isPlayEnd = true;
		isTimeOut = true;
	}

	/**
	 * isThreadExit makes MyTimerTask skip all sampling. endTime becomes the stop time used as the
	 * end of the play duration in the summary.
	 */
	public void stopPlay() {
		isThreadExit = true;
		endTime = System.currentTimeMillis();
		if (activity != null) {
			//视频播放结束的时间
			VideoTestSettings.realStatusList.add(new StringBuilder(String.valueOf(TimesUtil.getFormatData())).append(OTS_VideoTestDoor.languageManager.getString("video_playback_complete")).toString());
		}
	}
	
	/**
	 * Clears realStatusList so the status log starts fresh, then logs the start line and the
	 * timeout setting. getRealVideoUrl runs on a new thread. The progress dialog stays until
	 * myHandler gets 1004 or 1005, and both cancel it.
	 */
	public void executeTest(String url) {
		bufferdtime_current = 0;
		video_state = "--";
		requestUrl = url;
		VideoTestSettings.realStatusList.clear();
		VideoTestSettings.realStatusList.add(new StringBuilder(String.valueOf(TimesUtil.getFormatData())).append(OTS_VideoTestDoor.languageManager.getString("video_test_began")).toString());
		VideoTestSettings.realStatusList.add(new StringBuilder(String.valueOf(OTS_VideoTestDoor.languageManager.getString("test_the_basic_configuration"))).append("\n").append(OTS_VideoTestDoor.languageManager.getString("overtime_with_colon")).append(VideoTestSettings.timeout).append(OTS_VideoTestDoor.languageManager.getString("second_with_bracket")).toString());
		// 开启线程去访问服务器,并获取回播地址
		downloadThread = new Thread(myRunnable);
		downloadThread.start();

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new ProgressDialog(activity);
		dialog = ProgressDialog.show(
				activity,
				OTS_VideoTestDoor.languageManager.getString("expandrive"),
				OTS_VideoTestDoor.languageManager.getString("was_connecting") + "....");
	}

	/**
	 * True while a test runs; stopTask clears it, which ends the realTime and playVideo loops.
	 */
	private boolean isAllFinish = true;

	/**
	 * Copies every status line, tagged detailContent, under one detailTitle line.
	 */
	private void getDetailString() {
		
		int count = VideoTestSettings.realStatusList.size();
		String detailTitle = OTS_VideoTestDoor.languageManager.getString("video_test_types_video_playback_test");
		VideoTestSettings.detailReport.add(detailTitle + "|detailTitle");
		for (int i = 0; i < count; i++) {
			String content = (String) VideoTestSettings.realStatusList.get(i);
			VideoTestSettings.detailReport.add(content + "|detailContent");
		}
	}

	/**
	 * Zero start times fall back to endTime, so durations report 0 rather than a time since the
	 * epoch, and a buffer count of 0 is reported as 1. For bufferdList [1200, 300], getAllDelayStr
	 * gives "1200, 300" in quotes. Splitting at the comma and stripping quotes leaves 1200 as the
	 * first KPI field. A play start of 10000 and end of 40000 gives a duration of 30000.
	 */
	private void getAbstractString() {
		if (startTime == 0) {
			startTime = endTime;
		}
		if (startPlayTime == 0) {
			startPlayTime = endTime;
		}
		if (video_buffer_count == 0) {
			video_buffer_count = 1;
		}
		VideoTestSettings.summaryReport.add(new StringBuilder()
				.append(OTS_VideoTestDoor.languageManager.getString("summary_header_WithoutNet"))
				.append("|summaryTitle").toString());
		StringBuilder summaryBuilder = new StringBuilder();
		summaryBuilder.append(UtilsMethod.sdFormat.format(startTime)).append(
				dot);
		summaryBuilder.append(UtilsMethod.sdFormat.format(endTime)).append(dot);
		summaryBuilder.append(
				UtilsMethod.getCurrentNetworkUseMethoddispatchNetWorkTypes(activity)).append(dot);
		summaryBuilder.append(OTS_VideoTestDoor.languageManager.getString("video_a_video_playback_test")).append(dot);
		summaryBuilder.append(VideoTestSettings.currentURL).append(dot);
		summaryBuilder.append(video_buffer_count).append(dot);
		summaryBuilder.append(getAllDelayStr()).append(dot);
		summaryBuilder.append(endTime - startPlayTime);
		VideoTestSettings.summaryReport.add(summaryBuilder.toString()
				+ "|summaryContent");
		endAllRealTime = System.currentTimeMillis();
		VideoTestSettings.sectionKpis.append(
				getAllDelayStr().split(",")[0].replace("\"", "")).append(
				DOLLAR);
		VideoTestSettings.sectionKpis.append(VideoTestSettings.currentURL)
				.append(DOLLAR);
		VideoTestSettings.sectionKpis.append(video_buffer_count).append(DOLLAR);
		VideoTestSettings.sectionKpis.append(
				getAllDelayStr().replace("\"", "")).append(DOLLAR);
		VideoTestSettings.sectionKpis.append(endTime - startPlayTime);
		VideoTestSettings.finalKpis.append(
				getAllDelayStr().split(",")[0].replace("\"", "")).append(
				"(ms)").append(DOLLAR);
		VideoTestSettings.finalKpis.append(VideoTestSettings.currentURL).append(
				DOLLAR);
		VideoTestSettings.finalKpis.append(video_buffer_count).append(DOLLAR);
		VideoTestSettings.finalKpis.append(
				getAllDelayStr().replace("\"", "")).append("(ms)").append(
				DOLLAR);
		VideoTestSettings.finalKpis.append(endTime - startPlayTime).append(
				"(ms)");
	}

	/**
	 * Fields are the summed delay in ms, the buffer number, each duration in seconds (or 0), and
	 * the total in seconds, joined by $. For [1200, 300], the delay is 1500 and the result is
	 * success; a negative marker sum or 0 gives fail.
	 */
	private String getKpiString() {

		buffer_times = new ArrayList<String>();
		double buferr_time = 0;
		if (buffer_time_list != null && buffer_time_list.size() > 0) {
			for (long buffertime : buffer_time_list) {
				buferr_time = buffertime;
				buffer_times.add(UtilsMethod.decFormat
						.format((buferr_time * 1.0) / 1000));
			}
		} else {
			buffer_times.add("0");
		}

		String kpiStr = getDelay() + "(ms)" + "$";
		kpiStr += video_buffer_count_record + "$";
		kpiStr += buffer_times.toString() + "(s)" + "$";

		kpiStr += UtilsMethod.decFormat.format((getTotalBuffereTime() * 1.0) / 1000)
				+ "(s)" + "$";

		if (getDelay() > 0) {
			kpiStr += "success";
		} else {
			kpiStr += "fail";
		}
		kpiString = bufferInfo + "|result|" + kpiStr + "|kpi";
		return kpiString;
	}

	/**
	 * If nothing was recorded, one marker is chosen by state. Never played gives -1104 for two
	 * site substrings, or playFaile otherwise. Played but not buffering gives playFaile. Buffering
	 * gives 0 if a stall had already ended, else -1103. The list text is returned with quotes in
	 * place of its brackets.
	 */
	private String getAllDelayStr() {
		try {
			if (bufferdList.size() <= 0) {
	            if (!doPlaying) {
	                if (VideoTestSettings.currentURL.contains("youku")
	                        || VideoTestSettings.currentURL.contains("ifeng")) {
	                    bufferdList.add("-1104");
	                } else {
	                    bufferdList.add(VideoTestSettings.playFaile);
	                }
	            
	            } else {
	                if (!start_buffere) {
	                    bufferdList.add(VideoTestSettings.playFaile);
	                } else {
	                    if (isPlay) {
	                        bufferdList.add("0");
	                    } else {
	                        bufferdList.add("-1103");
	                    }
	                }
	            }
	        }
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return bufferdList.toString().replace("[", "\"").replace("]", "\"");
	}

	/**
	 * Uses the same empty-list choice as getAllDelayStr, except that the buffering case always
	 * adds 0. It then sums with parseInt. A non-numeric entry throws, the exception is caught, and
	 * the partial sum is returned.
	 */
	private int getDelay() {
		int delay = 0;
		try {
			if (bufferdList.size() <= 0) {
                if (!doPlaying) {
                    if (VideoTestSettings.currentURL.contains("youku")
                            || VideoTestSettings.currentURL.contains("ifeng")) {
                        bufferdList.add("-1104");
                    } else {
                        bufferdList.add(VideoTestSettings.playFaile);
                    }
                } else {
                    if (!start_buffere) {
                        bufferdList.add(VideoTestSettings.playFaile);
                    } else {
                        bufferdList.add("0");
                    }
                }
            }

			for (int i = 0; i < bufferdList.size(); i++) {
				delay += Integer.parseInt(bufferdList.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return delay;
	}

	/**
	 * Reads a URL from the given file. A missing file, a null path or empty content gives the
	 * fixed default. Content that is itself a request URL is mapped to a page through
	 * setDefultUrl.
	 */
	private String getDefaultUrl(String filePath) {
		String requestUrl;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				requestUrl = FileUtil.ReadFile(file);
				if (requestUrl == null || "".equals(requestUrl)) {
					//默认url,如果选择的url为空
					requestUrl = "http://m.iqiyi.com/v_19rrlayj6w.html";
				} else if (fragmentCommun.isVideoRequestURL(requestUrl)) {
					requestUrl = setDefultUrl(requestUrl);
				}
			} else {
				requestUrl = "http://m.iqiyi.com/v_19rrlayj6w.html";
			}
		} else {
			requestUrl = "http://m.iqiyi.com/v_19rrlayj6w.html";
		}
		return requestUrl;
	}

	// 播放的timer
	private void workThread() {
		// Reuses an existing timer and starts MyTimerTask at once, repeating every 500 ms.
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new MyTimerTask(), 0, 500);
	}

	// 记录log
	private void StartLogThread() {
		// Starts MyLogTask at once, repeating every 1000 ms.
		if (logTimer == null) {
			logTimer = new Timer("logTimer");
		}
		logTimer.schedule(new MyLogTask(), 0, 1000);
	}

	private Timer testTimer = null;

	// 发送http请求并获取服务器回复的回播地址
	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			getRealVideoUrl();
		}
	};

	/**
	 * Runs on the download thread, and the finally block always sends one message. It sends 1004
	 * when the body is null, empty or lacks the text url. Otherwise it sends 1005 with the body in
	 * a bundle. The stream is closed after the message is sent.
	 */
	private void getRealVideoUrl() {
		// 开始获取回播地址
		VideoTestSettings.realStatusList.add(new StringBuilder(String.valueOf(TimesUtil.getFormatData())).append(OTS_VideoTestDoor.languageManager.getString("started_to_ask_for_video_broadcast_address")).toString());
		InputStream is = null;
		String result = null;
		try {
			is = requestServer();
			result = inputStream2String(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Message msg = new Message();
			if (result == null || "".equals(result) || !result.contains("url")) {
				msg.what = 1004;
				myHandler.sendMessage(msg);
			} else {
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = 1005;
				myHandler.sendMessage(msg);
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * GET with 5 s connect and read timeouts. A non-200 status or any exception yields null. On
	 * success the connection stays open because the returned stream still reads from it.
	 */
	private InputStream requestServer() {
		InputStream inputStream = null;
		URL u;
		HttpURLConnection urlConnection = null;
		try {
			u = new URL(requestUrl);
			urlConnection = (HttpURLConnection) u.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection
					.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			urlConnection.connect();

			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				urlConnection.disconnect();
				return null;
			}
			inputStream = urlConnection.getInputStream();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * Joins lines without separators. A null stream gives an empty string and a read error gives
	 * null, and both lead to message 1004.
	 */
	private String inputStream2String(InputStream inputStream) {
		BufferedReader in = null;
		StringBuffer buffer = new StringBuffer();
		String result;

		if (inputStream != null) {
			in = new BufferedReader(new InputStreamReader(inputStream));
			try {
				while ((result = in.readLine()) != null) {
					buffer.append(result);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return buffer.toString();
	}

	// 视频缓冲时调用的方法
	private void videoBuffering() {
		// Only the first detection of a stall records its start time and sends 1001; later
		// detections during the same stall change nothing. The buffer timeout is armed once per
		// play start, because play() resets isFristTimoutTask.
		if (!isBuffer) {
			isBuffer = true;
			startBufferd = System.currentTimeMillis();
			Message m = new Message();
			m.what = 1001;
			myHandler.sendMessage(m);
		}
		if (isFristTimoutTask) {
			timoutTimerTask();
			isFristTimoutTask = false;
		}
	}

	/**
	 * Codes: 0 is page timeout, 1 play duration, 2 inject script, 3 progress KPIs, 1000 playing
	 * and 1001 buffering. 1004 and 1005 carry the server result, 1007 is buffer timeout and 2000
	 * is UI refresh. The no-argument Handler binds to the looper of the thread that builds the
	 * fragment.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void dispatchMessage(Message m) {
			switch (m.what) {
			case 1001: {
				MsgVideoBuffering();
				break;
			}
			case 1000: {
				MsgVideoPlaying();
				break;
			}
			case 1007: {
				MsgVideoTimeout();
				break;
			}
			case 1004: {
				dialog.cancel();
				remotRequestFailed();
				break;
			}
			case 1005: {
				dialog.cancel();
				Bundle b = m.getData();
				String result = b.getString("result");
				VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
						+ OTS_VideoTestDoor.languageManager.getString("service_request_is_successful"));
				remoteRequestSuccess(result);
				break;
			}
			case 2000: {
				setText();
				break;
			}
			// The injection runs with isFirstPlay false, so v.play() is appended when progress is
			// above 20. If play has not started 3 s later, the -1101 marker is added to an empty
			// list and the test stops from that thread.
			case 0: {
				// 页面加载超时

				if (video_webview != null) {
					int progress = video_webview.getProgress();
					if (progress < 100
							&& fragmentCommun.isAutoPlayUrl(VideoTestSettings.currentURL) == 0) {
						if (!doPlaying) {
							isFirstPlay = false;
							executeJavaScriptCode();
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(3000);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (!doPlaying) {
										if (bufferdList.size() <= 0) {
											bufferdList
													.add("-1101");
										}
										stopTask();
									}
								}
							}).start();

						}

					}

				}
				break;
			}
			case 1:
				// 播放超时，到达时间后，直接生成报告
				if (video_webview != null && !isTimeOut) {
					stopTask();
				}
				break;
			// 记录实时数据
			case 3:
				endRealTime = System.currentTimeMillis();
				if (buffer_time_list.size() <= 0) {
					VideoTestSettings.progressKpis = String.valueOf(endRealTime
							- startRealTime)
							+ "(ms)"
							+ "$"
							+ video_buffer_count
							+ "$"
							+ 0 + "(ms)" + "$" + VideoTestSettings.currentURL;
				} else {
					VideoTestSettings.progressKpis = String.valueOf(endRealTime
							- startRealTime)
							+ "(ms)"
							+ "$"
							+ video_buffer_count
							+ "$"
							+ buffer_time_list.get(0)
							+ "(ms)"
							+ "$"
							+ VideoTestSettings.currentURL;
				}
				break;
			// isFirstPlay turns back to true after this injection, so a later injection for a
			// non-auto-play page appends play() only if something sets it false again.
			case 2:
				executeJavaScriptCode();
				isFirstPlay = true;
				break;
			default:
				break;
			}
		}
	};

	private void MsgVideoTimeout() {
		stopTask();
	}

	/**
	 * One more than the completed-buffer count when the latest stall began. It numbers the status
	 * lines and fills the KPI buffer field.
	 */
	private int video_buffer_count_record = 0;

	private void MsgVideoBuffering() {
		// start_buffere lets MyLogTask write buffering lines and makes getAllDelayStr treat the
		// run as buffering.
		start_buffere = true;
		Toast.makeText(activity,
				OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer") + "......",
				Toast.LENGTH_SHORT).show();

		video_state = OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer") + "...";
            video_buffer_count_record = video_buffer_count + 1;
		String info = OTS_VideoTestDoor.languageManager.getString("realStatusStr",
				video_buffer_count_record);
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ info);
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer"));
	}

	private void MsgVideoPlaying() {
		// videoPlaying has already counted the finished stall, so the number shown matches it, and
		// bufferdtime_current holds its length in ms.
		start_buffere = false;
		String info = OTS_VideoTestDoor.languageManager.getString("realStatusStr_end",
				video_buffer_count_record, bufferdtime_current);

		VideoTestSettings.realStatusList.add("\"" + TimesUtil.getFormatData()
				+ info + "\"");
		Toast.makeText(activity.getApplication(),
				OTS_VideoTestDoor.languageManager.getString("in_the_video_playback") + ".......",
				Toast.LENGTH_SHORT).show();
		video_state = OTS_VideoTestDoor.languageManager.getString("in_the_video_playback");
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager.getString("start_play_video"));
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager.getString("in_the_video_playback") + ".......");
	}

	/**
	 * A javascript: URL runs the script in the loaded page. Each injection registers another set
	 * of listeners, so one page event can reach the bridge more than once. MyTimerTask only tests
	 * equality or growth of the count, which duplicates do not change. At progress 20 or below the
	 * video is paused. An auto-play page (host code 1) gets play() except for two site substrings.
	 * Other pages get play() only when isFirstPlay is false.
	 */
	private void executeJavaScriptCode() {
		String curJsCode = "javascript: var v=document.getElementsByTagName('video')[0];"
				+ "if(typeof v == 'undefined'){window.demo.noVideoTagCallBack();}"
				+ "v.addEventListener('play',function(){window.demo.play();},true);"
				+ "v.addEventListener('pause',function(){window.demo.pause();},true);"
				+ "v.addEventListener('timeupdate',function(){window.demo.timeupdate();},true);"
				+ "v.addEventListener('ended',function(){window.demo.ended();},true);";
		
		if (video_webview.getProgress() <= 20) {
			curJsCode += "v.pause();";
		} else {
			if (fragmentCommun.isAutoPlayUrl(VideoTestSettings.currentURL) == 1) {
				if (VideoTestSettings.currentURL.contains("youku") || VideoTestSettings.currentURL.contains("ifeng")) {
					curJsCode += "";
				} else {
					curJsCode += "v.play();";
				}
				
			} else if (!isFirstPlay) {
				curJsCode += "v.play();";
			}
		}
		video_webview.loadUrl(curJsCode);
	}

	/**
	 * Returns null when currentURL contains the site substring, and "no" otherwise.
	 */
	public String getQQ() {
		if (VideoTestSettings.currentURL.contains("qq")) {
			return null;
		} else {
			return "no";
		}
	}

	/**
	 * Falls back to the URL from the task script file and loads it in the WebView, since isJump is
	 * true. currentURL is updated only after the load is requested.
	 */
	private void remotRequestFailed() {
		// 获取默认地址
		selectUrl = getDefaultUrl(VideoTestSettings.taskItemScriptPath);
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+  OTS_VideoTestDoor.languageManager.getString("service_request_failed_plz_go_to_the_default") + selectUrl + OTS_VideoTestDoor.languageManager.getString("plz_select_the_test_video"));
		runTest(selectUrl, true);
		VideoTestSettings.currentURL = selectUrl;
	}

	/**
	 * A JSON error leaves selectUrl at its earlier value, initially empty, so the default URL from
	 * the task script file is used.
	 */
	private void remoteRequestSuccess(String result) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);
			selectUrl = jsonObj.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (selectUrl == null || "".equals(selectUrl)) {
			VideoTestSettings.realStatusList.add(new StringBuilder(String.valueOf(TimesUtil.getFormatData()))
					.append(OTS_VideoTestDoor.languageManager.getString("broadcast_address_is_empty")).toString());
			selectUrl = getDefaultUrl(VideoTestSettings.taskItemScriptPath);
		} else {
			VideoTestSettings.realStatusList.add(new StringBuilder(String.valueOf(TimesUtil.getFormatData()))
					.append(OTS_VideoTestDoor.languageManager.getString("broadcast_address_request_is_successful")).toString());
		}
		runTest(selectUrl, true);
		VideoTestSettings.currentURL = selectUrl;
	}

	/**
	 * After timeout seconds (e.g. 20 gives 20000 ms), if no stall has ended since play started, it
	 * logs a failure and sends 1007, which stops the test.
	 */
	private void timoutTimerTask() {
		timoutTimer = new Timer();
		timoutTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (!isbufferfinish) {
					VideoTestSettings.realStatusList.add(new StringBuilder(String.valueOf(TimesUtil.getFormatData()))
							.append(OTS_VideoTestDoor.languageManager.getString("buffer_timeout_test_fails_stop_the_test")).toString());
					myHandler.sendEmptyMessage(1007);
				}

			}
		};
		timoutTimer.schedule(timoutTimerTask, VideoTestSettings.timeout * 1000);
	}

	private boolean isbufferfinish = false;

	// 缓冲完毕后调用的方法
	private void videoPlaying() {
		// Acts only while a stall is open. A start of 5000 and an end of 6200 record 1200 ms in
		// both lists and send 1000.
		if (isBuffer) {
			isPlay = true;
			isbufferfinish = true;
			video_buffer_count++;
			endBufferd = System.currentTimeMillis();// 缓冲结束时间
			// 此次缓冲时长
			bufferdtime_current = Math.abs(startBufferd - endBufferd);
			buffer_time_list.add(bufferdtime_current);
			bufferdList.add(bufferdtime_current + "");
			Message m = new Message();
			m.what = 1000;
			myHandler.sendMessage(m);
			isBuffer = false;
		}
	}

	/**
	 * Lowercases the URL first. Returns a start-button hint for two site substrings, and null
	 * otherwise.
	 */
	private String isAutoPlay(String url) {
		String str = null;
		url = url.toLowerCase();
		if (url.contains("youku") || url.contains("ifeng")) {
			str = OTS_VideoTestDoor.languageManager.getString("plz_click_the_start_button_start_test");
		}
		return str;
	}
	
	/**
	 * Sends message 2 every second until playback starts, a stall has ended or the test finishes.
	 */
	private void playVideo() {
		new Thread() {
			public void run() {
				while (true) {
					if (isPlay || doPlaying || !isAllFinish) {
						break;
					}
					try {
						Message m = new Message();
						m.what = 2;
						if (myHandler != null) {
							myHandler.sendMessage(m);
						}
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	/**
	 * Only for pages the host reports as not auto-playing: it sends message 2 each second for
	 * about 6 s, or until a stall has ended.
	 */
	private void isQQUrl() {
		if (fragmentCommun.isAutoPlayUrl(VideoTestSettings.currentURL) == 0) {
			isFirstPlay = false;
			new Thread() {
				public void run() {
					long startSystemTime = System.currentTimeMillis();
					long endSystemTime = System.currentTimeMillis();
					while (!isPlay && (endSystemTime - startSystemTime) <= 6000) {
						try {
							Thread.sleep(1000);
							Message m = new Message();
							m.what = 2;
							if (myHandler != null) {
								myHandler.sendMessage(m);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						endSystemTime = System.currentTimeMillis();
					}
				};
			}.start();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isrefresh = false;

	}

	@Override
	public void onResume() {
		super.onResume();

		isrefresh = true;
		new Thread(new Runnable() {
			private void sendSms() {
				Message msg = new Message();
				msg.what = 2000;
				myHandler.sendMessage(msg);
			}

			@Override
			public void run() {
				while (isrefresh) {
					sendSms();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				sendSms();
			}
		}).start();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		isrefresh = false;
	}

	/**
	 * Checks the site substrings in a fixed order and returns the page for the first match.
	 * Otherwise it returns the same general default that getDefaultUrl uses.
	 */
	public String setDefultUrl(String url) {

		String defultUrl = null;
		if (url.contains("youku")) {
			defultUrl = "http://v.youku.com/v_show/id_XMTUyMjE2MTcwOA";
		} else if (url.contains("qq")) {
			defultUrl = "http://m.v.qq.com/cover/f/fkvjlswh3k5l98o.html";
		} else if (url.contains("iqiyi")) {
			defultUrl = "http://m.iqiyi.com/v_19rrnr18nc.html";
		} else if (url.contains("le.com")) {
			defultUrl = "http://www.le.com/ptv/vplay/24093058.html";
		} else if (url.contains("kankan")) {
			defultUrl = "http://m.kankan.com/v/87/87809.shtml";
		} else if (url.contains("cctv")) {
			defultUrl = "http://m.cctv.com/dc/v/index.shtml?vsid=C10532";
		} else if (url.contains("sina")) {
			defultUrl = "http://s.api.sina.cn/video_location/index?table_id=36885&cid=38803&did=fxqxcnr5043232&vt=4&creator_id=1028_7191_7226_0&video_id=139934537&r=video.sina.cn/ent/tv/2016-03-31/detail-ifxqxcnr5043232.d.html";
		} else if (url.contains("sohu")) {
			defultUrl = "http://m.tv.sohu.com/v2931949.shtml";
		}  else {
			defultUrl = "http://m.iqiyi.com/v_19rrlayj6w.html";
		}
		return defultUrl;
	}

}
