/*
 * Combines three public report path fields, which are set and read directly, with private manual
 * capture settings behind accessors. All manual settings except the flag are Strings, so stop
 * type, task time, package size and timeout stay as unparsed text with no units or checks here.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

/**
 * 抓包配置：报告路径，以及手动抓包时的停止方式、时长、包大小和超时
 */
public class PcapConfiguration {
	public String reportDetailFilePath;
	public String reportAbstractFilePath;
	public String reportZipDirPath;

	private boolean manual;
	private String stopType;
	private String taskTime;
	private String packageSize;
	private String timeOut;

	public boolean isManual() {
		return manual;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}

	public String getStopType() {
		return stopType;
	}

	public void setStopType(String stopType) {
		this.stopType = stopType;
	}

	public String getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	public String getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}

	public String getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}
}
