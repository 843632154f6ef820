/*
 * Wraps android.util.Log at debug level under one fixed tag; String.valueOf writes a null message
 * as the text "null" instead of failing.
 */
package com.belratix.mandroid.tools;

import android.util.Log;

/**
 * SDK内部日志，只写到logcat
 */
public class TLog {
	private static final String TAG = "belratix";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(Throwable t) {
		Log.d(TAG, String.valueOf(t), t);
	}

	public static void log(String msg, Throwable t) {
		Log.d(TAG, String.valueOf(msg), t);
	}
}
