/*
 * When run, registers the helper's listener with its location manager and provider. It asks for
 * updates at most once per second with no minimum distance, delivered on the main thread's looper
 * whatever thread runs the task.
 */
package com.chinamobile.ots.util.gps;

import android.os.Looper;

/**
 * 定位任务：向位置管理器注册位置更新，更新回调在主线程上执行
 */
final class LocateTask implements Runnable {

	// 位置更新的最小时间间隔，单位ms
	private static final long MIN_TIME = 1000;
	// 位置更新的最小距离，单位m
	private static final float MIN_DISTANCE = 0;

	private AndroidLocationUtil locationUtil;

	LocateTask(AndroidLocationUtil locationUtil) {
		this.locationUtil = locationUtil;
	}

	@Override
	public void run() {
		locationUtil.locationManager.requestLocationUpdates(locationUtil.provider, MIN_TIME, MIN_DISTANCE,
				locationUtil.locationListener, Looper.getMainLooper());
	}
}
