package com.cmcc.datiba.utils;

import com.cmcc.framework.log.LogTracer;

/**
 * Logs any uncaught exception (LogTracer critical level, so it also lands in the log file) and
 * then hands it on to the handler that was installed before, which normally ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = CrashHandler.class.getSimpleName();

	private static CrashHandler mInstance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (mInstance == null) {
			mInstance = new CrashHandler();
		}
		return mInstance;
	}

	/** Installs this handler; calling it again changes nothing. */
	public synchronized void init() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			LogTracer.printLogLevelCritical(TAG, "uncaught exception in thread " + thread.getName());
			LogTracer.printException(ex);
		} catch (Throwable ignored) {
			// logging must never hide the crash
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
