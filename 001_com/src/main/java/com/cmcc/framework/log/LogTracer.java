package com.cmcc.framework.log;

import android.content.Context;
import android.util.Log;

import com.cmcc.datiba.utils.DTBConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide log entry. A message is written only when its level is at least the level given to
 * init (LOG_LEVEL meta-data): 1 shows everything, 2 hides debug lines, 3 keeps only critical
 * lines and exceptions, anything higher shows nothing. Every shown line goes to logcat; critical
 * lines and exceptions are also appended to a daily file under DTBConstants.LOG_FILE_FOLDER_NAME
 * (or the app's external "logs" dir when that folder can't be created).
 */
public class LogTracer {

	public static final int LOG_LEVEL_DEBUG = 1;
	public static final int LOG_LEVEL_RELEASE = 2;
	public static final int LOG_LEVEL_CRITICAL = 3;

	private static final String TAG = "LogTracer";

	/** Output targets per level, as LogOutputType flags. */
	private static final int NORMAL_OUTPUT = LogOutputType.CONSOLE_LOG_OUTPUT;
	private static final int CRITICAL_OUTPUT = LogOutputType.CONSOLE_LOG_OUTPUT | LogOutputType.FILE_LOG_OUTPUT;

	/** Before init everything is shown on the console; there is no log file yet. */
	private static int sLogLevel = LOG_LEVEL_DEBUG;
	private static File sLogDir;

	public static void init(Context context, int level) {
		sLogLevel = level;
		File dir = new File(DTBConstants.LOG_FILE_FOLDER_NAME);
		if (!dir.isDirectory() && !dir.mkdirs() && context != null) {
			dir = context.getExternalFilesDir("logs");
		}
		sLogDir = dir;
	}

	public static void printLogLevelDebug(String tag, String msg) {
		print(LOG_LEVEL_DEBUG, NORMAL_OUTPUT, Log.DEBUG, tag, msg);
	}

	public static void printLogLevelRelease(String tag, String msg) {
		print(LOG_LEVEL_RELEASE, NORMAL_OUTPUT, Log.INFO, tag, msg);
	}

	public static void printLogLevelCritical(String tag, String msg) {
		print(LOG_LEVEL_CRITICAL, CRITICAL_OUTPUT, Log.ERROR, tag, msg);
	}

	/** Logged at critical level with the full stack trace. */
	public static void printException(Throwable e) {
		if (e == null) {
			return;
		}
		print(LOG_LEVEL_CRITICAL, CRITICAL_OUTPUT, Log.ERROR, TAG, Log.getStackTraceString(e));
	}

	private static void print(int level, int output, int priority, String tag, String msg) {
		if (level < sLogLevel) {
			return;
		}
		if (tag == null) {
			tag = TAG;
		}
		if (msg == null) {
			msg = "null";
		}
		if ((output & LogOutputType.CONSOLE_LOG_OUTPUT) != 0) {
			Log.println(priority, tag, msg);
		}
		if ((output & LogOutputType.FILE_LOG_OUTPUT) != 0) {
			writeFile(tag, msg);
		}
	}

	private static synchronized void writeFile(String tag, String msg) {
		if (sLogDir == null) {
			return;
		}
		Date now = new Date();
		String name = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log";
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(new File(sLogDir, name), true), "UTF-8");
			writer.write(time + " " + tag + ": " + msg + "\n");
		} catch (Exception e) {
			// The file is best effort; the console already has the line.
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
}
