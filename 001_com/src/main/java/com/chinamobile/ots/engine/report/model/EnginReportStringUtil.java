/*
 * Static helpers that normalize text for report cells: missing values become "--" or "N/A", and
 * addQuotes turns a value into a quoted CSV field with embedded quotes doubled.
 */
package com.chinamobile.ots.engine.report.model;

import android.text.TextUtils;

public class EnginReportStringUtil {
	public static String na_Unknown2Line(String str) {
		String tmp = str;
		if (tmp == null) {
			tmp = "--";
		} else if (TextUtils.isEmpty(tmp)) {
			tmp = "--";
		} else {
			if (tmp.equalsIgnoreCase("null")) {
				tmp = "--";
			} else {
				// Replaces substrings, case-sensitively, not whole values: "UNKNOWN/5" becomes
				// "--/5".
				tmp = tmp.replace("N/A", "--").replace("UNKNOWN", "--");
			}
		}
		return tmp;
	}

	public static String verifyToNa(String str) {
		return TextUtils.isEmpty(str) ? "N/A" : str;
	}
	public static String addQuotes(String target){
		String target_new=target;
		if(target.contains("\""))
		{
			target_new=target_new.replaceAll("\"", "\"\"");
		}
		target_new="\""+target_new+"\"";
		return target_new;
	}
}
