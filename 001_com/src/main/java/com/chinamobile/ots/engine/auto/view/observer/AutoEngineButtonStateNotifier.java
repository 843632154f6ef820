/*
 * Keeps one process-wide list of observers of the button service's connection and passes each
 * connect or disconnect event to them in the order they registered, on the thread that makes the
 * notify call.
 */
package com.chinamobile.ots.engine.auto.view.observer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 悬浮控制按钮服务连接状态通知器，AutoEngineButtonServiceManager在服务连接或断开时通过它通知已注册的观察者。
 * Process-wide singleton; the copy-on-write list lets an observer unregister from inside a callback.
 */
public class AutoEngineButtonStateNotifier {
	private CopyOnWriteArrayList<AutoEngineButtonObserver> observers;

	private AutoEngineButtonStateNotifier() {
		observers = new CopyOnWriteArrayList<AutoEngineButtonObserver>();
	}

	/**
	 * The holder class loads on the first getInstance call, so the notifier is created lazily and
	 * only once without locking.
	 */
	private static class AutoEngineButtonStateNotifierContainer {
		private final static AutoEngineButtonStateNotifier instance = new AutoEngineButtonStateNotifier();
	}

	public static AutoEngineButtonStateNotifier getInstance() {
		return AutoEngineButtonStateNotifierContainer.instance;
	}

	/**
	 * Registering the same observer twice is ignored, so each event reaches it once.
	 */
	public void register(AutoEngineButtonObserver observer) {
		if (!observers.contains(observer))
			observers.add(observer);
	}

	public void unregister(AutoEngineButtonObserver observer) {
		observers.remove(observer);
	}

	public void notifyConnect() {
		for (AutoEngineButtonObserver observer : observers)
			observer.connect();
	}

	public void notifyDisconnect() {
		for (AutoEngineButtonObserver observer : observers)
			observer.disconnect();
	}
}
