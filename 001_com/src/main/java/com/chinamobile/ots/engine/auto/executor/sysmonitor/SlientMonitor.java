/*
 * Runs a one-shot background system monitor and then uploads its report. startSlientMonitor builds
 * a SystemMonitorConf: a CSV report path stamped with the current time, a zip directory,
 * intervals, flags, item JSON taken from the list given to setMonitorConfig, and a language. It
 * then starts a SystemMonitorExecutor under type ID "09002". A timer stops the monitor after 60
 * seconds unless stopSlientMonitor gets there first. Both paths pass through markMonitorStop, so
 * only the first one stops the executor and uploads the report through EngineProxy.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.content.Context;

import com.chinamobile.ots.engine.callback.EngineProxy;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jcommon.MD5Builder;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动系统监测程序
 *
 */
public class SlientMonitor {

	/**
	 * 监测进程对象
	 */
	private SystemMonitorExecutor monitorCaseObject;
	private Context mContext;

	/**
	 * Starts true so that a stop request before any start does nothing; it is set false only once
	 * the executor has started.
	 */
	private volatile boolean isMonitorStop = true;
	/**
	 * Holds the timer from the latest start so that a manual stop can cancel the pending 60-second
	 * task.
	 */
	private Timer monitorTimer;
	/**
	 * 监测项配置
	 */
	private List<SystemMonitorItem> monitorConfig = null;

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public SlientMonitor(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置监测项配置
	 *
	 * @param monitorConfig
	 */
	public void setMonitorConfig(List<SystemMonitorItem> monitorConfig) {
		this.monitorConfig = monitorConfig;
	}

	/**
	 * 启动静默监测
	 *
	 * @param language
	 */
	public void startSlientMonitor(String language) {

		// The timestamp makes each run's CSV file name distinct, so a new run does not reuse an
		// earlier report file.
		String reportCreatetime = DateFormater.format4(System
				.currentTimeMillis());
		String reportPath = OTSDirManager
				.getFullPath(OTSDirManager.OTS_MONITOR_REPORT);
		String monitorReportOutputFileName = "00000000_09002.000_0-"
				+ reportCreatetime + ".monitor.csv";

		SystemMonitorConf monitorConfiguration = new SystemMonitorConf();
		monitorConfiguration.reportFilePath = reportPath + File.separator
				+ monitorReportOutputFileName;
		// The trailing separator makes the zip directory path usable as a prefix for file names.
		monitorConfiguration.reportZipDirPath = OTSDirManager
				.getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL)
				+ File.separator;
		monitorConfiguration.recordInterval = 10;
		monitorConfiguration.writeReportInterval = 2;
		monitorConfiguration.isconsum = true;
		monitorConfiguration.isdischarge = true;
		monitorConfiguration.isvillage = true;
		monitorConfiguration.isitemconsum = true;
		// getJsonParam reads monitorConfig now, so items set through setMonitorConfig after this
		// call do not reach this run.
		monitorConfiguration.jsonParam = getJsonParam();
		// Null and empty strings both fall back to "en"; other values are lower-cased, so "ZH"
		// becomes "zh".
		language = (null != language) ? language.toLowerCase() : null;
		monitorConfiguration.languageCode = (null != language && !language
				.equals("")) ? language : "en";
		monitorCaseObject = new SystemMonitorExecutor(mContext,
				monitorConfiguration, "09002");
		monitorCaseObject.startMonitorThread();

		// Cleared only after the executor has started, so a stop that races with start finds the
		// flag still true and does nothing.
		isMonitorStop = false;
		// 一分钟后自动停止监测并上传报告
		monitorTimer = new Timer();
		SlientMonitorStopTask monitorTask = new SlientMonitorStopTask(monitorTimer);
		// One-shot delay of 60 * 1000 ms, that is 60 seconds.
		monitorTimer.schedule(monitorTask, 60 * 1000);
	}

