/*
 * Wraps the TrafficStats counters, sums the receive and send figures into totals, and derives the
 * WIFI figures as the total minus mobile.
 */
package com.chinamobile.ots.util.common;

import android.net.TrafficStats;

/**
 * 流量统计（开机以来的字节数）。WIFI流量按总流量减去移动网络流量计算
 */
public class TrafficStatsUtil {

	/**
	 * 总的接收流量
	 */
	public static long getTotalDownFlux() {
		return TrafficStats.getTotalRxBytes();
	}

	/**
	 * 总的发送流量
	 */
	public static long getTotalUpFlux() {
		return TrafficStats.getTotalTxBytes();
	}

	/**
	 * 移动网络接收流量
	 */
	public static long getMobileDownFlux() {
		return TrafficStats.getMobileRxBytes();
	}

	/**
	 * 移动网络发送流量
	 */
	public static long getMobileUpFlux() {
		return TrafficStats.getMobileTxBytes();
	}

	/**
	 * 移动网络总流量（接收加发送）
	 */
	public static long getMobileFlux() {
		return getMobileDownFlux() + getMobileUpFlux();
	}

	/**
	 * WIFI接收流量
	 */
	public static long getWifiDownFlux() {
		// WIFI here therefore means all traffic not counted as mobile. For example, 5000 bytes
		// received in total with 1200 on mobile gives 3800.
		return getTotalDownFlux() - getMobileDownFlux();
	}

	/**
	 * WIFI发送流量
	 */
	public static long getWifiUpFlux() {
		return getTotalUpFlux() - getMobileUpFlux();
	}

	/**
	 * WIFI总流量（接收加发送）
	 */
	public static long getWifiFlux() {
		return getWifiDownFlux() + getWifiUpFlux();
	}

	/**
	 * 指定uid的发送流量
	 */
	public static long getUpFluxByUid(int uid) {
		return TrafficStats.getUidTxBytes(uid);
	}

	/**
	 * 指定uid的接收流量
	 */
	public static long getDownlFluxByUid(int uid) {
		return TrafficStats.getUidRxBytes(uid);
	}
}
