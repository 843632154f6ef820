/*
 * Connects the auto-test engine manager to its screen and floating control button. createEngineUI
 * registers this controller on four notifiers, then either starts the engine at once, when
 * AutoEngineViewContainer is already the top activity, or launches that activity. The activity's
 * lifecycle callbacks bind, show, hide and unbind the floating button and finally unregister the
 * listeners. The inner ExecutionObserver forwards engine events to the execution-UI notifier, on
 * which this controller is also registered. Its case and task callbacks switch the button between
 * stop and start, with isRunningTask giving task-level events priority over case-level ones.
 */
package com.chinamobile.ots.engine.auto.view;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.engine.auto.view.button.AutoEngineButtonCallBack;
import com.chinamobile.ots.engine.auto.view.button.AutoEngineButtonServiceManager;
import com.chinamobile.ots.engine.auto.view.observer.AutoEngineButtonObserver;
import com.chinamobile.ots.engine.auto.view.observer.AutoEngineButtonStateNotifier;
import com.chinamobile.ots.engine.auto.view.observer.AutoEngineExecutionUIObserver;
import com.chinamobile.ots.engine.auto.view.observer.AutoEngineExecutionUIStateNotifier;
import com.chinamobile.ots.engine.auto.view.observer.AutoEngineUIObserver;
import com.chinamobile.ots.engine.auto.view.observer.AutoEngineUIStateNotifier;
import com.chinamobile.ots.jcommon.util.ComponentUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AutoEngineUIController implements AutoEngineUIObserver, AutoEngineExecutionUIObserver,
		AutoEngineButtonObserver {
	/**
	 * Held weakly so the controller does not keep the Context alive.
	 */
	private WeakReference<Context> context;
	private String uiTitle;
	private AutoEngineViewContainer ui;
	private ExecutionObserver executionObserver = null;
	private AutoEngineManager engineController;
	private AutoEngineButtonServiceManager engineBtnManager;
	/**
	 * Set by onTaskStart and cleared by onTaskFinish. While it is true, case start and finish
	 * events leave the button alone, so it stays in stop state until the whole task ends.
	 */
	private boolean isRunningTask = false;

	public AutoEngineUIController(Context context, final AutoEngineManager engineManager) {
		this.context = new WeakReference<Context>(context);
		this.engineController = engineManager;
		this.engineBtnManager = new AutoEngineButtonServiceManager(context);
		// The floating button's start action reuses the stored uiTitle and the manager's current
		// case paths, concurrency and remote settings, as startUI and connect do.
		this.engineBtnManager.setCallback(new AutoEngineButtonCallBack() {

			@Override
			public void stopTest() {
				engineManager.stopTestEngine();
			}

			@Override
			public void startTest() {
				engineManager.startTestEngine(uiTitle, engineManager.getCasePaths(), false,
						engineManager.ismIsExecuteConcurrently(), engineManager.isRemoteTask());
			}
		});
	}

	/**
	 * Listeners are registered before startUI, because startUI may start the engine immediately
	 * and its first events must find the observers in place.
	 */
	public void createEngineUI(String labTitle) {
		registerListener();// 注册服务状态相应监听器
		startUI(labTitle);// 启动AutoEngineUI
	}

	private void registerListener() {
		AutoEngineUIStateNotifier.getInstance().register(this);
		executionObserver = new ExecutionObserver(engineController);
		// The execution notifier is keyed by the engine manager, so unregisterListener must pass
		// the same manager and observer pair.
		AutoEngineExecutionStateNotifier.getInstance().register(engineController, executionObserver);
		AutoEngineExecutionUIStateNotifier.getInstance().register(this);
		AutoEngineButtonStateNotifier.getInstance().register(this);
	}

	private void unregisterListener() {
		AutoEngineUIStateNotifier.getInstance().unregister(this);
		// executionObserver is only set by registerListener, so it is null if the UI was never
		// created through createEngineUI.
		if (executionObserver != null)
			AutoEngineExecutionStateNotifier.getInstance().unregister(engineController, executionObserver);
		AutoEngineExecutionUIStateNotifier.getInstance().unregister(this);
		AutoEngineButtonStateNotifier.getInstance().unregister(this);
	}

	private void startUI(String labTitle) {
		this.uiTitle = labTitle;
		// 1.UI已启动，直接启动测试引擎
		if (ComponentUtil.getTopActivityName(context.get()).equals(AutoEngineViewContainer.class.getName())) {
			engineController.startTestEngine(uiTitle, engineController.getCasePaths(), false,
					engineController.ismIsExecuteConcurrently(), engineController.isRemoteTask());
			return;
		}
		// 2.TestUI界面未启动
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 设置启动模式，如果Activity的启动模式为none、singTop，界面栈中每次启动Activity都会新创建一个Activity，如果Activity启动模式为singTask，则会回退到前面的singTask
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context.get(), AutoEngineViewContainer.class);
		context.get().startActivity(intent);
	}

	@Override
	public void onCreate(AutoEngineViewContainer ui) {
		this.engineBtnManager.bindSuspensionControlBtnService();
		// The view reference kept here is what onResume uses to update the executing fragment's
		// title.
		this.ui=ui;
	}

	@Override
	public void onResume() {
		this.engineBtnManager.showSuspensionControlButton();
		// Any failure while reaching the fragment is printed and ignored, so showing the button
		// above still takes effect.
		try {
			ui.getExecutingFragment().updateTitle(uiTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		this.engineBtnManager.hideSuspensionControlButton();
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestory() {
		// Both the button service and every listener registered in registerListener are released
		// when the container is destroyed.
		this.engineBtnManager.unBindSuspensionControlBtnService();
		unregisterListener();
	}

	/*
	 * 单个用例开始
	 */
	@Override
	public void onSingleCasePreStart(String caseIndex, String caseID,
			String caseRepeatTime, String caseCount) {
		
	}

	/*
	 * 某个用例的执行过程
	 */
	@Override
	public void onSingleCaseProgress(ArrayList<String> executingRes) {
		
	}

	/**
	 * 某用例执行结束，提供执行日志保存路径和报告文件保存路径
	 */
	@Override
	public void onSingleCaseFinish(String... reportPathName) {
		
	}

	/**
	 * 服务连接成功，准备开始执行用例
	 */
	@Override
	public void connect() {
		// Shows the button and starts the engine with the same arguments as the other start paths.
		engineBtnManager.showSuspensionControlButton();
		engineController.startTestEngine(uiTitle, engineController.getCasePaths(), false,
				engineController.ismIsExecuteConcurrently(), engineController.isRemoteTask());
	}

	/**
	 * 服务断开链接
	 */
	@Override
	public void disconnect() {

	}

	@Override
	public void onCaseStart(List<File> caseFileList) {
		// Case-level events only switch the button when no task run is in progress.
		if(!isRunningTask)
		startAction();
	}

	@Override
	public void onCaseProgress() {
		
	}

	@Override
	public void onCaseInterrupt() {
		
	}

	@Override
	public void onCaseFinish() {
		if(!isRunningTask)
		finishAction();
	}

	@Override
	public void onSingleTaskStart(String prefixTaskID, String prefixRepeattimes, int curTask, int totalSize) {
	}

	@Override
	public void onSingleTaskFinish() {
		
	}


	
	@Override
	public void onTaskStart(int totalTask) {
		// The flag is set before the button changes, so case events arriving during the task are
		// ignored.
		isRunningTask=true;
		startAction();
	}

	@Override
	public void onTaskInterrupt() {
	
	}

	@Override
	public void onTaskFinish() {
		// Only a finish that follows onTaskStart restores the button, and the flag is then cleared
		// so case events drive the button again.
		if(isRunningTask) {
			finishAction();
			isRunningTask = false;
		}
	}
	
	private void startAction() {//悬浮按钮单独处理 多用例多任务 切换按钮状态
		// Puts the button into its stop state while tests run.
		engineBtnManager.setSuspensionControlButtonStop();
	}
	
	private void finishAction() {//悬浮按钮单独处理 多用例多任务 切换按钮状态
		// Returns the button to its start state once the run is over.
		engineBtnManager.setSuspensionControlButtonStart();
	}

	/**
	 * 内部类，用于监听引擎执行状态
	 */
	private class ExecutionObserver implements AutoEngineExecutionObserver {
		private AutoEngineManager engineController;

		public ExecutionObserver(AutoEngineManager engineController) {
			this.engineController = engineController;
		}

		@Override
		public void onSingleCasePreStart(CaseExecuteStatusObject object) {
			// The numeric index, repeat count and total are turned into strings by concatenation
			// with an empty string.
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleCasePreStart(
					object.getExecute_case_index() + "", object.getExecute_case_id(),
					object.getExecute_case_repeattime() + "", object.getTotal_case_count() + "");
			String preStart = "caseID: " + object.getExecute_case_id() + ", caseType: "
					+ object.getExecute_case_type();
		}

		@Override
		public void onSingleCaseProgress(CaseObject object, ArrayList<String> executingRes) {
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleCaseProgress(executingRes);
		}

		@Override
		public void onSingleCaseFinalKPI(CaseObject object, String finalKPI) {

		}

		@Override
		public void onSingleCaseFinish(String... reportPathName) {
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleCaseFinish(reportPathName);
		}

		@Override
		public void onCaseStart(List<File> caseFileList) {
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnCaseStart(caseFileList);
		}

		@Override
		public void onCaseProgress() {
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnProgress();
		}

		@Override
		public void onCaseInterrupt() {
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnCaseInterrupt();
		}

		@Override
		public void onCaseFinish() {
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnCaseFinish();
			// After forwarding the finish, the manager is asked to drop its observer, so later
			// case events from that manager are no longer relayed here.
			this.engineController.unregisterObserver();
		}

		@Override
		public void onSingleCaseSectionKPI(CaseObject object, String sectionKPI) {

		}

		@Override
		public void onSingleCaseProgressKPI(CaseObject object, String progressKPI) {

		}

		@Override
		public void onTaskStart(int totalTask) {
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnTaskStart(totalTask);
		}

		@Override
		public void onSingleTaskStart(TaskObject taskObject,int curTask,int totalSize) {
			// The task's ID and repeat count are passed on as strings, along with the current
			// position and total size.
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleTaskStart(taskObject.getTaskID() + "",
					taskObject.getRepeattimes() + "",curTask,totalSize);
		}

		@Override
		public void onTaskInterrupt() {
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnTaskInterrupt();
		}

		@Override
		public void onSingleTaskFinish(TaskObject taskObject) {
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnSingleTaskFinish();
		}

		@Override
		public void onTaskFinish() {
			AutoEngineExecutionUIStateNotifier.getInstance().notifyOnTaskFinish();
		}
	}
}
