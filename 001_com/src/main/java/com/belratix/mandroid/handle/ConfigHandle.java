package com.belratix.mandroid.handle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belratix.mandroid.TrackLog;
import com.belratix.mandroid.tools.TLog;

/**
 * 配置信息处理：配置来自应用AndroidManifest.xml中application下的meta-data
 * Keys: MANA_ROOT_URL (the ad/tracking server, see Track.getROOT_URL), MANA_APPKEY, MANA_CHANNEL,
 * MANA_APPV (default: the app's versionName), MANA_MANUAL, SEND_MODE, SEND_MAX_TIME,
 * SEND_PER_COUNT, SESSION_TIMEOUT and MANA_LOGLEVEL. A missing key gives null.
 */
public class ConfigHandle {

	private static ConfigHandle instance = null;

	private Context context = null;     // 应用上下文
	private Bundle metaData = null;
	private String versionName = null;

	private ConfigHandle() {
	}

	/**
	 * One instance for the process. It reads the meta-data of the given context's application,
	 * and reads again when called with another application (a new Track.init).
	 */
	public static synchronized ConfigHandle getInstance(Context ctx) {
		Context app = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
		if (instance == null) {
			instance = new ConfigHandle();
		}
		if (instance.context != app) {
			instance.load(app);
		}
		return instance;
	}

	/** Reads the application's meta-data again (Track.init). */
	public static synchronized ConfigHandle reload(Context ctx) {
		ConfigHandle handle = getInstance(ctx);
		handle.load(handle.context);
		return handle;
	}

	private void load(Context app) {
		context = app;
		metaData = null;
		versionName = null;
		try {
			PackageManager pm = app.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			metaData = ai.metaData;
			versionName = pm.getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (Throwable e) {
			TLog.log("ConfigHandle.load", e);
		}
	}

	/**
	 * 取得配置值
	 * Numbers and booleans in meta-data come back as their text.
	 */
	@SuppressWarnings("deprecation")
	public synchronized String getCfgByKey(String key) {
		Object value = metaData == null ? null : metaData.get(key);
		if (value != null) {
			return String.valueOf(value);
		}
		if ("MANA_APPV".equals(key)) {
			return versionName == null ? "" : versionName;
		}
		return null;
	}

	/**
	 * TrackLog的记录级别（MANA_LOGLEVEL，0关闭-4调试），缺省为ERROR
	 */
	public static int getLoglevel() {
		ConfigHandle cfgh = instance;
		String level = cfgh == null ? null : cfgh.getCfgByKey("MANA_LOGLEVEL");
		try {
			return level == null ? TrackLog.LogLevel.ERROR.getValue() : Integer.parseInt(level.trim());
		} catch (NumberFormatException e) {
			return TrackLog.LogLevel.ERROR.getValue();
		}
	}
}
