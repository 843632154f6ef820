/*
 * Relays each lifecycle step of AutoEngineViewContainer to every registered observer. Each notify
 * method makes a single pass over the shared list, calling observers in registration order with
 * the arguments it was given.
 */
package com.chinamobile.ots.engine.auto.view.observer;

import com.chinamobile.ots.engine.auto.view.AutoEngineViewContainer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 脚本引擎界面生命周期通知器，AutoEngineViewContainer在各生命周期回调中通过它通知已注册的观察者。
 * Process-wide singleton; the copy-on-write list lets an observer unregister from inside a callback.
 */
public class AutoEngineUIStateNotifier {
	/**
	 * Iteration reads a snapshot, so changes made during a pass apply from the next notification.
	 */
	private CopyOnWriteArrayList<AutoEngineUIObserver> observers;

	private AutoEngineUIStateNotifier() {
		observers = new CopyOnWriteArrayList<AutoEngineUIObserver>();
	}

	private static class AutoEngineUIStateNotifierContainer {
		private final static AutoEngineUIStateNotifier instance = new AutoEngineUIStateNotifier();
	}

	public static AutoEngineUIStateNotifier getInstance() {
		return AutoEngineUIStateNotifierContainer.instance;
	}

	/**
	 * An observer already present (by equals) is not added again, so it gets each event once.
	 */
	public void register(AutoEngineUIObserver observer) {
		if (!observers.contains(observer))
			observers.add(observer);
	}

	public void unregister(AutoEngineUIObserver observer) {
		observers.remove(observer);
	}

	/**
	 * Every observer gets the same container reference, and it stays reachable from any observer
	 * that keeps it after notifyOnDestory.
	 */
	public void notifyOnCreate(AutoEngineViewContainer ui) {
		for (AutoEngineUIObserver observer : observers)
			observer.onCreate(ui);
	}

	public void notifyOnStart() {
		for (AutoEngineUIObserver observer : observers)
			observer.onStart();
	}

	public void notifyOnResume() {
		for (AutoEngineUIObserver observer : observers)
			observer.onResume();
	}

	public void notifyOnPause() {
		for (AutoEngineUIObserver observer : observers)
			observer.onPause();
	}

	public void notifyOnStop() {
		for (AutoEngineUIObserver observer : observers)
			observer.onStop();
	}

	/**
	 * The spelling matches AutoEngineUIObserver.onDestory, which it calls.
	 */
	public void notifyOnDestory() {
		for (AutoEngineUIObserver observer : observers)
			observer.onDestory();
	}
}
