/*
 * Holds at most one partial wake lock in a static field. acquire does nothing while the lock is
 * held; release frees it and clears the field, so the next acquire makes a new one. Both methods
 * lock the class.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.os.PowerManager;

/**
 * 测试期间保持CPU运行的唤醒锁
 */
public class AlertWakeLock {

	private static final String TAG = "OTS:AlertWakeLock";

	private static PowerManager.WakeLock wakeLock = null;

	/**
	 * 获取唤醒锁，已持有时不重复获取
	 */
	public static synchronized void acquire(Context context) {
		if (wakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		wakeLock.acquire();
	}

	/**
	 * 释放唤醒锁
	 */
	public static synchronized void release() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
