/*
 * Gathers what one case run needs: the CaseItem description, identifiers, the plugin file and
 * class to load, output paths for reports, logs, temp and data, and flags that switch on side
 * tasks during the test. The side tasks (monitoring, packet capture, device-info writing) are
 * attached as objects so the running case can reach them. All members are plain properties.
 * clear() drops the four object references after a run but leaves the strings and flags readable,
 * so report paths stay available to code still holding the CaseObject.
 */
package com.chinamobile.ots.engine.auto.model;

import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapExecuteObject;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExecutor;

/**
 * 用例对象：一次用例执行所需的全部信息（用例包描述、插件、报告路径及测试时的附带任务）
 */
public class CaseObject {
	private String appID;
	private String language;
	/** 用例包描述 */
	private CaseItem caseItem;
	/** 计划ID，手动执行时为00000000 */
	private String planID;
	/**
	 * Kept as text here, while TaskObject keeps its excuteid as an int, so whoever fills this from
	 * a task converts the value.
	 */
	private String executeID;
	private String taskName;
	/** 用例在用例集中的序号 */
	private int caseIndexID;
	/** 是否在任意网络下上传报告 */
	private boolean uploadReportAnyNW;
	/** 用例结束后是否自动上传报告目录 */
	private boolean uploadReportAuto;
	/** 测试时是否同时监控 */
	private boolean monitorCase;
	/** 测试时是否同时抓包 */
	private boolean capturePacket;
	/** 测试时是否记录设备信息 */
	private boolean deviceInfo;
	/** 测试时是否记录eventlogger */
	private boolean eventlogger;
	/** 本次执行的报告目录 */
	private String caseReportOutputPath;
	/** 报告打包目录 */
	private String caseReportZipPath;
	/** 摘要报告(.summary.csv)的绝对路径 */
	private String caseAbstractReportFilePathAbsolute;
	/** 明细报告(.detail.csv)的绝对路径 */
	private String caseDetailReportFilePathAbsolute;
	/**
	 * The temp, data and log directories have no default; a case that never sets them reads null.
	 */
	private String caseTempPath;
	private String caseDataPath;
	private String caseLogPath;
	/** 插件文件名 */
	private String caseCapacityFileName;
	/** 插件启动类全名 */
	private String caseCapacityClassName;
	/** 监控任务 */
	private SystemMonitorExecutor monitorCaseObject;
	/** 抓包任务 */
	private PcapExecuteObject pcapExecuteObject;
	/** 设备信息写入任务 */
	private DevicewriteCsv deviceInfoWriter;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public CaseItem getCaseItem() {
		return caseItem;
	}

	public void setCaseItem(CaseItem caseItem) {
		this.caseItem = caseItem;
	}

	public String getPlanID() {
		return planID;
	}

	public void setPlanID(String planID) {
		this.planID = planID;
	}

	public String getExecuteID() {
		return executeID;
	}

