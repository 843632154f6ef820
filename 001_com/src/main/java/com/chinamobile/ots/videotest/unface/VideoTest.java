/*
 * Runs a web video playback test: it resolves the address to play, loads it in a WebView, detects
 * buffering from the page video's timeupdate events, and writes status lines, KPI strings and
 * summary and detail reports into the shared VideoTestSettings collections. startLoadView starts a
 * background thread that resolves the URL and posts messages to a main-looper handler, which
 * chains them (1005, 1004 or 3002, then 3001) until initView creates the WebView and starts the
 * test-duration, page-timeout, status-refresh and progress threads. Injected JavaScript calls back
 * through the "demo" interface, and the first play event starts a 500 ms sampler that compares
 * timeupdate counts to mark buffering and playing spans. stopTask can be reached from the duration
 * timer, the page or buffer timeout, or a load error; it builds the reports before it resets
 * counters, timers and caches.
 */
package com.chinamobile.ots.videotest.unface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.chinamobile.ots.videotest.OTS_VideoTestDoor;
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
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频测试.
 */
public class VideoTest {

	/**
	 * Field separator used when joining KPI strings.
	 */
	private static final String DOLLAR = "$";

	/**
	 * Each completed buffering span in milliseconds, stored as text; getAllDelayStr and getDelay
	 * read it and add a placeholder when it is empty.
	 */
	private ArrayList<String> bufferdList;

	private long startBufferd = 0;// 缓冲的起始时间

	private long endBufferd = 0;// 缓冲的结束时间

	private long startTime = 0;// 视频访问开始时间

	private long startPlayTime = 0;// 视频播放开始时间

	private long endTime = 0;// 视频访问结束时间

	/**
	 * Makes sure the summary and detail reports are written only once per test; stopTask sets it
	 * back to true.
	 */
	private boolean isFirstWrite = true;

	private boolean isCallBack = true;

	private boolean isFirstFrame = true;

	private boolean isPlayEnd = false;

	private boolean isPause = false;

	/**
	 * Ensures that only the first play event starts the sampler and the log timer.
	 */
	private boolean isControlTimer = true;

	/**
	 * True from the first stalled sample until the count advances again.
	 */
	private boolean isBuffer = false;

	/**
	 * Set by stopPlay so that MyTimerTask stops sampling.
	 */
	private boolean isThreadExit = false;

	/**
	 * Set by timeupdate and cleared after each comparison, so a span counts as playing only if an
	 * update arrived since the last comparison.
	 */
	private boolean isDirty = false;

	private String selectUrl = "";

	/**
	 * Number of timeupdate events received; the sampler compares snapshots of it.
	 */
	private int currentCount = 0;

	private Timer timer = null;

	/**
	 * Holds at most one snapshot: a tick pushes when it is empty, and the next tick pops and
	 * compares.
	 */
	private BufferStack stack = new BufferStack();

	private Context context;

	WebView video_webview;

	private Timer testTimer = null;

	private Timer logTimer = null;

	/**
	 * Keeps the status-refresh thread looping until stopTask clears it.
	 */
	private boolean isrefresh = true;

	/**
	 * Used for manual-play URLs: isQQUrl sets it to false on the first page finish, and from then
	 * on the injected script adds play().
	 */
	private boolean isFirstPlay = true;

	private int video_buffer_count = 0;

	/**
	 * Written by the sampler timer thread and read on the main thread by handler cases 3 and 2000;
	 * a copy-on-write list lets max, min and iteration run while appends happen.
	 */
	private List<Long> buffer_time_list = null;

	private List<String> buffer_times = null;

	private long bufferdtime_current = 0;

	private String dot = ",";

	/**
	 * A copy of video_buffer_count that stopTask does not zero; getKpiString uses it.
	 */
	private int video_buffer_count_record = 0;

	/**
	 * True between the buffering and playing messages; at report time it means the last span never
	 * ended, so a playFaile placeholder is recorded.
	 */
	private boolean start_buffere = false;

	private String kpiString;

	String newwork_type = "N/A";

	private String bufferInfo = "";

	/**
	 * Set when the first buffering span completes; the buffer-timeout task stops the test if it is
	 * still false.
	 */
	private boolean isbufferfinish = false;

	/**
	 * While true, the isQQUrl thread keeps sending play prompts; the first play callback and
	 * stopTask clear it.
	 */
	public boolean checkVideo;

	private Timer pageTimer;

	private TimerTask pageTimerTask;

	private Timer videoTimer;

	private TimerTask videoTimerTask;

	/**
	 * Ensures the buffer-timeout timer is scheduled only once after each first play event.
	 */
	private boolean isFristTimoutTask = true;

	private Timer timoutTimer;

