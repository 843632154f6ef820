/*
 * Lifecycle callbacks matching those of the view container. Only onCreate carries the container,
 * so an observer that needs it later has to keep that reference.
 */
package com.chinamobile.ots.engine.auto.view.observer;

import com.chinamobile.ots.engine.auto.view.AutoEngineViewContainer;

/**
 * 脚本引擎界面生命周期的观察者，由AutoEngineUIStateNotifier通知AutoEngineViewContainer的各生命周期状态
 */
public interface AutoEngineUIObserver {

	/** 界面已创建，ui为发出通知的界面 */
	public void onCreate(AutoEngineViewContainer ui);

	public void onStart();

	public void onResume();

	public void onPause();

	public void onStop();

	public void onDestory();
}
