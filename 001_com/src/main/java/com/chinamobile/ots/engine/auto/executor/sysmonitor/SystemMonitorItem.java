/*
 * Plain holder for one application whose resource use is watched on its own, pairing a name with a
 * package name; both start null and change only through the setters.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

/**
 * 需单独监测资源消耗的一个应用
 */
public class SystemMonitorItem {

	private String monitorConsumeName;
	private String monitorConsumePackageName;

	public String getMonitorConsumeName() {
		return monitorConsumeName;
	}

	public void setMonitorConsumeName(String monitorConsumeName) {
		this.monitorConsumeName = monitorConsumeName;
	}

	public String getMonitorConsumePackageName() {
		return monitorConsumePackageName;
	}

	public void setMonitorConsumePackageName(String monitorConsumePackageName) {
		this.monitorConsumePackageName = monitorConsumePackageName;
	}
}
