package com.evrerel.ftp.util;

public class StringFormatUtil {
	/**
	 * Starts a new CRLF line with time, then appends each value after a comma, so
	 * format("t","a","b") gives "\r\nt,a,b".
	 */
	public static String format(String time, String... value){
		StringBuffer sb = new StringBuffer();
		sb.append("\r\n"+time);
		if(value != null && value.length>0){

			for (String s : value) {
				sb.append(","+s);
			}
		}
		return sb.toString();
	}
}
