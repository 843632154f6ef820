package com.cmcc.datiba.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cmcc.framework.log.LogTracer;

/**
 * Reads the application's &lt;meta-data&gt; entries from the manifest.
 */
public class AppMetaDataParser {

	private static final String TAG = AppMetaDataParser.class.getSimpleName();

	/** Baidu Mobstat reads these two keys itself as well. */
	private static final String KEY_DATA_STATISTICS_APP_KEY = "BaiduMobAd_STAT_ID";
	private static final String KEY_APP_CHANNEL = "BaiduMobAd_CHANNEL";
	/** "true" turns the analytics reports on; missing or anything else leaves them off. */
	private static final String KEY_IS_DATA_STATISTICS_COLLECT = "IS_DATA_STATISTICS_COLLECT";

	/**
	 * The value as a string, or null when the key (or the meta-data) is missing. The manifest
	 * parser stores numbers and booleans as Integer/Boolean, so LOG_LEVEL "1" comes back as "1".
	 */
	public static String getMetaValue(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null) {
				Object value = metaData.get(key);
				if (value != null) {
					return String.valueOf(value);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogTracer.printException(e);
		}
		LogTracer.printLogLevelDebug(TAG, "no meta-data for " + key);
		return null;
	}

	public static String getAppChannel(Context context) {
		return getMetaValue(context, KEY_APP_CHANNEL);
	}

	public static String getDataStatisticsAppKey(Context context) {
		return getMetaValue(context, KEY_DATA_STATISTICS_APP_KEY);
	}

	public static boolean getIsDataStatisticsCollect(Context context) {
		return Boolean.parseBoolean(getMetaValue(context, KEY_IS_DATA_STATISTICS_COLLECT));
	}
}
