/*
 * Broadcasts detail progress, summary progress and finish events to registered observers through
 * one process-wide instance. Observers are kept in a copy-on-write list, so a notify loop walks a
 * snapshot and is not disturbed by register or unregister calls made during it.
 */
package com.chinamobile.ots.videotest.data;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 过程信息，综合汇总信息的元数据。 内容由service传入，供CTP调用获取<p/>
 */

public class VisualizationExecutionStateNotifier {
	private CopyOnWriteArrayList<VisualizationExecutionObserver> observers = new CopyOnWriteArrayList<VisualizationExecutionObserver>();

	private VisualizationExecutionStateNotifier() {
	}

	/**
	 * Holder class: the JVM creates the instance once, on the first call to getInstance.
	 */
	private static class VisualizationExecutionStateNotifierContainer {
		private static final VisualizationExecutionStateNotifier instance = new VisualizationExecutionStateNotifier();
	}

	public static VisualizationExecutionStateNotifier getInstance() {
		return VisualizationExecutionStateNotifierContainer.instance;
	}

	/**
	 * The contains check keeps an observer from being registered twice and so notified twice.
	 */
	public void register(VisualizationExecutionObserver observer) {
		if (!getInstance().getObservers().contains(observer))
			getInstance().getObservers().add(observer);
	}

	public void unregister(VisualizationExecutionObserver observer) {
		if (getInstance().getObservers().contains(observer))
			getInstance().getObservers().remove(observer);
	}

	public void unregisterAll() {
		getInstance().getObservers().clear();
	}

	public void notifyOnDetailProgress(String msg) {
		for (VisualizationExecutionObserver observer : getInstance().getObservers()) {
			observer.onDetailProgress(msg);
		}
	}

	public void notifyOnSummaryProgress(String msg) {
		for (VisualizationExecutionObserver observer : getInstance().getObservers()) {
			observer.onSummaryProgress(msg);
		}
	}

	/**
	 * The same values array is handed to every observer.
	 */
	public void notifyOnFinish(String... values) {
		for (VisualizationExecutionObserver observer : getInstance().getObservers()) {
			observer.onFinish(values);
		}
	}

	private CopyOnWriteArrayList<VisualizationExecutionObserver> getObservers() {
		return observers;
	}
}
