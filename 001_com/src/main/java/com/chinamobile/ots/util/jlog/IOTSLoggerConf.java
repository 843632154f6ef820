package com.chinamobile.ots.util.jlog;

/**
 * 日志配置
 */
public class IOTSLoggerConf {

	/**
	 * OTSLog outputs nothing unless this is true. The engine copies OTSEngineConf.isDebug here.
	 */
	public static boolean DEBUG = false;
}
