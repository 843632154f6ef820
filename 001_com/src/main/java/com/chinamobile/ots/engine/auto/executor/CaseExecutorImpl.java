/*
 * Loads one test capability class, either a built-in video test class or a class from a dex or jar
 * file, and drives it by reflection through setup, run, polling and teardown. The constructor
 * resolves the file path and creates the capability instance. executeCaseAction then calls
 * setup4test with a settings Bundle and runs executeTest. If setup succeeded, it starts a
 * background thread that polls the instance every 800 ms for its finish flag, status lines, report
 * data and KPIs, and forwards them to the execution-state notifier and report manager. When the
 * test reports finished, teardown4test is called and the finish flag is set, which
 * waitForThreadEnd waits on; clear afterwards drops the references.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.engine.callback.EngineProxy;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.engine.report.EngineReportManager;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;
import com.chinamobile.ots.videotest.OTS_VideoTestDoor;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Each executor serves one CaseObject; the reflective Method handles and KPI caches below are per
 * instance.
 */
public class CaseExecutorImpl {

	/** 执行用例相关 */

	@Deprecated
	private boolean isinterrupt = false;
	/**
	 * Object created from localClass through its public no-argument constructor; every reflective
	 * call in this class targets it, and it stays null if loading or construction failed.
	 */
	private Object instance;
	/**
	 * Either OTS_VideoTestDoor or the class named by caseObject.getCaseCapacityClassName(), loaded
	 * from dexpath.
	 */
	private Class<?> localClass;

	/**
	 * Built by getSettings and passed as the second argument of setup4test.
	 */
	private Bundle paramBundle4Test;

	/** 标志任务线程是否已结束 */
	private boolean isTaskThreadFinish = true;
	/**
	 * Capacity file under the app's internal files dir, or under OTS_CAPACITY_DIR when
	 * GlobalConfEngine.isUseInnerCapacity is false.
	 */
	private String dexpath;
	/**
	 * Optimized-dex output directory; always the internal files dir with a trailing separator.
	 */
	private String dexoutputpath;

	/**
	 * Method handles looked up by name on localClass just before their first use.
	 */
	private Method teardown = null;
	private Method setupTest = null;
	private Method stopExecute = null;
	private Method executeTest = null;
	private Method isFinishMethod = null;
	private Method checkStatus = null;

	/**
	 * Weakly held so the executor does not keep the Context alive; get() can return null once it
	 * is collected.
	 */
	private WeakReference<Context> contextWR;
	private AutoEngineManager manager = null;

	/** 报告相关 */
	private EngineReportManager rmanager = null;
	private CaseObject caseObject;
	/**
	 * Last KPI strings sent, so sendKPIInfo notifies only when a value changes.
	 */
	private String progressKPI_temp;
	private String sectionKPI_temp;
	private String finalKPI_temp;

	/**
	 * Optional capability methods; when one is absent its field stays null, and the poll loop
	 * silently skips it because the resulting exception is caught.
	 */
	private Method obtainSummaryReportInfo = null;
	private Method obtainDetailReportInfo = null;
	private Method obtainSectionKPI = null;
	private Method obtainFinalKPI = null;
	private Method obtainProgressKPI = null;

	/**
	 * Also handed to the capability in the settings Bundle under the key "DexClassLoader".
	 */
	private MyDexClassLoader localDexClassLoader;

	/**
	 * Loading happens here, so a case whose class cannot be loaded or built still constructs, but
	 * with a null instance.
	 */
	public CaseExecutorImpl(Context context, CaseObject caseObject,
			AutoEngineManager manager) {
		contextWR = new WeakReference<Context>(context);
		this.caseObject = caseObject;
		this.manager = manager;
		this.isinterrupt = false;
		this.isTaskThreadFinish = true;

		String temp = context.getFilesDir().getAbsolutePath();

		// Example: with isUseInnerCapacity true and file name "x.apk", dexpath is filesDir +
		// "/x.apk".
		if (!GlobalConfEngine.isUseInnerCapacity) {
			temp = OTSDirManager
					.getFullPath(OTSDirManager.OTS_CAPACITY_DIR);
		}

		this.dexpath = temp + File.separator
				+ caseObject.getCaseCapacityFileName();
		this.dexoutputpath = context.getFilesDir().getAbsolutePath()
				+ File.separator;

		rmanager = new EngineReportManager(context);
		LoadAPK(context, dexpath, dexoutputpath);
	}

