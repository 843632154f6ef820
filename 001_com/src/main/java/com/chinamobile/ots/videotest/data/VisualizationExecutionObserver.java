package com.chinamobile.ots.videotest.data;

/**
 * 测试过程的观察者，由VisualizationExecutionStateNotifier通知
 */
public interface VisualizationExecutionObserver {

	/** 详情过程信息 */
	public void onDetailProgress(String msg);

	/** 摘要过程信息 */
	public void onSummaryProgress(String msg);

	/** 测试结束 */
	public void onFinish(String... values);
}
