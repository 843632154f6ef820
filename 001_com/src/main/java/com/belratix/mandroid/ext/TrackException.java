package com.belratix.mandroid.ext;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 统计模块异常
 * Unchecked, so the entry points can call Track.assertInitialized without declaring it.
 */
public class TrackException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TrackException(String message) {
		super(message);
	}

	/**
	 * 取得异常堆栈的文本
	 * @param t 异常, null gives ""
	 */
	public static String getStackTraceAsString(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