	public void executeCase() {
		executeCaseAction();
	}

	/**
	 * A null setup result, or one containing "fail" in any letter case, aborts the case; the
	 * finish flag is left true so waitForThreadEnd returns at once.
	 */
	public void executeCaseAction() {

		String result = setupForTask();

		if (result == null || result.toLowerCase().contains("fail")) {
			this.isinterrupt = true;
			isTaskThreadFinish = true;

			String errorInfo = "";
			// Unlike the check above, this one is case-sensitive; for "timeout|fail" it gives
			// errorInfo "<time>: timeout".
			if (result != null && result.contains("|fail")) {
				String time = DateFormater.format11(System.currentTimeMillis());
				errorInfo = time + ": " + result.split("\\|")[0];
			}
			if (!"".equals(errorInfo)) {
			}

		} else {
			this.isinterrupt = false;
			// Cleared before the polling thread starts, so a caller of waitForThreadEnd keeps
			// blocking until that thread sets it back to true.
			this.isTaskThreadFinish = false;

			// executeTest runs on the calling thread; checkExecuteStatus starts polling only after
			// it returns.
			executeImp();
			checkExecuteStatus();
		}
	}

	/**
	 * Starts as "fail", so any reflection or invocation error makes executeCaseAction treat setup
	 * as failed.
	 */
	private String setupForTask() {
		String setupRes = "fail";
		try {
			// getDeclaredMethod with setAccessible finds non-public methods declared on the class
			// itself, but not inherited ones.
			setupTest = localClass.getDeclaredMethod("setup4test",
					new Class[] { Context.class, Bundle.class });
			setupTest.setAccessible(true);
			paramBundle4Test = getSettings();
			setupRes = (String) setupTest.invoke(instance, contextWR.get(),
					paramBundle4Test);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return setupRes;
	}

	/**
	 * Asks the capability to stop; the poll loop still ends only when isTestFinish returns true or
	 * fails.
	 */
	public void stopTask() {
		try {
			stopExecute = localClass.getDeclaredMethod("stopTask");
			stopExecute.setAccessible(true);
			stopExecute.invoke(instance);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clear4Task() {
		try {
			// getMethod, unlike the lookups above, requires teardown4test to be public but also
			// accepts an inherited one.
			teardown = localClass.getMethod("teardown4test");
			teardown.invoke(instance);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects case paths, identity, server and user details into a fresh Bundle of string keys
	 * read by the capability.
	 */
	private Bundle getSettings() {
		Bundle paramBundle4Test = new Bundle();
		paramBundle4Test.putString("taskItemChildFileName",
				caseObject.getCaseItem().getChildFileName());

		paramBundle4Test.putString("taskItemParamPath", caseObject
				.getCaseItem().getCaseParamPath());
		paramBundle4Test.putString("taskItemParam", caseObject.getCaseItem()
				.getCaseParam());

		paramBundle4Test.putString("taskItemScriptPath", caseObject
				.getCaseItem().getCaseScriptPath());
		paramBundle4Test.putString("taskItemOutputPath", caseObject
				.getCaseAbstractReportFilePathAbsolute());
		paramBundle4Test.putString("taskItemOutputDetailReportPath", caseObject
				.getCaseDetailReportFilePathAbsolute());

		// The manager's download folder is preferred; the case temp path is used when there is no
		// manager or the folder is empty.
		String progress_temp = "";
		if (manager != null) {
			progress_temp = manager.getDownloadFolder();
		}
		if (TextUtils.isEmpty(progress_temp)) {
			progress_temp = caseObject.getCaseTempPath();
		}
		paramBundle4Test.putString("taskItemTempPath", progress_temp);

		paramBundle4Test
				.putString("taskItemDataPath", caseObject.getCaseDataPath());
		paramBundle4Test
				.putString("taskItemLogPath", caseObject.getCaseLogPath());
		paramBundle4Test.putString("OTSPackageName", contextWR.get()
				.getPackageName());
		paramBundle4Test.putString(
				"OTSVersionName",
				ComponentUtil.getSelfVersionName(contextWR.get(),
						OTSDirManager.OTS_VERSION_CODE));

		paramBundle4Test
				.putString("baseStandardNum", caseObject.getCaseItem().getBaseStandardNum());

		paramBundle4Test.putString("localPhoneNum",
				GlobalConfEngine.selfphonenumber);
		paramBundle4Test.putString("targetPhoneNum",
				GlobalConfEngine.targetphonenumber);

		paramBundle4Test.putString("OTSCloudServerIP", SagaUrl.IP);
		paramBundle4Test.putString("OTSCloudServerPort", SagaUrl.PORT);

		paramBundle4Test.putString("DetailReportPath",
				OTSDirManager.OTS_REPORT_DIR);

		paramBundle4Test.putString("OTSLanguageCode", caseObject.getLanguage());

		// Errors reading user info are swallowed; when it is null the Test* and UserRole keys are
		// not put at all.
		EnvironmentInfo.ThirdPartUserInfo userInfo = null;
		try {
			userInfo = EnvironmentInfo.getInstance().getThirdPartUserInfo();
		} catch (Exception e) {
		}

		if (userInfo != null) {
			paramBundle4Test.putString("TestPhoneNumber",
					TextUtils.isEmpty(userInfo.getPhoneNum()) ? "N/A"
							: userInfo.getPhoneNum());
			paramBundle4Test.putString("TestProvince",
					TextUtils.isEmpty(userInfo.getProvince()) ? "N/A"
							: userInfo.getProvince());
			paramBundle4Test.putString("TestDistrict",
					TextUtils.isEmpty(userInfo.getDistrict()) ? "N/A"
							: userInfo.getDistrict());
			paramBundle4Test.putString("TestDescription",
					TextUtils.isEmpty(userInfo.getDescription()) ? "N/A"
							: userInfo.getDescription());
			paramBundle4Test.putString("UserRole",
					TextUtils.isEmpty(userInfo.getUserRole()) ? "N/A"
							: userInfo.getUserRole());
		}

		try {
			paramBundle4Test.putBoolean("DualStandby", EnvironmentInfo
					.getInstance().getNetworkInfo().isDualStandby());
		} catch (Exception e) {
		}

		// TestDescription is overwritten with the global description when the case has no app ID
		// or the app ID equals this package name.
		if (TextUtils.isEmpty(caseObject.getAppID())
				|| caseObject.getAppID().equalsIgnoreCase(
						contextWR.get().getPackageName())) {
			paramBundle4Test.putString("TestDescription",
					GlobalConfEngine.testDescription);
		}

		// Lets the capability load further classes from the same file; null for the built-in video
		// class.
		paramBundle4Test.putSerializable("DexClassLoader", localDexClassLoader);

		paramBundle4Test.putString("uid", EngineProxy.getInstance().getUid());
		paramBundle4Test.putString("probeid", EngineProxy.getInstance()
				.getProbeid());

		paramBundle4Test.putBoolean("Debug", IOTSLoggerConf.DEBUG);

		return paramBundle4Test;
	}

	private void executeImp() {
		try {
			executeTest = localClass.getDeclaredMethod("executeTest",
					new Class[] {});
			executeTest.setAccessible(true);
			executeTest.invoke(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parent loader is the system loader, except for .jar files, which use the app's loader so
	 * they can resolve this app's classes.
	 */
	private void LoadAPK(Context context, String dexpath, String dexoutputpath) {
		if (dexpath.contains("OTS_VIDEO_CAPACITY")) {
			localClass = new OTS_VideoTestDoor().getClass();
		} else {
			ClassLoader localClassLoader = ClassLoader.getSystemClassLoader();

			if (dexpath.endsWith(".jar")) {
				localClassLoader = context.getClassLoader();
			}

			try {
				// An untrusted file throws, which the catch below prints; localClass then stays
				// null and the constructor lookup below fails too.
				if (!GlobalConfEngine.isCapacityTrusted(context, dexpath)) {
					throw new SecurityException("capability not signed as the app: " + dexpath);
				}
				localDexClassLoader= new MyDexClassLoader(dexpath,dexoutputpath,null,localClassLoader);
				localClass = localDexClassLoader.loadClass(caseObject.getCaseCapacityClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			Constructor<?> localConstructor = localClass.getConstructor();
			instance = localConstructor.newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Polls on its own thread, so executeCaseAction returns right after executeTest does.
	 */
	private void checkExecuteStatus() {

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean flag = false;
				List<String> statues = null;
				List<String> detailinfo = null;
				List<String> summaryinfo = null;

				String sectionKPI = null;
				String finalKPI = null;
				String progressKPI = null;

				rmanager.setSummaryReportPath(caseObject
						.getCaseAbstractReportFilePathAbsolute());
				rmanager.setDetailReportPath(caseObject
						.getCaseDetailReportFilePathAbsolute());

				try {
					// Initial 800 ms pause before the first lookup and poll.
					Thread.sleep(800L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				try {
					// If isTestFinish is missing, invoking the null handle throws each pass and
					// the loop ends after one pass.
					isFinishMethod = localClass.getMethod("isTestFinish");
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				try {
					checkStatus = localClass.getMethod("checkStatus2");
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					obtainSummaryReportInfo = localClass
							.getMethod("obtainSummaryReportInfo");
				} catch (Exception e1) {
				}

				try {
					obtainDetailReportInfo = localClass
							.getMethod("obtainDetailReportInfo");
				} catch (Exception e1) {
				}

				try {
					obtainSectionKPI = localClass.getMethod("obtainSectionKPI");
				} catch (Exception e1) {
				}

				try {
					obtainFinalKPI = localClass.getMethod("obtainFinalKPI");
				} catch (Exception e) {
				}

				try {
					obtainProgressKPI = localClass
							.getMethod("obtainProgressKPI");
				} catch (Exception e) {

				}

				// Each pass reads the finish flag first but still sends that pass's status and
				// KPIs before the loop condition is checked again.
				while (!flag) {
					try {
						flag = (Boolean) isFinishMethod.invoke(instance);
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure reading the finish state ends polling, so a broken
						// capability is not polled forever.
						flag = true;
					}

					try {
						statues = (List<String>) checkStatus.invoke(instance);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						detailinfo = (List<String>) obtainDetailReportInfo
								.invoke(instance);
					} catch (Exception e) {
					}

					try {
						summaryinfo = (List<String>) obtainSummaryReportInfo
								.invoke(instance);
					} catch (Exception e) {
					}

					try {
						sectionKPI = (String) obtainSectionKPI
								.invoke(instance);
						Log.e("", "444---sectionKPI->"+ sectionKPI);
					} catch (Exception e) {
					}

					try {
						progressKPI = (String) obtainProgressKPI
								.invoke(instance);
					} catch (Exception e) {
					}

					try {
						finalKPI = (String) obtainFinalKPI.invoke(instance);
					} catch (Exception e) {
					}

					// Only the listed task item names get network messages added to status lines
					// and report files rewritten each pass.
					boolean isDebugReport = false;
					String taskItemID = caseObject.getCaseItem()
							.getTaskitemname();
					if (taskItemID.equalsIgnoreCase("ftpdownload")
							|| taskItemID.equalsIgnoreCase("ftpupload")
							|| taskItemID.equalsIgnoreCase("uiautomator")
							|| taskItemID.equalsIgnoreCase("ping")
							|| taskItemID.equalsIgnoreCase("browse")
							|| taskItemID.equalsIgnoreCase("http")
							|| taskItemID.equalsIgnoreCase("httpupload")
							|| taskItemID.equalsIgnoreCase("httpdownload")
							|| taskItemID.equalsIgnoreCase("speedtest")
							|| taskItemID.equalsIgnoreCase("dial")
							|| taskItemID.equalsIgnoreCase("answer")
							|| taskItemID.equalsIgnoreCase("mms")
							|| taskItemID.equalsIgnoreCase("newanswer")
							|| taskItemID.equalsIgnoreCase("newdial")
							|| taskItemID.equalsIgnoreCase("applist")
							|| taskItemID.equalsIgnoreCase("dialmos")
							|| taskItemID.equalsIgnoreCase("answermos")
							|| taskItemID.equalsIgnoreCase("sms")
							|| taskItemID.equalsIgnoreCase("email")
							|| taskItemID.equalsIgnoreCase("video")
							|| taskItemID.equalsIgnoreCase("traceroute")
							|| taskItemID.equalsIgnoreCase("dns")) {
						isDebugReport = true;
					}

					sendEventChange(statues, isDebugReport, taskItemID);
					sendKPIInfo(progressKPI, sectionKPI, finalKPI);

					if (isDebugReport) {
						rmanager.writeReportInfo(detailinfo, summaryinfo,
								caseObject);
					}

					try {
						Thread.sleep(800L);
					} catch (InterruptedException e) {
					}
				}
				// Teardown runs once, after the last poll, and only then is the finish flag raised
				// for waiters.
				clear4Task();
				setTaskThreadFinish(true);
			}
		});

		t.start();
	}

	/**
	 * Getter and setter are synchronized so the flag written by the polling thread is seen by
	 * waitForThreadEnd on another thread.
	 */
	public synchronized boolean isTaskThreadFinish() {
		return isTaskThreadFinish;
	}

	private synchronized void setTaskThreadFinish(boolean isTaskThreadFinish) {
		this.isTaskThreadFinish = isTaskThreadFinish;
	}

	/**
	 * 通知更新当前进度
	 */
	private void sendEventChange(List<String> statusList,
			boolean isDebugReport, String taskItemID) {
		// A null list, from a failed or null checkStatus2 result, sends no progress event.
		if (statusList != null) {
			List<String> statues = new ArrayList<String>(statusList);
			if (isDebugReport) {
				// For report-enabled task items, the list passed on comes from addShowListNetMsg
				// instead of the copy.
				statues = rmanager.addShowListNetMsg(statusList,
						caseObject.getLanguage(), taskItemID);
			}

			AutoEngineExecutionStateNotifier.getInstance()
					.notifyOnSingleCaseProgress(manager, caseObject,
							(ArrayList<String>) statues);
		}
	}

	private void sendKPIInfo(String progressKPI, String sectionKPI,
			String finalKPI) {
		// Example: "50%" is sent once, a repeated "50%" is skipped, and null or "" is never sent;
		// the same holds for section and final KPIs.
		if (!TextUtils.isEmpty(progressKPI)&& !progressKPI.equals(progressKPI_temp)) {
			AutoEngineExecutionStateNotifier.getInstance()
					.notifyOnSingleCaseProgressKPI(manager, caseObject,progressKPI);
			progressKPI_temp = progressKPI;
		}

		if (!TextUtils.isEmpty(sectionKPI)&& !sectionKPI.equals(sectionKPI_temp)) {
			AutoEngineExecutionStateNotifier.getInstance()
					.notifyOnSingleCaseSectionKPI(manager, caseObject,sectionKPI);
			sectionKPI_temp = sectionKPI;
		}

		if (!TextUtils.isEmpty(finalKPI)&& !finalKPI.equals(finalKPI_temp)) {
			AutoEngineExecutionStateNotifier.getInstance()
					.notifyOnSingleCaseFinalKPI(manager, caseObject,finalKPI);
			finalKPI_temp = finalKPI;
		}
	}

	/**
	 * Blocks the caller, checking once a second; returns immediately when setup failed or
	 * executeCaseAction was never called.
	 */
	public void waitForThreadEnd() {
		while (!isTaskThreadFinish()) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * caseObject.clear() is called before the reference is dropped; the executor cannot run again
	 * after this.
	 */
	public void clear() {
		localClass = null;
		instance = null;
		paramBundle4Test = null;

		if (caseObject != null) {
			caseObject.clear();
			caseObject = null;
		}

		teardown = null;
		setupTest = null;
		stopExecute = null;
		executeTest = null;
		isFinishMethod = null;
		checkStatus = null;
	}
	
	/**
	 * Inner DexClassLoader marked Serializable, which lets getSettings store it with
	 * Bundle.putSerializable.
	 */
	public class MyDexClassLoader extends DexClassLoader implements Serializable{

		private static final long serialVersionUID = 1L;
		public MyDexClassLoader(String dexPath, String optimizedDirectory,
				String libraryPath, ClassLoader parent) {
			super(dexPath, optimizedDirectory, libraryPath, parent);
		}
		
	}
}
