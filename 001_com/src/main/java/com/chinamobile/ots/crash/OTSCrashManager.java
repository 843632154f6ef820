package com.chinamobile.ots.crash;

import android.util.Log;

import com.chinamobile.ots.crash.callback.ICrashCallback;
import com.chinamobile.ots.crash.conf.GlobalConfCrash;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理器：生成并上传崩溃报告、关闭SDK，再交给原来的处理器
 */
public class OTSCrashManager implements Thread.UncaughtExceptionHandler {

	private static boolean enabled = false;

	private final Thread.UncaughtExceptionHandler previous;

	private OTSCrashManager(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	/**
	 * Installs the handler once per process, so calling this again does not chain it to itself.
	 */
	public static synchronized void enable() {
		if (enabled) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new OTSCrashManager(
				Thread.getDefaultUncaughtExceptionHandler()));
		enabled = true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ICrashCallback callback = GlobalConfCrash.getCallback();
		// A failing callback is only logged, so the crash still reaches the previous handler.
		try {
			if (callback != null) {
				StringWriter writer = new StringWriter();
				ex.printStackTrace(new PrintWriter(writer));
				String reportPath = callback.handleCrashCreateReport(writer.toString());
				callback.handleCrashUploadReport(reportPath);
				callback.handleCrashCloseSDK();
			}
		} catch (Throwable e) {
			Log.e("OTSCrashManager", "crash handling failed", e);
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}
}
