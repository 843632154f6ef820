package com.example.datiba.tools;

import com.example.datiba.utils.SerUrlS;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串与转换工具
 */
public class Tools {

	/**
	 * Turns an HTML question title into plain text for messages: tags are dropped, the common
	 * entities are decoded and the result is trimmed. Null gives "".
	 */
	public static String FilterStr(String str) {
		if (str == null) {
			return "";
		}
		String dest = str.replaceAll("(?s)<[^>]*>", "");
		dest = dest.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
		return dest.trim();
	}

	/**
	 * Every match of the pattern (case-insensitive) in str, as its first group, or as the whole
	 * match when the pattern has no group. For the img/embed patterns that is the src value.
	 */
	public static ArrayList<String> GetRegData(String str, String regex) {
		ArrayList<String> list = new ArrayList<String>();
		if (str == null || regex == null) {
			return list;
		}
		Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(str);
		while (m.find()) {
			list.add(m.groupCount() > 0 ? m.group(1) : m.group());
		}
		return list;
	}

	/**
	 * Every whole match of the pattern (case-insensitive) in str, e.g. the complete img tag, so
	 * callers can cut it out of the text.
	 */
	public static ArrayList<String> GetRegDataAll(String str, String regex) {
		ArrayList<String> list = new ArrayList<String>();
		if (str == null || regex == null) {
			return list;
		}
		Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(str);
		while (m.find()) {
			list.add(m.group());
		}
		return list;
	}

	/**
	 * True when the whole string matches the pattern. Null gives false.
	 */
	public static boolean IsRegex(String regex, String str) {
		if (regex == null || str == null) {
			return false;
		}
		try {
			return Pattern.matches(regex, str);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same as SerUrlS.replaceBlank: each tab, CR or LF becomes "^".
	 */
	public static String replaceBlank(String str) {
		return SerUrlS.replaceBlank(str);
	}

	/**
	 * The trimmed string as an int, or defValue when it is null or not a number.
	 */
	public static int safeConvertInt(String str, int defValue) {
		if (str == null) {
			return defValue;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * The trimmed string as a double, or defValue when it is null or not a number.
	 */
	public static double safeConvertDouble(String str, double defValue) {
		if (str == null) {
			return defValue;
		}
		try {
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
