/*
 * Callbacks a test fragment uses to drive its host. Through them it switches between the video and
 * web fragments and asks for the current URL, test type and autoplay setting. It also pushes
 * title, progress, speed and buffer text to the host, and ends the test with its reports.
 */
package com.chinamobile.ots.videotest;

/**
 * 测试fragment与宿主Activity的通信接口，由WebViewContainnerActivity实现
 */
public interface IWebViewFragmentCommunication {

	/** 是否为向服务器请求视频回播地址的url */
	public boolean isVideoRequestURL(String url);

	/** 切换到视频测试fragment */
	public void turnToVideo(String url, boolean isLoadVideoNative);

	/** 切换到网页测试fragment */
	public void turnToView(String url);

	/** 当前测试url */
	public String getUrl();

	/** 当前测试类型，见WebViewContainnerActivity.TESTTYPE_* */
	public int getCurrentTestType();

	/** 0:不自动播放，1:自动播放 */
	public int isAutoPlayUrl(String url);

	public void setLoadTitle(String title);

	public void setLoadInfo(String message);

	/** 网页加载进度，0-100 */
	public void setWebviewProgress(int progress);

	public void setVideoTimeInfo(String currentTimeStr);

	public void setVideoSpeed(String speedInfo);

	public void setVideoBufferInfo(String bufferedInfo);

	/** 测试结束，isFinishActivityAuto为true时关闭容器 */
	public void finishContainer(boolean isFinishActivityAuto, String... reports);
}
