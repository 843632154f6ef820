/*
 * Process-wide singleton that passes service-execution detail-progress and finish events to every
 * registered observer. The holder class creates the instance the first time getInstance is called.
 * Because observers sit in a CopyOnWriteArrayList, each notification iterates a snapshot. An
 * observer may therefore register or unregister during a callback without breaking the loop.
 */
package com.chinamobile.ots.engine.auto.servicetest.observer;

import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceExecutionStateNotifier {
	private CopyOnWriteArrayList<ServiceExecutionObserver> observers;

	private ServiceExecutionStateNotifier() {
		observers = new CopyOnWriteArrayList<ServiceExecutionObserver>();
	}

	private static class VisualizationExecutionStateNotifierContainer {
		/**
		 * JVM class initialisation makes this creation lazy and runs it once, even under
		 * concurrent getInstance calls.
		 */
		private final static ServiceExecutionStateNotifier instance = new ServiceExecutionStateNotifier();
	}

	public static ServiceExecutionStateNotifier getInstance() {
		return VisualizationExecutionStateNotifierContainer.instance;
	}

	public void register(ServiceExecutionObserver observer) {
		// An observer already in the list is skipped, so repeated register calls do not make it
		// receive each event twice.
		if (!getInstance().getObservers().contains(observer))
			getInstance().getObservers().add(observer);
	}

	public void unregister(ServiceExecutionObserver observer) {
		if (getInstance().getObservers().contains(observer))
			getInstance().getObservers().remove(observer);
	}

	public void unregisterAll() {
		getInstance().getObservers().clear();
	}

	public void notifyOnDetailProgress(String finalKPI) {
		for (ServiceExecutionObserver observer : getInstance().getObservers())
			observer.onDetailProgress(finalKPI);
	}

	/**
	 * The same varargs array is handed unchanged to each observer in registration order.
	 */
	public void notifyOnFinish(String... reportPathName) {
		for (ServiceExecutionObserver observer : getInstance().getObservers())
			observer.onFinish(reportPathName);
	}

	private CopyOnWriteArrayList<ServiceExecutionObserver> getObservers() {
		return observers;
	}
}
