package com.belratix.mandroid.handle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会话处理
 * A session lasts while behaviors follow each other within SESSION_TIMEOUT seconds (default 1800).
 */
public class SessionHandle {

	private static final String PREFS = "belratix_session";
	private static final long DEFAULT_TIMEOUT = 30 * 60;

	/**
	 * @return the start time (ms) of the current session, which this call extends or, after the
	 *         timeout, starts
	 */
	public static synchronized long getSessionTime(Context context, ConfigHandle cfgh) {
		long timeout = DEFAULT_TIMEOUT;
		try {
			String cfg = cfgh.getCfgByKey("SESSION_TIMEOUT");
			if (cfg != null) {
				timeout = Long.parseLong(cfg.trim());
			}
		} catch (NumberFormatException e) {
			timeout = DEFAULT_TIMEOUT;
		}
		long now = System.currentTimeMillis();
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long sessTime = sp.getLong("sess_time", 0);
		long lastTime = sp.getLong("last_time", 0);
		if (sessTime == 0 || now - lastTime > timeout * 1000) {
			sessTime = now;
		}
		sp.edit().putLong("sess_time", sessTime).putLong("last_time", now).apply();
		return sessTime;
	}
}
