/*
 * Static helpers that store app settings as strings or booleans in one private SharedPreferences
 * file named by configXmlName. They also show toasts, detect the network type, format the current
 * time and read the GSM cell id. Every getter and setter first resolves that same file through
 * getSharedPreferences, so changing configXmlName moves all stored settings at once. Setters save
 * with commit, which writes before returning. When a key is absent, getters return an empty string
 * for most keys, "0" for the permission flag and true for the GPS tip.
 */
package com.example.datiba.tools;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Gravity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 程序相关操作类
 * 设置保存相关值
 * 通知
 * 等
 * */
public class SystemInfo {

	/**
	 * Name of the preferences file shared by every accessor here; readers and writers must use the
	 * same name to see the same values.
	 */
	public static String configXmlName = "bistone.phone.config";// 配置文件
	public static NotificationManager notificationManager;

	/**
	 * 配置文件路径
	 * */
	public static SharedPreferences getSharedPreferences(Context content) {
		// MODE_PRIVATE keeps the file readable only by this application.
		return content
				.getSharedPreferences(configXmlName, Context.MODE_PRIVATE);
	}

	/**
	 * 文件服务器路径
	 * */
	public static String getServerUrl(Context context) {
		SharedPreferences preference = SystemInfo.getSharedPreferences(context);
		// Returns an empty string when no server URL has been stored yet.
		String strServerUrl = preference.getString("serverUrl", "");
		return strServerUrl;
	}

	/**
	 * 文件服务器路径
	 * */
	public static void setServerUrl(Context context, String strServerInfo) {
		SharedPreferences settings = SystemInfo.getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("serverUrl", strServerInfo);
		// commit writes synchronously and blocks the caller until the value is saved, unlike
		// apply.
		editor.commit();
	}

	/**
	 * 设置显示真实姓名
	 * */
	public static void setIsShowRealName(Context context, String isShowRealName) {
		SharedPreferences settings = SystemInfo.getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("isShowRealName", isShowRealName);
		editor.commit();
	}

	/**
	 * 设置是否推送
	 */
	public static void setIsPushable(Context context, String IsPushable) {
		SharedPreferences settings = SystemInfo.getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Keys are case-sensitive, so any reader must use exactly "IsPushable".
		editor.putString("IsPushable", IsPushable);
		editor.commit();
	}

	/**
	 * 设置是否保存作答记录
	 */
	public static void setIsUploadRP(Context context, String IsUploadRP) {
		SharedPreferences settings = SystemInfo.getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("IsUploadRP", IsUploadRP);
		editor.commit();
	}

	/**
	 * 设置设备编号
	 * @param equipmentNum
	 */
	public static void setEquipmentNum(Context context,String equipmentNum) {
		SharedPreferences settings = SystemInfo.getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("equipmentNum", equipmentNum);
		editor.commit();
	}

	/**
	 * 获取设备编号
	 * @return 设备编号
	 */
	public static String getEquipmentNum(Context context) {
		SharedPreferences preference = SystemInfo.getSharedPreferences(context);
		String equipmentNum = preference.getString("equipmentNum", "");
		return equipmentNum;
	}


	/**
	 * 设置设备是否生效
	 */
	public static void setEquipmentEnable(Context context,String ispermission) {
		SharedPreferences settings = SystemInfo.getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Stored under the key "permission", which getEquipmentEnable reads back.
		editor.putString("permission", ispermission);
		editor.commit();
	}

	/**
	 * 获取设备是否生效
	 */
	public static String getEquipmentEnable(Context context) {
		SharedPreferences preference = SystemInfo.getSharedPreferences(context);
		// Returns "0" until setEquipmentEnable has stored a value.
		return preference.getString("permission", "0");
	}
	public static void setLanguage(Context context, String language) {
		SharedPreferences settings = SystemInfo.getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("language", language);
		editor.commit();
	}
	public static String getLanguage(Context context) {
		SharedPreferences preferences = SystemInfo
				.getSharedPreferences(context);
		String language = preferences.getString("language", "");
		return language;
	}

	/**
	 * toast消息提示
	 * */
	public static void Toast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Centres the toast vertically, with the y offset moving it 10 pixels down.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 10);
		toast.show();
	}

	/**
	 * This resource-id overload shows for LENGTH_LONG, while the String overload uses
	 * LENGTH_SHORT.
	 */
	public static void Toast(Context context, int resourceId) {
		Toast toast = Toast.makeText(context, resourceId, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 10);
		toast.show();
	}

	/**
	 * 获取网络类型，无法判断时为wifi
	 */
	public static NetType getNetType(Context context) {
		NetType type;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// getActiveNetworkInfo returns null when no network is active. The resulting
			// NullPointerException falls into the catch and yields Wifi, as does a null
			// getExtraInfo.
			NetworkInfo info = cm.getActiveNetworkInfo();//会出现空值
			String netType = info.getTypeName().toLowerCase();
			String netSubType = info.getExtraInfo().toLowerCase();
			// Example: type name "MOBILE" with extra info "xyz.wap" lowercases to "mobile" and
			// contains "wap", giving Wap; every other combination gives Wifi.
			if (netType.equals("mobile") && netSubType.indexOf("wap") != -1) {
				//是wap联网
				type = NetType.Wap;
			} else {
				type = NetType.Wifi;
			}
		} catch (Exception e) {
			type = NetType.Wifi;
		}
		return type;
		
		
	}

	/**
	 * 当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String todayNow() {
		// A new SimpleDateFormat is built per call, so no formatter instance is shared between
		// threads. The output uses the device's default time zone and a 24-hour clock.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String nowTime = sDateFormat.format(new Date());
		return nowTime;
	}

	/**
	 * 获取cellid
	 * 
	 * @param context
	 */
	public static String getCellId(Context context) {
		String text = "";
		try {
			
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// When the phone reports a non-GSM location the cast throws ClassCastException, which
			// the catch turns into an empty string.
			GsmCellLocation gsmCell = (GsmCellLocation) tm.getCellLocation();
			if (gsmCell != null) {
				int cid = gsmCell.getCid();
				int lac = gsmCell.getLac();
				// Example: cid 12345 and lac 678 give "12345,678".
				text = cid + "," + lac;
			}
		} catch (Exception ex) {
			text = "";
		}
		return text;
	}

	/**
	 * 获取GPS提示是否
	 * 
	 * @param context
	 */
	public static boolean GetGPSTip(Context context) {
		SharedPreferences preference = SystemInfo.getSharedPreferences(context);
		// Returns true until SetGpsTip stores false.
		boolean gpsTip = preference.getBoolean("gps", true);
		return gpsTip;
	}

	/**
	 * 设置卫星定位提示
	 * 
	 * @param context
	 * @param tip
	 */
	public static void SetGpsTip(Context context, boolean tip) {
		SharedPreferences settings = SystemInfo.getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("gps", tip);
		editor.commit();
	}

	/**
	 * 设置复制到样卷文件夹的提示是否再提示
	 *
	 * @param context
	 * @param copy
	 */
	public static void SetCopyToSampleFolder(Context context, boolean copy) {
		SharedPreferences settings = SystemInfo.getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Saved under the key "isCopy"; this class has no getter that reads that key.
		editor.putBoolean("isCopy", copy);
		editor.commit();
	}
}