	/**
	 * Auto-stop task that runs on the Timer's own thread once the delay expires.
	 */
	private class SlientMonitorStopTask extends TimerTask {

		private final Timer timer;

		SlientMonitorStopTask(Timer timer) {
			this.timer = timer;
		}

		@Override
		public void run() {
			// Cancelling from inside the task ends the Timer thread; the task is one-shot, so it
			// has no further use.
			timer.cancel();
			// If stopSlientMonitor has already claimed the stop, this returns false and the report
			// is not uploaded a second time.
			if (SlientMonitor.this.markMonitorStop()) {
				SlientMonitor.this.stopSlientMonitorAction();
				SlientMonitor.this.uploadSlientMonitorReport();
			}
		}

	}

	/**
	 * 停止静默监测
	 */
	public void stopSlientMonitor() {
		// Only the first caller after a start gets true, so a repeated stop, or a stop after the
		// timer has fired, does nothing.
		if (markMonitorStop()) {
			if (monitorTimer != null) {
				monitorTimer.cancel();
			}
			// Stopping can block for up to about ten seconds inside
			// SystemMonitorExecutor.stopMonitorThread, so it runs off the caller's thread.
			new Thread() {
				public void run() {
					stopSlientMonitorAction();
					try {
						// The upload starts 800 ms after the stop call returns.
						Thread.sleep(800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					uploadSlientMonitorReport();
				};
			}.start();
		}

	}

	// 获取监测数据配置
	private String getJsonParam() {
		// Produces an array of objects, each with monitorConsumeName and
		// monitorConsumePackageName; a null or empty list yields "[]".
		StringBuilder jsonstr = new StringBuilder();
		try {
			jsonstr.append('[');
			if (monitorConfig != null) {
				for (SystemMonitorItem v : monitorConfig) {
					jsonstr.append('{');
					jsonstr.append("\"monitorConsumeName\":\"")
							.append(v.getMonitorConsumeName()).append("\",");
					jsonstr.append("\"monitorConsumePackageName\":\"")
							.append(v.getMonitorConsumePackageName())
							.append("\"");
					jsonstr.append("},");
				}
				// 去掉最后一个逗号
				if (jsonstr.charAt(jsonstr.length() - 1) == ',') {
					// Each item ends with "},", so the last comma is removed. Two items give
					// "[{..},{..}]" instead of "[{..},{..},]".
					jsonstr.deleteCharAt(jsonstr.length() - 1);
				}
			}
			jsonstr.append(']');

		} catch (Exception e) {

		}
		return jsonstr.toString();
	}

	/**
	 * Synchronized test-and-set. It returns whether monitoring was running and marks it stopped in
	 * one step, so the timer task and a manual stop cannot both pass.
	 */
	private synchronized boolean markMonitorStop() {
		boolean wasRunning = !isMonitorStop;
		isMonitorStop = true;
		return wasRunning;
	}

	/**
	 * Setting the flag again keeps it true when this is reached from either stop path.
	 */
	private void stopSlientMonitorAction() {
		isMonitorStop = true;
		if (monitorCaseObject != null) {
			monitorCaseObject.stopMonitorThread();
		}
	}

	/**
	 * 上传系统监测报告
	 */
	private void uploadSlientMonitorReport() {
		// The package name is hashed with MD5 to form the app ID. If MD5 is unavailable, the plain
		// package name is sent instead.
		String mAppID = EnvironmentInfo.getInstance().getOtsInfo()
				.getOtsPackageName();
		try {
			mAppID = MD5Builder.getMD5(mAppID);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reads the configuration back from the executor, so it reports the path last set there,
		// including any update made through updateMonitorReportFilePath.
		SystemMonitorConf monitorConfiguration = monitorCaseObject
				.getMonitorConfiguration();
		EngineProxy.getInstance().uploadResult(mAppID,
				"09002",
				monitorConfiguration.reportFilePath,
				monitorConfiguration.reportZipDirPath, true, true, true);
	}

}
