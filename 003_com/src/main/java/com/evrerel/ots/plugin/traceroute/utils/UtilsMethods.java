/*
 * Holds one shared date format with millisecond precision; SimpleDateFormat is not thread-safe.
 */
package com.evrerel.ots.plugin.traceroute.utils;

import java.text.SimpleDateFormat;

public class UtilsMethods {

	public static SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
}
