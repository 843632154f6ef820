package com.chinamobile.ots.videotest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chinamobile.ots.videotest.data.VideoTestSettings;

/**
 * 网页浏览器的外壳
 * 
 *
 */
public class WebViewContainnerActivity extends FragmentActivity implements
		IWebViewFragmentCommunication {
	/** 网页测试标志 */
	public final static int TESTTYPE_WEB = 1;
	/** 视频测试标志 */
	public final static int TESTTYPE_VIDEO = 2;
	/** 测试类型关键字 */
	public final static String TESTTYPE_KEY = "TESTTYPE_KEY";
	/** 测试数据关键字 */
	public final static String TESTDATA_KEY = "TESTDATA_KEY";
	/** 完成时是否关闭窗口关键字 */
	public final static String ISCLOSEWHENFINISH_KEY = "isclosewhenfinish";

	/**
	 * Set in onCreate; onDestroy clears it only if it still points at this activity.
	 */
	private static WebViewContainnerActivity instance;
	private Context mContext;

	// 当前框架
	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	// 视频业务的fragment
	private VideoTestActivity video_fragment = null;
	// 网页业务的fragment
	private WebViewTestActivity webView_fragment = null;

	// 当前测试类型
	private int currentTestType = 2;

	// 显示网页加载的状态
	private TextView page_title = null;
	private TextView load_detail = null;
	private TextView load_progress = null;

	private TextView video_timeInfo = null;
	private TextView video_speed = null;
	private TextView video_buffer_Info = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Removing the saved fragment state before super.onCreate stops the support library
			// from restoring old fragments, so initFragment always starts fresh.
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();

		instance = this;
		setContentView(MResource
				.getIdByName(
						mContext,
						"layout",
						"ots_videotest_auto_engine_website_container_layout"));

		// Drops statuses left from an earlier run.
		if (VideoTestSettings.realStatusList != null) {
			VideoTestSettings.realStatusList.clear();
		}
		// initView must run first, because the video path in initFragment writes to the text views
		// it finds.
		initView();
		initFragment();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}

	}

	/**
	 * 根据启动参数选择启动哪个测试的fragment，并传入相关的参数
	 */
	private void initFragment() {
		fragmentManager = getSupportFragmentManager();

		webView_fragment = new WebViewTestActivity();
		video_fragment = new VideoTestActivity();
		// The cloud flag set from the task JSON decides whether the URL name or the direct URL is
		// used.
		if (VideoTestSettings.ifGetUrlFromCloud) {
			VideoTestSettings.currentURL = VideoTestSettings.urlName;
		} else {
			VideoTestSettings.currentURL = VideoTestSettings.url;
		}
		switch (currentTestType) {
		case TESTTYPE_WEB:// 网页
			// 显示全屏
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(
					MResource.getIdByName(mContext, "id", "fragment_container"),// 网页容器
					// id
					webView_fragment);// fragment
			// commitAllowingStateLoss lets the commit go through even after state has been saved.
			fragmentTransaction.commitAllowingStateLoss();
			break;
		case TESTTYPE_VIDEO:// 视频
			clearTextView();
			startAction();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		TextView videoTestTv = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "video_test_tv"));
		EditText videoTestEv = (EditText) findViewById(MResource.getIdByName(
				mContext, "id", "web_add_edt"));
		Button dropDownBtn = (Button) findViewById(MResource.getIdByName(
				mContext, "id", "web_dropdown_btn"));
		ImageButton startBtn = (ImageButton) findViewById(MResource.getIdByName(
				mContext, "id", "start_btn"));

		page_title = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "load_title"));
		load_detail = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "load_info"));
		load_progress = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "load_progress"));

		video_timeInfo = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "video_time"));
		video_speed = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "video_speed"));
		video_buffer_Info = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "video_buffer_info"));

		// 视频测试隐藏列表选择
		videoTestTv.setVisibility(View.VISIBLE);
		videoTestEv.setVisibility(View.GONE);
		dropDownBtn.setVisibility(View.GONE);
		startBtn.setVisibility(View.GONE);
	}

	@Override
	public boolean isVideoRequestURL(String url) {
		boolean isVideoRequestURL = false;
		// Only URLs containing "getCtpHTTPUrl" count as video request URLs.
		if (url.contains("getCtpHTTPUrl")) {
			isVideoRequestURL = true;
		}
		return isVideoRequestURL;
	}

	@Override
	public void turnToVideo(String url, boolean isLoadVideoNative) {
		VideoTestSettings.currentURL = url;
		// replace removes whatever is in the container and shows the video fragment, which reads
		// the URL through getUrl.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(
				MResource.getIdByName(mContext, "id", "fragment_container"),
				video_fragment);
		fragmentTransaction.commit();
	}

	@Override
	public String getUrl() {
		return VideoTestSettings.currentURL;
	}

	/**
	 * 启动测试
	 */
	private void startAction() {

		page_title.setText(OTS_VideoTestDoor.languageManager.getString("webview_title_loading_website"));
		load_progress.setVisibility(View.VISIBLE);

		// 启任务
		// 判断是否包含协议
		if (VideoTestSettings.currentURL.contains("http://")
				|| VideoTestSettings.currentURL.contains("https://")) {
			// do nothing
		} else { // 否则默认添加http://
			VideoTestSettings.currentURL = "http://"
					+ VideoTestSettings.currentURL;
		}

		turnToVideo(VideoTestSettings.currentURL, false);
	}

	@Override
	public void setLoadTitle(String title) {
		page_title.setText(title);
		// Each new title also clears the time, speed and buffer fields.
		clearVideoTextView();
	}

	@Override
	public void setLoadInfo(String message) {
		load_detail.setText(message);
	}

	@Override
	public void setVideoTimeInfo(String currentTimeStr) {
		video_timeInfo.setText(currentTimeStr);;
	}

	@Override
	public void setVideoSpeed(String speedInfo) {
		video_speed.setText(speedInfo);
	}

	@Override
	public void setVideoBufferInfo(String bufferedInfo) {
		video_buffer_Info.setText(bufferedInfo);

	}

	/**
	 * 清空文本显示框
	 */
	private void clearTextView() {
		// 清空网页显示
		page_title.setText("");
		load_detail.setText("");

		// 清空视频显示
		clearVideoTextView();

		// 设置是否显示结果
		isShowResult();
	}
	
	/**
	 * 判断是否显示视频播放结果
	 */
	private void isShowResult(){
		if(VideoTestSettings.isShowResult){
			load_detail.setVisibility(View.VISIBLE);

			video_timeInfo.setVisibility(View.VISIBLE);
			video_speed.setVisibility(View.VISIBLE);
			video_buffer_Info.setVisibility(View.VISIBLE);
			
			load_progress.setVisibility(View.VISIBLE);
			
		}else{
			
			load_detail.setVisibility(View.GONE);

			video_timeInfo.setVisibility(View.GONE);
			video_speed.setVisibility(View.GONE);
			video_buffer_Info.setVisibility(View.GONE);
			
			load_progress.setVisibility(View.GONE);
		}
	}
	
	private void clearVideoTextView(){
		video_timeInfo.setText("");
		video_speed.setText("");
		video_buffer_Info.setText("");
	}

	@Override
	public void setWebviewProgress(int progress) {
		// 显示进度
		load_progress.setText(OTS_VideoTestDoor.languageManager
				.getString("webview_loading_progress") + progress + "%");
		// At 100 the label is emptied and hidden, and nothing here shows it again; below 100 it
		// shows the prefix text followed by, for example, "42%".
		if (progress == 100) {
			if(load_progress.getVisibility()!=View.GONE){
				load_progress.setText("");
				load_progress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 测试结束
	 * 
	 * @param reports
	 */
	@Override
	public void finishContainer(boolean isFinishActivityAuto,
			String... reports) {
		// Only an auto finish sets isTestFinish and closes the activity; otherwise the flag and
		// window stay as they are.
		if (isFinishActivityAuto) {
			VideoTestSettings.isTestFinish = true;
			finish();
		}
	}

	@Override
	public int getCurrentTestType() {
		return currentTestType;
	}

	@Override
	public void turnToView(String url) {
		VideoTestSettings.currentURL = url;
		// A resumed web fragment is reused directly; otherwise it is put in the container first.
		if (webView_fragment.isOnResume()) {
			// 如果已经处于显示状态，直接执行动作
			webView_fragment.startWebViewAction(url);
		} else {
			// 否则切换到web现实
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(
					MResource.getIdByName(mContext, "id", "fragment_container"),
					webView_fragment).show(webView_fragment);// 显示
			fragmentTransaction.commit();

		}
	}

	/**
	 * 停止当前测试
	 */
	public void stopTask() {
		// video_fragment is null until initFragment has run.
		if (video_fragment != null) {
			video_fragment.stopTask();
		}

	}

	/**
	 * With no live activity, a bare object is created with new; it never ran onCreate, so its
	 * stopTask finds no fragment and does nothing.
	 */
	public static WebViewContainnerActivity getInstance() {
		if (instance == null) {
			instance = new WebViewContainnerActivity();
		}
		return instance;
	}
	
	/**
	 * 判断该测试网址是否自动播放
	 * @return 0:不自动播放，1:自动播放
	 */
	@Override
	public int isAutoPlayUrl(String urlTemp) {
		int per;
		// The check is a case-sensitive substring match.
		if (urlTemp.contains("qq") || urlTemp.contains("le.com") || urlTemp.contains("cctv")) {
			// URLs containing "qq", "le.com" or "cctv" return 0; every other URL returns 1.
			per = 0;
		} else {
			per = 1;
		}
		return per;
	}
}
