package com.chinamobile.ots.util.jcommon;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间格式化工具：把毫秒时间转换为报告、文件名及请求中使用的时间字符串
 */
public class DateFormater {

	/**
	 * Time stamp in report and log file names, e.g. 2015_08_19_20_39_43_123.
	 */
	public static String format4(long time) {
		return format("yyyy_MM_dd_HH_mm_ss_SSS", time);
	}

	/**
	 * Day of a report folder, e.g. 2015_08_19.
	 */
	public static String format5(long time) {
		return format("yyyy_MM_dd", time);
	}

	/**
	 * Compact stamp for the ts request parameter and crash file names, e.g. 20150819203943.
	 */
	public static String format6(long time) {
		return format("yyyyMMddHHmmss", time);
	}

	/**
	 * Readable time in CSV rows and report headers, e.g. 2015-08-19 20:39:43.
	 */
	public static String format7(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	/**
	 * Readable time with milliseconds for error messages, e.g. 2015-08-19 20:39:43:123.
	 */
	public static String format11(long time) {
		return format("yyyy-MM-dd HH:mm:ss:SSS", time);
	}

	/**
	 * A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.US keeps the
	 * digits ASCII in file names.
	 */
	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.US).format(time);
	}
}
