package com.chinamobile.ots.engine.auto.servicetest.observer;

/**
 * 第三方服务测试的观察者，由ServiceExecutionStateNotifier通知执行进度和结束
 */
public interface ServiceExecutionObserver {

	/** 第三方服务返回的过程事件 */
	public void onDetailProgress(String finalKPI);

	/** 测试结束，参数为第三方服务及OTS生成的报告路径，可能为null */
	public void onFinish(String... reportPathName);
}
