package com.chinamobile.ots.engine.auto.view.observer;

/**
 * 悬浮控制按钮服务连接状态的观察者，由AutoEngineButtonStateNotifier通知
 */
public interface AutoEngineButtonObserver {

	/** 服务连接成功 */
	public void connect();

	/** 服务断开链接 */
	public void disconnect();
}
