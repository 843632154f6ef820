/*
 * Declares the screen callbacks that AutoEngineExecutionUIStateNotifier fans out, one method per
 * execution event of a task set, a single task, a case set or a single case. Implementations
 * receive the arguments exactly as the notifier was given them.
 */
package com.chinamobile.ots.engine.auto.view.observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 脚本引擎执行状态的界面观察者，由AutoEngineExecutionUIStateNotifier通知；参数已转换为界面显示所需的形式
 */
public interface AutoEngineExecutionUIObserver {

	/** 任务集开始执行 */
	public void onTaskStart(int totalTask);

	public void onTaskInterrupt();

	public void onTaskFinish();

	/** 单个任务开始执行，curTask从1开始 */
	public void onSingleTaskStart(String prefixTaskID, String prefixRepeattimes, int curTask, int totalSize);

	public void onSingleTaskFinish();

	/** 用例集开始执行 */
	public void onCaseStart(List<File> caseFileList);

	/**
	 * Carries no arguments, so any progress figure has to come from state the observer keeps
	 * itself.
	 */
	public void onCaseProgress();

	public void onCaseInterrupt();

	public void onCaseFinish();

	/** 单个用例即将开始执行 */
	public void onSingleCasePreStart(String caseIndex, String caseID, String caseRepeatTime, String caseCount);

	/** 单个用例的执行进度 */
	public void onSingleCaseProgress(ArrayList<String> executingRes);

	/** 单个用例执行完毕，参数为各报告的路径 */
	public void onSingleCaseFinish(String... reportPathName);
}
