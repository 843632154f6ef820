package com.chinamobile.ots.engine.auto.executor.sysmonitor;

/**
 * 使用方可改的监测设置
 */
public class SystemMonitorExternalSettings {
	/** 用例执行期间监测的采样间隔，秒 */
	public static int monitor_interval = 1;
}
