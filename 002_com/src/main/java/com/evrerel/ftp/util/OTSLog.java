/*
 * Wraps android.util.Log and System.out so that every call is dropped unless isDebug is true,
 * which it is not by default. Tags and console messages are prefixed with wgwString.
 */
package com.evrerel.ftp.util;

import android.util.Log;

public class OTSLog {

	/**
	 * Public and mutable; setting it to true turns all output on.
	 */
	public static boolean isDebug = false;
	private static String wgwString = "";

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(wgwString + tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable e) {
		if (isDebug) {
			Log.e(wgwString + tag, msg, e);
		}
	}

	public static void w(String tag, String msg, Throwable e) {
		if (isDebug) {
			Log.w(wgwString + tag, msg, e);
		}

	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(wgwString + tag, msg);
		}

	}

	public static void i(String tag, String msg) {

		if (isDebug) {
			Log.i(wgwString + tag, msg);
		}

	}

	public static void out(String msg) {
		if (isDebug) {
			System.out.println(wgwString + msg);
		}
	}


}
