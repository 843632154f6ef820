package com.chinamobile.ots.util.jlog;

/**
 * 日志器接口：OTSLog把每条日志分发给已注册的日志器
 */
public interface IOTSLogger {

	/**
	 * Called once when the logger is registered with OTSLog.
	 */
	void setup();

	/**
	 * Called when the logger is removed from OTSLog.
	 */
	void teardown();

	void logPringln(String tag, String msg);
}
