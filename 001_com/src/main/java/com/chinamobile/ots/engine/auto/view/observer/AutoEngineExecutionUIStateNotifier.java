/*
 * Each notify method walks the registered observers once and makes the matching interface call
 * with its arguments unchanged, so the notifier holds no state of its own beyond the observer
 * list. An observer keeps receiving events until it is unregistered, since register and unregister
 * are the only methods that change that list.
 */
package com.chinamobile.ots.engine.auto.view.observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 脚本引擎执行状态的界面通知器，AutoEngineUIController将引擎执行状态转发至此，再由它通知已注册的界面观察者。
 * Process-wide singleton; observers run in registration order on the calling (engine) thread, and
 * the copy-on-write list lets an observer unregister from inside a callback.
 */
public class AutoEngineExecutionUIStateNotifier {
	/**
	 * Each loop iterates over a snapshot, so a register or unregister made during a notification
	 * takes effect from the next event.
	 */
	private CopyOnWriteArrayList<AutoEngineExecutionUIObserver> observers;

	private AutoEngineExecutionUIStateNotifier() {
		observers = new CopyOnWriteArrayList<AutoEngineExecutionUIObserver>();
	}

	private static class AutoEngineExecutionUIStateNotifierContainer {
		private final static AutoEngineExecutionUIStateNotifier instance = new AutoEngineExecutionUIStateNotifier();
	}

	public static AutoEngineExecutionUIStateNotifier getInstance() {
		return AutoEngineExecutionUIStateNotifierContainer.instance;
	}

	/**
	 * An observer already present (by equals) is not added again, so it gets each event once.
	 */
	public void register(AutoEngineExecutionUIObserver observer) {
		if (!observers.contains(observer))
			observers.add(observer);
	}

	public void unregister(AutoEngineExecutionUIObserver observer) {
		observers.remove(observer);
	}

	public void notifyOnTaskStart(int totalTask) {
		// An exception thrown by one observer ends the loop and reaches the caller, so observers
		// later in the list miss that event.
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onTaskStart(totalTask);
	}

	public void notifyOnTaskInterrupt() {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onTaskInterrupt();
	}

	public void notifyOnTaskFinish() {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onTaskFinish();
	}

	public void notifyOnSingleTaskStart(String prefixTaskID, String prefixRepeattimes, int curTask,
			int totalSize) {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onSingleTaskStart(prefixTaskID, prefixRepeattimes, curTask, totalSize);
	}

	public void notifyOnSingleTaskFinish() {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onSingleTaskFinish();
	}

	public void notifyOnCaseStart(List<File> caseFileList) {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onCaseStart(caseFileList);
	}

	/**
	 * Calls onCaseProgress despite the shorter method name.
	 */
	public void notifyOnProgress() {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onCaseProgress();
	}

	public void notifyOnCaseInterrupt() {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onCaseInterrupt();
	}

	public void notifyOnCaseFinish() {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onCaseFinish();
	}

	public void notifyOnSingleCasePreStart(String caseIndex, String caseID, String caseRepeatTime,
			String caseCount) {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onSingleCasePreStart(caseIndex, caseID, caseRepeatTime, caseCount);
	}

	/**
	 * The same list instance goes to every observer, so a change one observer makes to it is seen
	 * by the observers after it.
	 */
	public void notifyOnSingleCaseProgress(ArrayList<String> executingRes) {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onSingleCaseProgress(executingRes);
	}

	/**
	 * The varargs array is passed on as a single array rather than re-spread, so all observers
	 * share it.
	 */
	public void notifyOnSingleCaseFinish(String... reportPathName) {
		for (AutoEngineExecutionUIObserver observer : observers)
			observer.onSingleCaseFinish(reportPathName);
	}
}
