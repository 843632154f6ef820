/*
 * Prints each message to standard output as "tag: " + tag + ", msg" + msg; setup and teardown do
 * nothing.
 */
package com.chinamobile.ots.util.jlog;

/**
 * 默认日志器：将日志打印到标准输出
 */
public class OTSLogcatLogger implements IOTSLogger {

	@Override
	public void logPringln(String tag, String msg) {
		System.out.println("tag: " + tag + ", msg" + msg);
	}

	@Override
	public void setup() {
		
	}

	@Override
	public void teardown() {
		
	}

}
