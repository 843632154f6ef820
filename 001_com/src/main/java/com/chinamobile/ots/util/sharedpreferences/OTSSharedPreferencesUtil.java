/*
 * Wraps one Android preferences file, opened in private mode at construction, for reading strings
 * with a default and writing them one key at a time.
 */
package com.chinamobile.ots.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于Android SharedPreferences的字符串存取工具
 */
public class OTSSharedPreferencesUtil {

	/**
	 * The preferences file used when no name is given.
	 */
	private static final String DEFAULT_NAME = "ots_shared_preferences";

	private SharedPreferences sp;

	public OTSSharedPreferencesUtil(Context context) {
		this(context, DEFAULT_NAME);
	}

	public OTSSharedPreferencesUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setString(String key, String value) {
		// commit writes before returning, and each call stores only this one key.
		sp.edit().putString(key, value).commit();
	}
}
