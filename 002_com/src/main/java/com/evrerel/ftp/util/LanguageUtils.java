/*
 * Static shortcuts that forward key lookups to the shared LanguageManager, which must already be
 * initialized.
 */
package com.evrerel.ftp.util;

public class LanguageUtils {
	public static String getAttrByKey(String key) {
		return LanguageManager.getInstance().getString(key);
	}

	public static String getAttrByKey(String key, Object... param) {
		return LanguageManager.getInstance().getString(key, param);
	}

}