	private TimerTask timoutTimerTask;

	/**
	 * Keeps the realTime loop running; stopTask clears it.
	 */
	private boolean isAllFinish = true;

	long startAllRealTime;

	long startRealTime;

	long endAllRealTime;

	long endRealTime;

	public static int executeTime_new = 180;

	/**
	 * 开始视频测试。
	 * 
	 * @param context
	 *            Android上下文对象，用于创建视频测试的WebView
	 */
	public void startLoadView(Context context) {
		this.context = context;
		checkVideo = true;
		isFirstPlay = true;
		isAllFinish = true;
		// A fresh list is created for each run because handler cases 3 and 2000 read it as soon as
		// the threads start.
		buffer_time_list = new CopyOnWriteArrayList<Long>();

		bufferdList = new ArrayList<String>();
		
		startAllRealTime = System.currentTimeMillis();
		
		// Cleared so that the detail report built at the end only holds this run's lines.
		VideoTestSettings.realStatusList.clear();
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager.getString("video_test_began"));
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Resolving the address may do network I/O, which Android does not allow on the main
		// thread, so it runs here and reports back through handler messages.
		TaskThread taskThread = new TaskThread();
		taskThread.start();
	}

	/**
	 * 加载正确的URL
	 * */
	private void loadRealUrl() {
		InputStream url_is = null;
		String result = VideoTestSettings.currentURL;
		Message msg = new Message();
		// Only addresses that contain "getCtpHTTPUrl" are treated as a service query whose
		// response body holds the real address; any other address is played directly through
		// message 3002.
		if (result.contains("getCtpHTTPUrl")) {
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
					+ OTS_VideoTestDoor.languageManager.getString("started_to_ask_for_video_broadcast_address"));
			try {
				url_is = getRemoteUrl(result);
				if (url_is == null) {
					// getRemoteUrl has already sent 1004.
					return;
				}
				// The body is read line by line and joined without separators, then parsed as JSON
				// in remoteRequestSuccess.
				result = inputStream2String(url_is);
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			} finally {
				// result is null only after an exception; otherwise message 1005 carries the body
				// to the handler.
				if (result == null) {
					msg.what = 1004;
				} else {
					msg.what = 1005;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
				}

				if (url_is != null) {
					try {
						url_is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			msg.what = 3002;
			msg.obj = result;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 获取远程视频地址
	 * */
	private InputStream getRemoteUrl(String result) throws Exception {
		InputStream stream = null;
		URL u = new URL(result);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setRequestMethod("GET");
		// Connect and read each time out after 5 s; a timeout throws into loadRealUrl's catch,
		// which leads to message 1004.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		conn.connect();
		// On any non-200 response, 1004 is sent here and null is returned, so loadRealUrl returns
		// without sending a second message.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			Message msg = new Message();
			msg.what = 1004;
			handler.sendMessage(msg);
		} else {
			stream = conn.getInputStream();
		}
		return stream;
	}

	/**
	 * 根据视频地址开始播放视频
	 * 
	 * @param testUrl
	 *            正确的URL
	 * */
	private void initView(String testUrl) {
		video_webview = new WebView(context);
		video_webview.getSettings().setSupportZoom(true);
		video_webview.getSettings().setBuiltInZoomControls(true);
		video_webview.getSettings().setUseWideViewPort(true);
		video_webview.getSettings().setJavaScriptEnabled(true);
		video_webview.getSettings().setDomStorageEnabled(true);
		video_webview.getSettings().setAppCacheEnabled(true);
		video_webview.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
		video_webview.setWebChromeClient(new MyWebChromeClient());
		video_webview.setWebViewClient(new MyWebViewClient());
		video_webview.loadUrl(testUrl);
		// The timers start at load time, so the test duration is counted from here and not from
		// first play.
		isPlayTimeout();
		trueTimeBufferInfo();
		isPageTimeOut();
		realTime();
	}

	/**
	 * 实时返回相关信息，用于在界面的输出面板上显示。
	 */
	private void trueTimeBufferInfo() {

		new Thread(new Runnable() {
			private void sendSms() {
				Message msg = new Message();
				msg.what = 2000;
				handler.sendMessage(msg);
			}

			@Override
			public void run() {
				// Sends message 2000 every 500 ms so that bufferInfo stays current, then one last
				// time after stopTask clears isrefresh.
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

	/**
	 * 播放时间是否超时，到达测试时长后停止测试
	 * */
	private void isPlayTimeout() {
		if (video_webview == null) {
			return;
		}
		videoTimer = new Timer();
		videoTimerTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
		};
		// Fires message 1 and then stopTask after testTime seconds; for example, testTime 60 gives
		// 60000 ms.
		videoTimer.schedule(videoTimerTask, VideoTestSettings.testTime * 1000);
	}

	/**
	 * 页面加载是否超时,采用webview加载时，最长等待1分钟
	 * */
	private void isPageTimeOut() {
		if (video_webview == null) {
			return;
		}
		pageTimer = new Timer();
		pageTimerTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
		};
		// Message 0 stops the test only if the page is still below 100% progress and no play event
		// has arrived.
		pageTimer.schedule(pageTimerTask, 60 * 1000);
	}

	/**
	 * 实时返回信息，包括 - 执行时长 - 缓冲次数 - 首次缓冲时长
	 * */
	private void realTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Case 3 measures elapsed time from this moment.
				startRealTime = System.currentTimeMillis();
				while (isAllFinish) {
					Message msg = new Message();
					msg.what = 3;
					if (handler != null) {
						handler.sendMessage(msg);
					}
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 启动网页自动播放，并设置音量为静音
	 */
	private void executeJavaScriptCode() {
		String javascript = "javascript: "
				+ "var v=document.getElementsByTagName('video')[0];"
				+ "v.volume=0.0;"
				+ "v.loop=true;"
				+ "v.addEventListener('play',function(){window.demo.play();},true);"
				+ "v.addEventListener('pause',function(){window.demo.pause();},true);"
				+ "v.addEventListener('timeupdate',function(){window.demo.timeupdate();},true);"
				+ "v.addEventListener('ended',function(){window.demo.ended();},true);";
		// At 20% progress or less the video is paused. Above that, auto-play URLs are played,
		// except those that match the two substrings, which stay paused for the user to start.
		// Manual-play URLs are played only once isFirstPlay is false.
		if (video_webview.getProgress() <= 20) {
			javascript += "v.pause();";
		} else {
			if (isAutoPlayUrl(VideoTestSettings.currentURL) == 1) {
				if (VideoTestSettings.currentURL.contains("youku") || VideoTestSettings.currentURL.contains("ifeng")) {
					javascript += "v.pause();";
				} else {
					javascript += "v.play();";
				}
			} else if (isFirstPlay == false) {
				javascript += "v.play();";
			}
		}
		// Runs the script in the current page; it is injected again on every progress change and
		// on every 500 ms prompt.
		video_webview.loadUrl(javascript);
	}

	/**
	 * 启动JsInterface接口监听线程
	 */
	private void workThread() {// 进入Jsinterface接口监控线程
		if (timer == null) {
			timer = new Timer();
		}
		// With a 500 ms period, one tick pushes a snapshot and the next compares it, so each
		// comparison spans 500 ms.
		timer.schedule(new MyTimerTask(), 0, 500);
	}

	/**
	 * 启动状态日志记录定时器
	 * */
	private void StartLogThread() {
		if (logTimer == null) {
			logTimer = new Timer("logTimer");
		}
		logTimer.schedule(new MyLogTask(), 0, 1000);// 每秒执行一次MyLogTask
	}

	/**
	 * 视频缓冲时，打上标识，用以统计整个缓冲花费的时间
	 */
	private void videoBuffering() {// 开始缓冲
		// Only the first stalled sample of a span records the start time and notifies the handler.
		if (!isBuffer) {
			isBuffer = true;

			startBufferd = System.currentTimeMillis();
			Message msg = new Message();
			msg.what = 1001;
			handler.sendMessage(msg);
		}
		// The buffer timeout is scheduled once, from the first stall after play.
		if (isFristTimoutTask) {
			timoutTimerTask();
			isFristTimoutTask = false;
		}
	}

	/**
	 * 缓冲超时检测
	 */
	private void timoutTimerTask() {
		timoutTimer = new Timer();
		timoutTimerTask = new TimerTask() {

			@Override
			public void run() {
				if (!isbufferfinish) {
					VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
							+ OTS_VideoTestDoor.languageManager.getString("buffer_timeout_test_fails_stop_the_test"));
					handler.sendEmptyMessage(1007);
				}
			}
		};
		// Fires after timeout seconds and stops the test if no buffering span has completed by
		// then.
		timoutTimer.schedule(timoutTimerTask, VideoTestSettings.timeout * 1000);
	}

	/**
	 * 视频播放时，取消缓冲标识，并打上缓冲任务已经完成的标识
	 */
	private void videoPlaying() {
		if (isBuffer) {
			isbufferfinish = true;
			video_buffer_count++;
			video_buffer_count_record = video_buffer_count;
			endBufferd = System.currentTimeMillis();
			// For example, a start of 10000 and an end of 11200 give 1200 ms, which is appended to
			// both lists.
			bufferdtime_current = Math.abs(startBufferd - endBufferd);
			buffer_time_list.add(bufferdtime_current);
			bufferdList.add(bufferdtime_current + "");
			Message msg = new Message();
			msg.what = 1000;
			handler.sendMessage(msg);// 发送缓冲完成消息
			isBuffer = false;
		}
	}

	/**
	 * 异步消息处理,处理视频开始缓冲
	 */
	private void MsgVideoBuffering() {
		start_buffere = true;
		Toast.makeText(context,
				OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer") + "......",
				Toast.LENGTH_SHORT).show();
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer"));
	}

	/**
	 * 异步消息处理,处理缓冲结束视频开始播放
	 */
	private void MsgVideoPlaying() {
		start_buffere = false;
		// The status text is formatted with the span count and the length of the last span in
		// milliseconds.
		String realStatusStr = OTS_VideoTestDoor.languageManager.getString("realStatusStr_end",
				video_buffer_count,	bufferdtime_current);
		VideoTestSettings.realStatusList.add("\"" + TimesUtil.getFormatData() + realStatusStr + "\"");
		
		Toast.makeText(context,
				OTS_VideoTestDoor.languageManager.getString("in_the_video_playback") + ".......",
				Toast.LENGTH_SHORT).show();
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager.getString("start_play_video"));
	}

	/**
	 * 有些视频是需要自动播放的，有些视频是需要点击之后进行播放
	 * 
	 * @param url
	 *            视频URL
	 * @return 如果返回不为null，则需要点击之后进行播放
	 */
	private String isAutoPlay(String url) {
		String res = null;
		String s = url.toLowerCase();
		// Matches on the lowercased URL; a non-null result is shown as a prompt to click play.
		if (s.contains("youku") || s.contains("ifeng")) {

			res = OTS_VideoTestDoor.languageManager.getString("plz_click_the_start_button_start_test");
		}
		return res;
	}

	/**
	 * @param urlTemp
	 *            视频URL
	 * @return 1代表需要自动播放,0不需要自动播放
	 */
	public int isAutoPlayUrl(final String urlTemp) {
		// The match is case-sensitive; these substrings mark manual-play URLs (0), and every other
		// URL returns 1.
		if (urlTemp.contains("qq") || urlTemp.contains("le.com") || urlTemp.contains("cctv")) {
			return 0;// 需要手动点击播放
		}
		return 1;// 自动播放
	}

	/**
	 * 将视频地址转换成字符串
	 * 
	 * @param is
	 *            获取到的URL的流
	 * @return 视频地址
	 */
	private String inputStream2String(InputStream is) throws IOException {
		StringBuffer buffer = new StringBuffer();
		if (is != null) {
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		}
		return buffer.toString();
	}

	/**
	 * 异步消息处理机制
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Every case runs on the main looper; threads and timers only send messages here, so
			// WebView and Toast calls happen on the UI thread.
			switch (msg.what) {
			case 0:
				// The page timeout is ignored once the page has fully loaded or playing has
				// started.
				if (video_webview != null && video_webview.getProgress() < 100 && isFirstFrame) {
					MsgVideoTimeout();
				}
				break;
			case 1:
				stopTask();
				break;
			case 1005:
				Bundle bundle = msg.getData();
				VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
						+ OTS_VideoTestDoor.languageManager.getString("service_request_is_successful"));
				Message message = new Message();
				message.what = 3001;
				// The JSON "url" field is used, or the default address if parsing fails.
				message.obj = remoteRequestSuccess(bundle.getString("result"));
				if (handler != null) {
					handler.sendMessage(message);
				}
				break;
			case 1004:
				Message message2 = new Message();
				message2.what = 3001;
				// Falls back to the address from the configured script file, or the built-in one.
				message2.obj = getDefaultUrl(VideoTestSettings.taskItemScriptPath);
				if (handler != null) {
					handler.sendMessage(message2);
				}
				break;
			case 3001:
				initView((String) msg.obj);
				break;
			// A direct address is sent again as 3001, so every path reaches initView through the
			// same case.
			case 3002:
				String url = (String) msg.obj;
				Message message_no = new Message();
				message_no.what = 3001;
				message_no.obj = url;
				if (handler != null) {
					handler.sendMessage(message_no);
				}
				break;

			case 2:
				executeJavaScriptCode();
				break;

			case 1001:
				MsgVideoBuffering();
				break;
			case 1000:
				MsgVideoPlaying();
				break;

			case 1007:
				MsgVideoTimeout();
				break;
			case 2000:
				setBufferInfo();
				break;
			case 3:
				// For example, 9000 ms elapsed, 2 spans and a first span of 1200 ms give
				// "9000(ms)$2$1200(ms)$" followed by the URL; with no spans the third field is
				// 0(ms).
				endRealTime = System.currentTimeMillis();
				if (buffer_time_list.size() <= 0) {
					VideoTestSettings.progressKpis = (endRealTime - startRealTime) + "(ms)" + DOLLAR + video_buffer_count + "$" + 0
							+ "(ms)" + DOLLAR + VideoTestSettings.currentURL;
				} else {
					VideoTestSettings.progressKpis = (endRealTime - startRealTime) + "(ms)" + DOLLAR + video_buffer_count + "$"
							+ buffer_time_list.get(0) + "(ms)" + DOLLAR + VideoTestSettings.currentURL;
				}
				System.out.println("-----------------------" + VideoTestSettings.progressKpis);
			default:
				break;
			}
		}
	};

	/**
	 * 停止测试
	 * 
	 * @see com.chinamobile.ots.videotest.unface.VideoTest#teardown4test()
	 */
	public void stopTask() {
		// The report is built before the counters are reset, because it reads bufferdList and
		// video_buffer_count; in the other order it would report empty values.
		stopVideo();
		playEndAndGenerateReport();
		isAllFinish = false;
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager.getString("end_of_the_video_test"));
		isFirstWrite = true;
		// Together with isAllFinish and checkVideo, this ends the refresh, progress and
		// play-prompt loops.
		isrefresh = false;
		checkVideo = false;
		bufferdList.clear();
		video_buffer_count = 0;
		// A NullPointerException raised while clearing is caught, so isTestFinish is still set.
		try {
			clearWebView();
			teardown4test();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		bufferdtime_current = 0;
		VideoTestSettings.isTestFinish = true;
	}

	/**
	 * 清空WebView相关Cache 清空信息包括:Session,History,Cache,FormData
	 */
	private void clearWebView() {
		// clear Cookie
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();

		if (video_webview != null) {
			// The WebView calls are posted to the view's message queue, so they run on its UI
			// thread.
			video_webview.post(new Runnable() {

				@Override
				public void run() {
					video_webview.clearHistory();
					video_webview.clearCache(true);
					video_webview.clearFormData();
					video_webview.loadUrl("");
					video_webview.invalidate();
				}
			});
		}
	}

	/**
	 * 清空WebView相关缓存，清空内容包括:缓存目录下的文件，以及webview.db和webviewCache.db数据库
	 * 
	 * @exception NullPointerException
	 */
	public void teardown4test() throws NullPointerException {

		// Timers are cancelled first so that no sampler or log task runs while the fields are
		// being reset.
		stopTimer();
		startBufferd = 0;
		endBufferd = 0;
		startTime = 0;
		startPlayTime = 0;
		endTime = 0;
		isControlTimer = true;
		isFirstFrame = true;
		currentCount = 0;
		bufferdList.clear();
		stack.clear();
		// Deletes the cache directory with everything in it, then the two WebView databases.
		if (context != null) {
			File cacheFile = context.getCacheDir();// 创建一个指向系统夹缓冲夹的文件
			if (cacheFile != null && cacheFile.exists() && cacheFile.isDirectory()) {
				File[] files = cacheFile.listFiles();
				for (File f : files)
					FileUtil.deleteRecursive(f);
				cacheFile.delete();
			}
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		}
	}

	/**
	 * 清除所有定时器内容
	 */
	private void stopTimer() {
		// Each timer is cancelled and set to null because a cancelled Timer cannot be scheduled
		// again; workThread and StartLogThread then create new ones in the next test.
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
	 * 停止播放视频,如何已经停止播放了，则不停止
	 */
	private void stopVideo() {
		// isPlayEnd makes this run once per test; the first play event sets it back to false.
		if (isPlayEnd == false) {
			if (video_webview != null) {
				video_webview.post(new Runnable() {

					@SuppressLint("NewApi")
					@Override
					public void run() {
						video_webview.onPause();
					}
				});
			}
			stopPlay();
			isPlayEnd = true;
		}
	}

	/**
	 * 结束播放视频
	 */
	public void stopPlay() {
		// Stops the sampler; endTime becomes the end time in the summary.
		isThreadExit = true;
		endTime = System.currentTimeMillis();
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager.getString("video_playback_complete"));
	}

	/**
	 * 获取缓冲时间信息
	 * */
	private void setBufferInfo() {
		if (buffer_time_list == null || buffer_time_list.isEmpty()) {
			bufferInfo = OTS_VideoTestDoor.languageManager.getString("video_bufere_info_zero");
		} else {
			// For example, spans of [1200, 300] pass max 1200, min 300 and total 1500 to the
			// localized format.
			bufferInfo = OTS_VideoTestDoor.languageManager.getString("video_buffere_time",
					Collections.max(buffer_time_list), Collections.min(buffer_time_list),
					getTotalBuffereTime());
		}
	}

	// 计算总的缓冲时长
	private long getTotalBuffereTime() {
		long total = 0;
		if (buffer_time_list == null) {
			return 0;
		}
		for (int i = 0; i < buffer_time_list.size(); i++) {

			total += buffer_time_list.get(i);
		}
		return total;
	}

	/**
	 * 根据timeupdate计数判断视频处于缓冲还是播放状态。
	 */
	class MyTimerTask extends TimerTask {
		public void run() {
			if (isThreadExit == false && isPause == false) {
				// For example, tick A pushes 10; if timeupdate has not fired by tick B, it pops
				// 10, equal to the count, and marks buffering. If the count reached 14, it marks
				// playing.
				if (stack.isEmpty() == true) {
					stack.push(currentCount);
				} else {
					int value = stack.pop();
					if (currentCount == value) {
						videoBuffering();
					} else if (isDirty && currentCount > value) {
						videoPlaying();
					}
					isDirty = false;
				}
			}
		}
	}

	/**
	 * 记录当前的缓冲/播放状态。
	 */
	class MyLogTask extends TimerTask {
		public void run() {
			// Writes one status line per second, labelled buffering or playing according to the
			// flags.
			if (isBuffer && start_buffere) {
				VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
						+ OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer"));

			}
			if ((isPlayEnd == false) && isPause == false && isBuffer == false && start_buffere == false) {
				VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
						+ OTS_VideoTestDoor.languageManager.getString("in_the_video_playback"));
			}
		}
	}

	/**
	 * 播放视频地址和获取播放的视频信息
	 * 用来获取当前视频播放信息，如， 视频播放大小-currentCount 播放的时间点，播放状态... 播放状态： 1. 视频开始播放
	 * ，对应JavaScript 播放事件，javascript可以自定制 2. 视频暂停播放，对应JavaScript 暂停事件
	 */
	private final class DemoJavaScriptInterface {
		DemoJavaScriptInterface() {
		}

		/**
		 * 视频开始播放
		 */
		@JavascriptInterface
		public void play() {
			// The first play event also ends the isQQUrl prompt thread.
			checkVideo = false;
			// Only the first play event of a test resets the state and starts the timers.
			if (isFirstFrame) {
				isbufferfinish = false;
				isFristTimoutTask = true;
				startPlayTime = System.currentTimeMillis();
				isPlayEnd = false;
				isBuffer = false;
				isFirstFrame = false;
				isThreadExit = false;
				isPause = false;
				
				if (isControlTimer) {
					startTime = System.currentTimeMillis();
					workThread(); // 始执行JsInterface监控线程
					StartLogThread();
					isControlTimer = false;
				}
			}
		}

		/**
		 * 视频播放进度更新
		 */
		@JavascriptInterface
		public synchronized void timeupdate() {
			// Called on the JavaScript bridge thread; synchronized so that concurrent increments
			// are not lost.
			currentCount++;
			isDirty = true;
		}

		/**
		 * 视频播放结束
		 */
		@JavascriptInterface
		public void ended() {
			// The bridge thread is not the UI thread, so the resume is posted to the view.
			video_webview.post(new Runnable() {

				@Override
				@SuppressLint("NewApi")
				public void run() {
					video_webview.onResume();
				}
			});
		}
	}

	class TaskThread extends Thread {

		@Override
		public void run() {
			super.run();
			loadRealUrl();
		}

	}

	/**
	 * 解析远端返回的数据
	 * 将解析出来的数据赋值给相应的字段
	 * 
	 * @param sturl_string
	 *            请求远端返回的字符串数据
	 */
	private String remoteRequestSuccess(String sturl_string) {
		try {
			// A JSON error leaves selectUrl null, which selects the default address below.
			JSONObject json = new JSONObject(sturl_string);
			// On a JSON error selectUrl is cleared, so the default address is used.
			selectUrl = json.getString("url");
		} catch (JSONException e) {
			selectUrl = null;
			e.printStackTrace();
		}
		if (selectUrl == null) {
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
					+ OTS_VideoTestDoor.languageManager.getString("broadcast_address_is_empty"));
			selectUrl = getDefaultUrl(VideoTestSettings.taskItemScriptPath);
		}
		return selectUrl;
	}

	/**
	 * 播放开始后，若为手动播放链接，配置是否为第一次播放，若为第一次播放不进行播放操作，
	 * 若非第一次播放，自动点击播放按钮
	 * 视频播放监听线程，监听视频播放开始和结束的Flag，当Checkvideo为false时 不继续监听。
	 * 自动播放的视频，不启动此线程。
	 */
	private void isQQUrl() {
		// Only manual-play URLs start the prompt thread, and only on their first page finish.
		if (isAutoPlayUrl(VideoTestSettings.currentURL) == 0 && isFirstPlay) {
			isFirstPlay = false;
		} else {
			return;
		}
		new Thread() {
			public void run() {
				try {
					// Sends message 2 every 500 ms until play() or stopTask clears checkVideo.
					while (checkVideo) {
						Thread.sleep(500);
						Message msg = new Message();
						msg.what = 2; // 执行JavaScript代码
						if (handler != null) {
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 处理超时操作
	 */
	private void MsgVideoTimeout() {
		stopTask();
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Navigation to URLs that contain these substrings is cancelled by returning true; all
			// other URLs use the default handling.
			if (!url.contains("leclient") && !url.contains("ifengvideoplayer") && !url.contains("letvclient")
					&& !url.contains("xunlei")) {
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				return true;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// The start time is reset on each page start; the first play event sets it again.
			startTime = System.currentTimeMillis();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String isAutoPlayText = (String)isAutoPlay(VideoTestSettings.currentURL);
			// The click prompt is shown at most once.
			if (isAutoPlayText != null && !isAutoPlayText.equals("") && isCallBack == true) {
				Toast.makeText(context, isAutoPlayText, Toast.LENGTH_LONG).show();
				isCallBack = false;
			}
			// Cleared so that the sampler does not compare the current count with a snapshot taken
			// on the previous page.
			stack.clear();
			isQQUrl();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Toast.makeText(context, "errorCode:" + errorCode + "description:" + description + ",URL:" + failingUrl, Toast.LENGTH_LONG).show();
			stopTask();
		}

	}

	private void playEndAndGenerateReport() {
		try {
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()+
					OTS_VideoTestDoor.languageManager.getString("test_report_has_been_generated"));
			
			if (isFirstWrite) {
				isFirstWrite = false;
				getAbstractString();
				getDetailString();
			}
			
			// For example, "a:1200/b:300" appends "1200$300$": the text after each piece's first
			// colon, followed by $.
			String[] bufferInfos = bufferInfo.split("/");
			for (int i = 0; i < bufferInfos.length; i++) {
				VideoTestSettings.sectionKpis.append(bufferInfos[i].substring(
						bufferInfos[i].indexOf(":") + 1) + DOLLAR);
			}
			System.out.println("-----------------------sectionKpis" + VideoTestSettings.sectionKpis.toString());
			VideoTestSettings.realStatusList.add(getKpiString());
		} catch (Exception e) {
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()+
					OTS_VideoTestDoor.languageManager.getString("test_report_generation_failure"));
			e.printStackTrace();
			return;
		}

	}

	/**
	 * 生成摘要数据，用以展示在文件上面
	 * 内容依次为：开始时间，结束时间，测试网络，业务类型，URL，缓冲次数，缓冲时长，播放时长
	 */
	private void getAbstractString() {
		// If a start time is missing, endTime is used instead, so the durations come out as 0; for
		// example, with no play event, endTime - startPlayTime is 0.
		if (startTime == 0) {
			startTime = endTime;
		}
		if (startPlayTime == 0) {
			startPlayTime = endTime;
		}
		// The summary reports at least one buffering span.
		if (video_buffer_count == 0) {
			video_buffer_count++;
		}
		VideoTestSettings.summaryReport.add(OTS_VideoTestDoor.languageManager.getString("summary_header_WithoutNet") + "|summaryTitle");
		StringBuilder sb = new StringBuilder();
		// Comma-separated fields: start, end, network, test type, URL, span count, all spans, play
		// duration.
		sb.append(UtilsMethod.sdFormat.format(startTime)).append(dot);
		sb.append(UtilsMethod.sdFormat.format(endTime)).append(dot);
		sb.append(UtilsMethod.getCurrentNetworkUseMethoddispatchNetWorkTypes(context)).append(dot);
		sb.append(OTS_VideoTestDoor.languageManager.getString("video_a_video_playback_test")).append(dot);
		sb.append(VideoTestSettings.currentURL).append(dot);
		sb.append(video_buffer_count).append(dot);
		sb.append(getAllDelayStr()).append(dot);
		sb.append((endTime - startPlayTime));
		VideoTestSettings.summaryReport.add(sb.toString() + "|summaryContent");

		// kpi_success_time|kpi_url|kpi_buffer_count|kpi_buffer_time|kpi_full_process_time
		endAllRealTime = System.currentTimeMillis();
		// For example, spans of 1200 and 300 give "1200(ms)$" + URL + "$2$1200, 300(ms)$" followed
		// by the whole run in milliseconds.
		VideoTestSettings.finalKpis.append(
				(getAllDelayStr().split(","))[0].replace("\"", "") + "(ms)" + DOLLAR + VideoTestSettings.currentURL + "$"
						+ video_buffer_count + "$" + getAllDelayStr().replace("\"", "") + "(ms)" + DOLLAR
						+ (endAllRealTime - startAllRealTime) + "(ms)");
		System.out.println("-----------------------finalKpis" + VideoTestSettings.finalKpis.toString());
	}

	/**
	 * 生成测试细节数据,显示在文件下面
	 */
	private void getDetailString() {
		// The detail report copies every status line recorded so far.
		int count = VideoTestSettings.realStatusList.size();
		String title = OTS_VideoTestDoor.languageManager.getString("video_test_types_video_playback_test");

		VideoTestSettings.detailReport.add(title + "|detailTitle");
		for (int i = 0; i < count; i++) {
			VideoTestSettings.detailReport.add(VideoTestSettings.realStatusList.get(i) + "|detailContent");
		}
	}

	/**
	 * 获取一些实时的数据信息
	 * 
	 * @return 一些实时的数据信息
	 */
	private String getKpiString() {
		buffer_times = new ArrayList<String>();
		if (buffer_time_list != null && buffer_time_list.size() > 0) {
			for (long buferr_time : buffer_time_list) {
				// Each span in milliseconds is divided by 1000 and formatted with decFormat.
				buffer_times.add(UtilsMethod.decFormat.format(buferr_time * 1.0 / 1000));
			}
		} else {
			buffer_times.add("0");
		}

		StringBuilder sb = new StringBuilder();

		sb.append(getDelay() + "(ms)").append(DOLLAR);
		sb.append(video_buffer_count_record).append(DOLLAR);
		sb.append(buffer_times.toString() + "(s)").append(DOLLAR);
		sb.append(UtilsMethod.decFormat.format(getTotalBuffereTime() * 1.0 / 1000) + "(s)").append(DOLLAR);

		kpiString = sb.toString();
		// The result is success only if the summed span time is above 0.
		if (getDelay() > 0) {
			kpiString += "success";
		} else {
			kpiString += "fail";
		}
		// The final form is bufferInfo, then "|result|", the fields with success or fail, and
		// "|kpi".
		kpiString = bufferInfo + "|result|" + kpiString + "|kpi";
		return kpiString;
	}

	private String getAllDelayStr() {
		try {
			// Adds playFaile if a span started but never finished, or "0" if no span occurred;
			// once the list is non-empty, later calls add nothing.
			if (bufferdList.size() <= 0) {
				if (start_buffere) {
					bufferdList.add(VideoTestSettings.playFaile);
				} else {
					bufferdList.add("0");
				}

			}
		} catch (NumberFormatException e) {
			bufferdList.add("0");
			e.printStackTrace();
		}
		// For example, ["1200", "300"] becomes "1200, 300" wrapped in double quotes.
		return bufferdList.toString().replace("[", "\"").replace("]", "\"");
	}

	/**
	 * 获取视频缓冲时长
	 * 
	 * @return 该视频的缓冲时长
	 */
	private int getDelay() {

		int delay = 0;
		try {
			if (bufferdList.size() <= 0) {
				if (start_buffere) {
					bufferdList.add(VideoTestSettings.playFaile);
				} else {
					bufferdList.add("0");
				}
			}
			for (int i = 0; i < bufferdList.size(); i++) {
				// An entry that Integer.parseInt rejects throws into the catch, so the sum keeps
				// only the entries added before it.
				delay += Integer.parseInt(bufferdList.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return delay;
	}

	/**
	 * 从文件读取默认视频地址，读取不到时使用内置地址
	 * 
	 * @param defaultFilePath
	 *            保存默认地址的文件路径
	 * @return 默认视频地址
	 */
	private String getDefaultUrl(String defaultFilePath) {
		String defaultURL = "";
		// The built-in address is used when the path is null, the file is missing, or the file is
		// empty.
		if (defaultFilePath == null) {
			defaultURL = "http://m.iqiyi.com/v_19rrlayj6w.html";
		} else {
			File file = new File(defaultFilePath);
			if (file.exists()) {
				defaultURL = FileUtil.ReadFile(file);
				if (defaultURL == null || "".equals(defaultURL)) {
					defaultURL = "http://m.iqiyi.com/v_19rrlayj6w.html";
				}
			} else {
				defaultURL = "http://m.iqiyi.com/v_19rrlayj6w.html";
			}
		}
		return defaultURL;
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			try {
				// The script is injected again on every progress change; exceptions are only
				// logged.
				executeJavaScriptCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
