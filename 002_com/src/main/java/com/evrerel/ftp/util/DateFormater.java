package com.evrerel.ftp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times of the report rows.
 */
public class DateFormater {

	/**
	 * For example "2016-03-01 14:05:09".
	 */
	public static String format7(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}
}
