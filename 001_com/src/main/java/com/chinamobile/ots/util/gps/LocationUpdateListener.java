/*
 * Forwards location changes to AndroidLocationUtil, which re-reads the provider's last known fix
 * instead of using the Location passed in; the provider-state and status callbacks do nothing.
 */
package com.chinamobile.ots.util.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * GPS位置监听器
 * 
 * @see LocationListener
 */
final class LocationUpdateListener implements LocationListener {

	/**
	 * Back-reference whose display strings are refreshed on every change.
	 */
	private AndroidLocationUtil locationUtil;

	LocationUpdateListener(AndroidLocationUtil Util) {

		locationUtil = Util;
	}

	@Override
	public final void onLocationChanged(Location location) {

		// GPS位置发生改变时，更新坐标
		locationUtil.updateCoordinates(locationUtil.getLastLocationData());
	}

	@Override
	public final void onProviderDisabled(String s) {

	}

	@Override
	public final void onProviderEnabled(String s) {

	}

	@Override
	public final void onStatusChanged(String s, int i, Bundle bundle) {

	}

}
