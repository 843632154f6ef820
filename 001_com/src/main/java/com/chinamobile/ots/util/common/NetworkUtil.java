/*
 * Answers network questions from two sources. ConnectivityManager's active network tells what the
 * device is connected through, and TelephonyManager tells which mobile network it is camped on,
 * whatever carries the data. getNetworkClass maps numeric platform network types to a class ("2G",
 * "3G", "LTE"). getNetWorkTypes maps them to a named technology and uses the SIM operator code
 * from SIMUtil to tell TD-SCDMA from WCDMA and TD-LTE from FDD-LTE. Several getters catch
 * permission failures and report "N/A", or NETWORK_TYPE_UNKNOWN, which the mappers turn into
 * "UNKNOWN".
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络信息：当前连接的网络、驻留的移动网络制式、WIFI、本地IP等。取不到时返回"N/A"
 */
public class NetworkUtil {

	/**
	 * 当前联网方式："WIFI"、"2G"、"3G"、"LTE"，移动网络制式无法归类时为"UNKNOWN"，未联网为"N/A"
	 */
	public static String getCurrentConnectedNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return "N/A";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// For a mobile connection, the active network's subtype carries the same NETWORK_TYPE_*
		// code that getNetworkClass expects.
		return getNetworkClass(info.getSubtype());
	}

	/**
	 * 当前驻留的移动网络："2G"、"3G"、"LTE"，无法归类时为"UNKNOWN"（与是否通过WIFI联网无关）
	 */
	public static String getCurrentInUseNetworkType(Context context) {
		// Reads the telephony type, so it can answer "LTE" while data goes over WIFI, or "UNKNOWN"
		// when the permission is missing.
		return getNetworkClass(getTelephonyNetworkType(context));
	}

	/**
	 * 当前网络：WIFI联网时为"WIFI"，移动网络联网时为网络制式，未联网为"N/A"
	 */
	public static String getCurrentNetwork(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return "N/A";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// Unlike getCurrentConnectedNetworkType, the mobile case reads the telephony type and the
		// SIM operator instead of the active network's subtype.
		return getNetWorkTypes(context);
	}

	/**
	 * 当前默认卡的网络制式
	 */
	public static String getNetWorkTypes(Context context) {
		// Looks up the SIM operator on every call. A SIM outside the three listed codes yields its
		// name or "N/A", which matches none of the operator checks below.
		return getNetWorkTypes(context, SIMUtil.getOperatorInfo(context));
	}

	/**
	 * 当前默认卡的网络制式，如 GSM、EDGE、TD-SCDMA、WCDMA、TD-LTE、FDD-LTE，无法识别时为"UNKNOWN"
	 * 
	 * @param operator
	 *            运营商（CMCC/CUCC/CTCC），用来区分同一制式类别下的具体制式
	 */
	public static String getNetWorkTypes(Context context, String operator) {
		switch (getTelephonyNetworkType(context)) {
			case TelephonyManager.NETWORK_TYPE_GSM:
				return "GSM";
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "GPRS";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "EDGE";
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return "CDMA";
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "1xRTT";
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "iDEN";
			// Example: HSPA with operator "CMCC" gives "TD-SCDMA". With "CUCC", null or any other
			// value it gives "WCDMA".
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				// 中国移动的3G为TD-SCDMA
				return "CMCC".equals(operator) ? "TD-SCDMA" : "WCDMA";
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "TD-SCDMA";
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return "EVDO";
			case TelephonyManager.NETWORK_TYPE_LTE:
				// 中国移动的4G为TD-LTE，联通、电信为FDD-LTE
				if ("CMCC".equals(operator)) {
					return "TD-LTE";
				} else if ("CUCC".equals(operator) || "CTCC".equals(operator)) {
					return "FDD-LTE";
				}
				// Reached for a null or unlisted operator, such as "N/A".
				return "LTE";
			default:
				// Also covers NETWORK_TYPE_UNKNOWN, which getTelephonyNetworkType returns when the
				// permission is missing.
				return "UNKNOWN";
		}
	}

	/**
	 * 当前数据网络状态
	 */
	public static String getDataState(Context context) {
		switch (getTelephonyManager(context).getDataState()) {
			case TelephonyManager.DATA_CONNECTED:
				return "已连接";
			case TelephonyManager.DATA_CONNECTING:
				return "正在连接";
			case TelephonyManager.DATA_SUSPENDED:
				return "已暂停";
			case TelephonyManager.DATA_DISCONNECTED:
				return "未连接";
			default:
				return "N/A";
		}
	}

	/**
	 * 当前通话状态
	 */
	public static String getCallState(Context context) {
		int state;
		try {
			state = getTelephonyManager(context).getCallState();
		} catch (SecurityException e) {
			return "N/A";
		}
		switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				return "空闲";
			case TelephonyManager.CALL_STATE_RINGING:
				return "响铃";
			case TelephonyManager.CALL_STATE_OFFHOOK:
				return "通话中";
			default:
				return "N/A";
		}
	}

	/**
	 * 当前服务状态，不在服务区时为"无服务"
	 */
	public static String getNetworkServiceState(Context context) {
		// getServiceState exists only from API 26, so older platforms always get "N/A".
		if (Build.VERSION.SDK_INT < 26) {
			return "N/A";
		}
		ServiceState serviceState;
		try {
			serviceState = getTelephonyManager(context).getServiceState();
		} catch (SecurityException e) {
			return "N/A";
		}
		if (serviceState == null) {
			return "N/A";
		}
		switch (serviceState.getState()) {
			case ServiceState.STATE_IN_SERVICE:
				return "服务中";
			case ServiceState.STATE_OUT_OF_SERVICE:
				return "无服务";
			case ServiceState.STATE_EMERGENCY_ONLY:
				return "仅限紧急呼叫";
			case ServiceState.STATE_POWER_OFF:
				return "无线电已关闭";
			default:
				return "N/A";
		}
	}

	/**
	 * 当前移动网络的接入点（APN）名称，未使用移动网络联网时为"N/A"
	 */
	public static String getAPNType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Only an active network of mobile type that carries extra info qualifies. The name is
		// lowercased, so "Internet" becomes "internet".
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
			return "N/A";
		}
		return info.getExtraInfo().toLowerCase();
	}

	/**
	 * WIFI是否已连接
	 */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 已连接的WIFI名称，未连接时为"N/A"
	 */
	public static String getWifiSSID(Context context) {
		if (!isWifiConnected(context)) {
			return "N/A";
		}
		WifiInfo wifiInfo = getWifiManager(context).getConnectionInfo();
		String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
		// "<unknown ssid>" is the platform's placeholder when the name is unknown or withheld, so
		// it is reported as "N/A".
		if (ssid == null || ssid.equals("<unknown ssid>")) {
			return "N/A";
		}
		// A name the platform reports inside double quotes is unwrapped, so quoted Office becomes
		// Office. The length check stops a single quote character from reaching substring(1, 0).
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * 已连接的WIFI信号强度(dBm)，未连接时为"N/A"
	 */
	public static String getWifiSingal(Context context) {
		if (!isWifiConnected(context)) {
			return "N/A";
		}
		WifiInfo wifiInfo = getWifiManager(context).getConnectionInfo();
		// RSSI is in dBm, for example "-55".
		return wifiInfo == null ? "N/A" : String.valueOf(wifiInfo.getRssi());
	}

	/**
	 * 本机的IPv4地址（第一个非回环地址），没有时为"N/A"
	 */
	public static String getLocalIP() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// Interfaces and addresses are walked in the order the platform lists them, and the
			// first non-loopback IPv4 address wins. IPv6 addresses are skipped.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// 无法列出网络接口
		}
		return "N/A";
	}

	/**
	 * 当前驻留的移动网络是否属于中国电信
	 */
	public static boolean isCTRS(Context context) {
		// Uses the registered network's MCC+MNC, not the SIM's, so while roaming the answer
		// follows the visited network. An unlisted code gives null and therefore false.
		return "CTCC".equals(SIMUtil.getOperatorByMccMnc(getTelephonyManager(context).getNetworkOperator()));
	}

	/**
	 * 把移动网络类型归为"2G"、"3G"、"LTE"，其他为"UNKNOWN"
	 */
	static String getNetworkClass(int networkType) {
		// Shared by the connected-network and camped-network getters. Keep it aligned with
		// getNetWorkTypes, whose cases use the same constants.
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GSM:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "LTE";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * 当前移动网络类型（TelephonyManager.NETWORK_TYPE_*），没有读取手机状态的权限时为 NETWORK_TYPE_UNKNOWN
	 */
	private static int getTelephonyNetworkType(Context context) {
		try {
			return getTelephonyManager(context).getNetworkType();
		} catch (SecurityException e) {
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}
}
