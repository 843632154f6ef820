/*
 * Keeps a few user and app settings as key/value pairs in the private SharedPreferences file
 * "config". Each public save/read pair binds one setting to a fixed key and hands off to a private
 * typed helper. The helpers open the file on every call and write synchronously with commit().
 * When the context or key is null they do nothing, or return the caller's default. addListener and
 * removeListener work on the same file, so a registered listener sees changes made through any of
 * the save methods.
 */
package com.cmcc.datiba.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettingManager {
	
	/**
	 * Every helper and both listener methods open this one file name, so all keys share a single
	 * namespace; renaming it would leave earlier stored values unread.
	 */
	private static final String USER_PREFERENCES_FILE = "config";
	private static final String IS_FIRST_LAUNCH = "is_first_launch";
	private static final String SIGN_IN_DATE = "sign_in_date";
	private static final String USER_LAST_LOGIN_IP = "user_last_login_ip";
	private static final String USER_ID = "user_id";
	private static final String USER_TYPE = "user_type";
	private static final String USER_PASSWORD="user_password";
	private static final String USER_NAME="user_name";

	public static void saveSignInDate(Context context, String signInDate) {
		AppSettingManager.saveString(context, signInDate, SIGN_IN_DATE);
	}

	public static String readSignInDate(Context context) {
		// Returns "" when no date has been saved or the context is null.
		return AppSettingManager.readString(context, SIGN_IN_DATE, "");
	}

	public static void saveIsFirstLaunch(Context context, boolean isFirst) {
		AppSettingManager.saveBoolean(context, isFirst, IS_FIRST_LAUNCH);
	}

	public static boolean readIsFirstLaunch(Context context) {
		// Defaults to true, so a fresh install with nothing stored reads as a first launch until
		// saveIsFirstLaunch(context, false) is called.
		return AppSettingManager.readBoolean(context, IS_FIRST_LAUNCH, true);
	}
	
	public static void savePassword(Context context, String password) {
		AppSettingManager.saveString(context, password, USER_PASSWORD);
	}

	public static String readPassword(Context context) {
		return AppSettingManager.readString(context, USER_PASSWORD, "");
	}
	
	public static void saveLastLoginIp(Context context, String lastLoginIp) {
		AppSettingManager.saveString(context, lastLoginIp, USER_LAST_LOGIN_IP);
	}

	public static String readLastLoginIp(Context context) {
		// Returns a fixed default address when no IP has been saved.
		return AppSettingManager.readString(context, USER_LAST_LOGIN_IP, "203.0.113.10");
	}

	public static void saveUserName(Context context, String userName) {
		AppSettingManager.saveString(context, userName, USER_NAME);
	}

	public static String readUserName(Context context) {
		return AppSettingManager.readString(context, USER_NAME, "");
	}
	
	public static void saveUserId(Context context, String userId) {
		AppSettingManager.saveString(context, userId, USER_ID);
	}

	public static String readUserId(Context context) {
		// Unlike the other string reads, the default here is "0" rather than "".
		return AppSettingManager.readString(context, USER_ID, "0");
	}

	public static void saveUserType(Context context, String userType) {
		AppSettingManager.saveString(context, userType, USER_TYPE);
	}

	public static String readUserType(Context context) {
		return AppSettingManager.readString(context, USER_TYPE, "");
	}

	public static void addListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener){
		// A null context is ignored. removeListener must be given the same listener object to
		// unregister it.
		if(context != null){
			SharedPreferences sp = context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
			sp.registerOnSharedPreferenceChangeListener(listener);
		}
	}
	
	public static void removeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener){
		if(context != null){
			SharedPreferences sp = context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
			sp.unregisterOnSharedPreferenceChangeListener(listener);
		}
	}

	/**
	 *  向文件中保存布尔参数
	 * @param c
	 * 					上下文对象
	 * @param value
	 * 					参数值
	 * @param key
	 * 					参数名
	 */
	private static void saveBoolean(Context c, boolean value, String key) {
		// A null context or key makes the write a silent no-op; nothing is reported to the caller.
		if (c == null || key == null)
			return;
		SharedPreferences sp = c.getSharedPreferences(USER_PREFERENCES_FILE,Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		// commit() writes to disk synchronously on the calling thread, and its boolean result is
		// ignored.
		edit.commit();
	}

	/**
	 *  从文件中读取布尔参数
	 * @param c
	 * 					上下文对象
	 * @param key
	 * 					参数名
	 * @param defaultValue
	 * 					参数不存在读出的默认值
	 * @return 
	 * 					返回布尔值
	 */
	private static boolean readBoolean(Context c, String key, boolean defaultValue) {
		if (c != null && key != null) {
			SharedPreferences sp = c.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
			// If the key is stored as another type, getBoolean throws ClassCastException instead
			// of returning the default.
			return sp.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * 将字符串写入文件
	 * @param _context 
	 * 					上下文对象
	 * @param _value
	 * 					字符串值
	 * @param _key
	 * 					字符串键
	 */
	private static void saveString(Context _context, String _value, String _key) {
		if (_context == null || _key == null) {
			return;
		}
		SharedPreferences sp = _context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		// A null value deletes the key, so a later read gets the caller's default; for example
		// savePassword(ctx, null) followed by readPassword gives "".
		if (_value == null) {
			et.remove(_key);
		} else {
			et.putString(_key, _value);
		}
		et.commit();
	}

	/**
	 * 从文件中读字符串
	 * @param _context 
	 * 					上下文对象
	 * @param _key 
	 * 					键
	 * @param _default 
	 * 					没读出时返回的默认值
	 * @return 
	 * 					返回字符串值
	 */
	private static String readString(Context _context, String _key,String _default) {
		if (_context == null || _key == null) {
			return _default;
		}
		SharedPreferences sp = _context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
		// The default applies only when the key is absent; a stored "" comes back as "".
		return sp.getString(_key, _default);
	}

	/**
	 * 向文件中写入float
	 */
	private static void saveFloat(Context _context, float _value, String _key) {
		// Uses the same null guard and synchronous commit as the boolean and string writers.
		if (_context == null || _key == null) {
			return;
		}
		SharedPreferences sp = _context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putFloat(_key, _value);
		et.commit();
	}

	/**
	 * 从文件中读Float
	 * @param _context 上下文对象
	 * @param _key 键
	 * @param _default 没读出时返回的默认值
	 */
	private static float readFloat(Context _context, String _key, float _default) {
		if (_context == null || _key == null) {
			return _default;
		}
		SharedPreferences sp = _context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
		return sp.getFloat(_key, _default);
	}

	/**
	 * 向文件中写int
	 * @param _context 上下文对象
	 */
	private static void saveInt(Context _context, int _value, String _key) {
		if (_context == null || _key == null) {
			return;
		}
		SharedPreferences sp = _context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putInt(_key, _value);
		et.commit();
	}

	/**
	 * 从文件中读int
	 * @param _context 上下文对象
	 * @param _default 没读出时返回的默认值
	 */
	private static int readInt(Context _context, String _key, int _default) {
		if (_context == null || _key == null) {
			return _default;
		}
		SharedPreferences sp = _context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
		// As with the other getters, a value stored under this key as another type causes a
		// ClassCastException.
		int ret = sp.getInt(_key, _default);
		return ret;
	}

	private static void removeValue(Context context, String key){
		if(context == null || key == null){
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		// Removing a key has the same effect as saveString with a null value: the next read
		// returns its default.
		et.remove(key);
		et.commit();
	}
}