	public void setExecuteID(String executeID) {
		this.executeID = executeID;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getCaseIndexID() {
		return caseIndexID;
	}

	/**
	 * Stored as given; nothing checks it against the case count or requires it to start at any
	 * particular value.
	 */
	public void setCaseIndexID(int caseIndexID) {
		this.caseIndexID = caseIndexID;
	}

	public boolean isUploadReportAnyNW() {
		return uploadReportAnyNW;
	}

	public void setUploadReportAnyNW(boolean uploadReportAnyNW) {
		this.uploadReportAnyNW = uploadReportAnyNW;
	}

	public boolean isUploadReportAuto() {
		return uploadReportAuto;
	}

	public void setUploadReportAuto(boolean uploadReportAuto) {
		this.uploadReportAuto = uploadReportAuto;
	}

	public boolean isMonitorCase() {
		return monitorCase;
	}

	public void setMonitorCase(boolean monitorCase) {
		this.monitorCase = monitorCase;
	}

	public boolean isCapturePacket() {
		return capturePacket;
	}

	public void setCapturePacket(boolean capturePacket) {
		this.capturePacket = capturePacket;
	}

	public boolean isDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(boolean deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public boolean isEventlogger() {
		return eventlogger;
	}

	public void setEventlogger(boolean eventlogger) {
		this.eventlogger = eventlogger;
	}

	public String getCaseReportOutputPath() {
		return caseReportOutputPath;
	}

	/**
	 * The output directory and the zip directory are set separately; setting one does not derive
	 * the other.
	 */
	public void setCaseReportOutputPath(String caseReportOutputPath) {
		this.caseReportOutputPath = caseReportOutputPath;
	}

	public String getCaseReportZipPath() {
		return caseReportZipPath;
	}

	public void setCaseReportZipPath(String caseReportZipPath) {
		this.caseReportZipPath = caseReportZipPath;
	}

	public String getCaseAbstractReportFilePathAbsolute() {
		return caseAbstractReportFilePathAbsolute;
	}

	public void setCaseAbstractReportFilePathAbsolute(String caseAbstractReportFilePathAbsolute) {
		this.caseAbstractReportFilePathAbsolute = caseAbstractReportFilePathAbsolute;
	}

	public String getCaseDetailReportFilePathAbsolute() {
		return caseDetailReportFilePathAbsolute;
	}

	public void setCaseDetailReportFilePathAbsolute(String caseDetailReportFilePathAbsolute) {
		this.caseDetailReportFilePathAbsolute = caseDetailReportFilePathAbsolute;
	}

	public String getCaseTempPath() {
		return caseTempPath;
	}

	public void setCaseTempPath(String caseTempPath) {
		this.caseTempPath = caseTempPath;
	}

	public String getCaseDataPath() {
		return caseDataPath;
	}

	public void setCaseDataPath(String caseDataPath) {
		this.caseDataPath = caseDataPath;
	}

	public String getCaseLogPath() {
		return caseLogPath;
	}

	public void setCaseLogPath(String caseLogPath) {
		this.caseLogPath = caseLogPath;
	}

	public String getCaseCapacityFileName() {
		return caseCapacityFileName;
	}

	public void setCaseCapacityFileName(String caseCapacityFileName) {
		this.caseCapacityFileName = caseCapacityFileName;
	}

	public String getCaseCapacityClassName() {
		return caseCapacityClassName;
	}

	public void setCaseCapacityClassName(String caseCapacityClassName) {
		this.caseCapacityClassName = caseCapacityClassName;
	}

	/**
	 * Flags and task objects are set independently: a true monitorCase does not create this
	 * object, and after clear() the flag may still be true while this returns null, so check for
	 * null before use; the same holds for the pcap and device-info getters.
	 */
	public SystemMonitorExecutor getMonitorCaseObject() {
		return monitorCaseObject;
	}

	public void setMonitorCaseObject(SystemMonitorExecutor monitorCaseObject) {
		this.monitorCaseObject = monitorCaseObject;
	}

	public PcapExecuteObject getPcapExecuteObject() {
		return pcapExecuteObject;
	}

	public void setPcapExecuteObject(PcapExecuteObject pcapExecuteObject) {
		this.pcapExecuteObject = pcapExecuteObject;
	}

	public DevicewriteCsv getDeviceInfoWriter() {
		return deviceInfoWriter;
	}

	public void setDeviceInfoWriter(DevicewriteCsv deviceInfoWriter) {
		this.deviceInfoWriter = deviceInfoWriter;
	}

	/**
	 * 用例执行结束后释放所引用的对象
	 */
	public void clear() {
		// Nulling caseItem too means getCaseItem() returns null afterward, so call clear() only
		// once reports and notifications no longer need the case description.
		caseItem = null;
		monitorCaseObject = null;
		pcapExecuteObject = null;
		deviceInfoWriter = null;
	}
}
