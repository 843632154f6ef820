/*
 * Public-field parameter object with only Java's defaults: ints start at 0, booleans false and
 * Strings null, so an unset interval reads as 0.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

/**
 * 系统监测配置，作为参数交给监测插件（MonitorXxx）
 */
public class SystemMonitorConf {
	/** 监测报告文件路径 */
	public String reportFilePath;
	/** 报告打包目录 */
	public String reportZipDirPath;
	/** 采样间隔，秒 */
	public int recordInterval;
	/** 每采样几次写一次报告 */
	public int writeReportInterval;
	/** 数据保存时长 */
	public int dataStoreTime;
	/** 需单独监测消耗的应用，JSON数组 */
	public String jsonParam;
	public boolean isconsum;
	public boolean isdischarge;
	public boolean isitemconsum;
	public boolean isvillage;
	public String languageCode;
}
