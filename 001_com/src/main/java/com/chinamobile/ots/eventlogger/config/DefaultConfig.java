/*
 * Holds the default log report version as a mutable static string.
 */
package com.chinamobile.ots.eventlogger.config;

public class DefaultConfig {
	
	/**
	 * 记录日志报告版本
	 */
	public static String defaultVersionCode = "1.0.0";
	
}
