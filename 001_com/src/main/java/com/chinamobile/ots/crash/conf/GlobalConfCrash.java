package com.chinamobile.ots.crash.conf;

import com.chinamobile.ots.crash.callback.ICrashCallback;

/**
 * 崩溃捕获的全局配置，保存处理崩溃的回调
 */
public class GlobalConfCrash {

	private static volatile ICrashCallback callback;

	/**
	 * Replaces any earlier callback. Until this is called, crashes are only passed on to the
	 * previous handler.
	 */
	public static void init(ICrashCallback crashCallback) {
		callback = crashCallback;
	}

	public static ICrashCallback getCallback() {
		return callback;
	}
}
