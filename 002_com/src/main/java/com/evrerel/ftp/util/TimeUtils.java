/*
 * Holds shared number formats and returns the current time formatted by DateFormater.format7.
 */
package com.evrerel.ftp.util;

import java.text.DecimalFormat;

public class TimeUtils {

	/**
	 * Rounds to a whole number, e.g. 3.7 gives "4".
	 */
	public static DecimalFormat decFormat = new DecimalFormat("0");

	/**
	 * Keeps two decimal places, e.g. 3.14159 gives "3.14".
	 */
	public static DecimalFormat decFormat1 = new DecimalFormat("0.00");

	public static String getTime() {
		long current = System.currentTimeMillis();

		return DateFormater.format7(current);
	}

}
