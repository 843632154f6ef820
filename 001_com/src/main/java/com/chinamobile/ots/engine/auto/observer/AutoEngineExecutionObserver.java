/*
 * Callback contract for the script engine's progress, nested from the whole task set down to
 * single cases. It covers the start, interrupt and finish of the task set, each task's start and
 * finish, the case set, and each case's pre-start, progress, three KPI streams and finish.
 * Implementers must write all fifteen methods, as none has a default body.
 */
package com.chinamobile.ots.engine.auto.observer;

import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 脚本引擎执行结果的观察者，由AutoEngineExecutionStateNotifier通知任务及用例的各种执行状态
 */
public interface AutoEngineExecutionObserver {

	/** 任务集开始执行 */
	public void onTaskStart(int totalTask);

	/**
	 * Carries no reason or index, so an implementer that needs to know which task stopped tracks
	 * it from onSingleTaskStart.
	 */
	public void onTaskInterrupt();

	public void onTaskFinish();

	/** 单个任务开始执行，index从1开始 */
	public void onSingleTaskStart(TaskObject taskObject, int index, int totalSize);

	public void onSingleTaskFinish(TaskObject taskObject);

	/** 用例集开始执行 */
	public void onCaseStart(List<File> files);

	public void onCaseProgress();

	public void onCaseInterrupt();

	public void onCaseFinish();

	/** 单个用例即将开始执行（串行方式） */
	public void onSingleCasePreStart(CaseExecuteStatusObject casePreStartObject);

	/** 单个用例的执行进度 */
	public void onSingleCaseProgress(CaseObject caseObject, ArrayList<String> executingRes);

	/** KPI过程指标 */
	public void onSingleCaseProgressKPI(CaseObject caseObject, String kpiInfo);

	/** KPI分段指标 */
	public void onSingleCaseSectionKPI(CaseObject caseObject, String kpiInfo);

	/** KPI总值指标 */
	public void onSingleCaseFinalKPI(CaseObject caseObject, String kpiInfo);

	/** 单个用例执行完毕，参数为明细、摘要、设备信息、监控、抓包报告的路径 */
	public void onSingleCaseFinish(String... reportPaths);
}
