/*
 * Reads SIM and subscription facts from TelephonyManager and turns missing values or permission
 * failures into "N/A". getOperatorByMccMnc maps an MCC+MNC string to one of three operator codes.
 * It serves both the SIM operator here and, through NetworkUtil.isCTRS, the registered network.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息：IMSI、运营商、SIM卡状态等。取不到时返回"N/A"
 */
public class SIMUtil {

	/**
	 * 获取IMSI
	 */
	public static String getIMSI(Context context) {
		String imsi = null;
		try {
			imsi = getTelephonyManager(context).getSubscriberId();
		} catch (SecurityException e) {
			// 没有读取手机状态的权限
		}
		return isEmpty(imsi) ? "N/A" : imsi;
	}

	/**
	 * 从IMSI中取出MNC（第4、5位），IMSI无效时返回defaultValue
	 */
	public static String getMNCByIMSI(String imsi, String defaultValue) {
		if (imsi == null || imsi.length() < 5) {
			return defaultValue;
		}
		// Takes the two digits after the three-digit MCC, so "123456789012345" gives "45".
		return imsi.substring(3, 5);
	}

	/**
	 * 获取SIM卡所属运营商：CMCC（中国移动）、CUCC（中国联通）、CTCC（中国电信），
	 * 其他运营商返回运营商名称
	 */
	public static String getOperatorInfo(Context context) {
		TelephonyManager tm = getTelephonyManager(context);
		// The SIM's own MCC+MNC decides first, so "46001" gives "CUCC". Only an unlisted code
		// falls back to the operator name stored on the SIM.
		String name = getOperatorByMccMnc(tm.getSimOperator());
		if (name != null) {
			return name;
		}
		String simOperatorName = tm.getSimOperatorName();
		return isEmpty(simOperatorName) ? "N/A" : simOperatorName;
	}

	/**
	 * 按MCC+MNC返回中国三家运营商的简称，其他返回null
	 */
	static String getOperatorByMccMnc(String mccMnc) {
		if (mccMnc == null) {
			return null;
		}
		// Matches are exact string comparisons, so an empty string, extra characters or any code
		// not listed here returns null.
		if (mccMnc.equals("46000") || mccMnc.equals("46002") || mccMnc.equals("46004")
				|| mccMnc.equals("46007") || mccMnc.equals("46008") || mccMnc.equals("46020")) {
			return "CMCC";
		} else if (mccMnc.equals("46001") || mccMnc.equals("46006") || mccMnc.equals("46009")) {
			return "CUCC";
		} else if (mccMnc.equals("46003") || mccMnc.equals("46005") || mccMnc.equals("46011")) {
			return "CTCC";
		}
		return null;
	}

	/**
	 * 漫游状态："roaming" 或 "no_roaming"
	 */
	public static String getNetworkRoamingInfo(Context context) {
		return getTelephonyManager(context).isNetworkRoaming() ? "roaming" : "no_roaming";
	}

	/**
	 * SIM卡状态
	 */
	public static String getSIMStatus(Context context) {
		switch (getTelephonyManager(context).getSimState()) {
			case TelephonyManager.SIM_STATE_READY:
				return "良好";
			case TelephonyManager.SIM_STATE_ABSENT:
				return "无SIM卡";
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				return "需要PIN码解锁";
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				return "需要PUK码解锁";
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				return "需要网络PIN码解锁";
			default:
				// Any other state, such as SIM_STATE_UNKNOWN or a card that is not yet ready, is
				// reported as unknown.
				return "未知状态";
		}
	}

	/**
	 * SIM卡序列号
	 */
	public static String getSimSerialNumber(Context context) {
		String serial = null;
		try {
			serial = getTelephonyManager(context).getSimSerialNumber();
		} catch (SecurityException e) {
			// 没有读取手机状态的权限
		}
		return isEmpty(serial) ? "N/A" : serial;
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
