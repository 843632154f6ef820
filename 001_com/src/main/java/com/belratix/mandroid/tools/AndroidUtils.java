/*
 * Static helpers read device, storage, battery, location and telephony facts at call time; they
 * share no state and cache nothing. The value that means unknown differs by helper: "NULL" for the
 * network type, 0 or -1 for byte counts, -1 for battery, and "" for the string results.
 */
package com.belratix.mandroid.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

/**
 * 手机环境信息
 * Nothing here throws or returns null: what cannot be read (no permission, no service) is "" or
 * -1.
 */
public class AndroidUtils {

	/**
	 * 网络类型
	 * @return WIFI, MOBILE, the upper-case type name of another network, or NULL when not connected
	 */
	@SuppressWarnings("deprecation")
	public static String getNettype(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// Both no active network and a network that is not yet connected count as not
			// connected.
			if (ni == null || !ni.isConnected()) {
				return "NULL";
			}
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			}
			if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				return "MOBILE";
			}
			// Any other type returns NetworkInfo's type name upper-cased, or OTHER when that name
			// is null.
			return ni.getTypeName() == null ? "OTHER" : ni.getTypeName().toUpperCase();
		} catch (Throwable e) {
			TLog.log("AndroidUtils.getNettype", e);
			return "NULL";
		}
	}

	/** 操作系统，如 "Android 15" */
	public static String getOsInfo() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/** 屏幕分辨率，宽x高 */
	public static String getRS(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/** 机型，厂商 型号 */
	public static String getPhoneDevBuild() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** 手机内部存储可用字节数 */
	public static long getPhoneAvailMemory() {
		try {
			// Measures the /data partition through StatFs. getAvailableBytes needs API 18; on
			// older systems the failure is caught and gives -1.
			return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
		} catch (Throwable e) {
			return -1;
		}
	}

	/** SD卡可用字节数，未挂载为0 */
	public static long getSDCardAvailMemory() {
		try {
			// Any state other than mounted, read-only mounts included, returns 0, so 0 means no
			// writable card and -1 means the query failed.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return 0;
			}
			return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
		} catch (Throwable e) {
			return -1;
		}
	}

	/** 系统可用内存字节数 */
	public static String getSystemAvailMemory(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// availMem is a byte count, returned as a decimal string; "" means the query failed.
			return String.valueOf(mi.availMem);
		} catch (Throwable e) {
			return "";
		}
	}

	/** 电量百分比，未知为-1 */
	public static int getBattery(Context context) {
		try {
			// Registering a null receiver for the sticky battery broadcast returns the last
			// battery Intent without subscribing to updates.
			Intent battery = context.getApplicationContext().registerReceiver(null,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if (battery == null) {
				return -1;
			}
			int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// Integer division gives the percentage: level 45 of scale 50 gives 90, and level 1 of
			// scale 3 gives 33. A missing extra or a zero scale gives -1 instead of dividing by
			// zero.
			return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
		} catch (Throwable e) {
			return -1;
		}
	}

	/** 最近一次的位置，"纬度,经度"；没有为"" */
	public static String getGpsInfo(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			// Only enabled providers are asked. The fix with the newest timestamp wins, whatever
			// its accuracy.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			// Latitude and longitude are joined with a comma in default double formatting, for
			// example 12.5,34.25.
			return best == null ? "" : best.getLatitude() + "," + best.getLongitude();
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * 运营商：IMSI，无权限读取时为SIM卡的MCC+MNC
	 */
	public static String getNetAgent(Context context) {
		TelephonyManager tm = null;
		try {
			tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without permission getSubscriberId throws. A null or empty IMSI also falls through
			// to the SIM operator.
			String imsi = tm.getSubscriberId();
			if (imsi != null && imsi.length() > 0) {
				return imsi;
			}
		} catch (Throwable e) {
			// no READ_PHONE_STATE or a privileged-only API
		}
		try {
			// tm is null only when the service lookup itself threw, and then the result is "".
			String op = tm == null ? null : tm.getSimOperator();
			return op == null ? "" : op;
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * 基站信息，接在行为数据后面："&mcc=&mnc=&lac=&cid="
	 */
	@SuppressWarnings("deprecation")
	public static String buildStatitionInfo4Behaviour(Context context) {
		String mcc = "";
		String mnc = "";
		String lac = "";
		String cid = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String op = tm.getNetworkOperator();
			// The first three characters are the MCC and the rest are the MNC: 12345 gives mcc 123
			// and mnc 45. A string of three characters or fewer leaves both empty.
			if (op != null && op.length() > 3) {
				mcc = op.substring(0, 3);
				mnc = op.substring(3);
			}
			// lac and cid are filled only for a GSM cell location; any other kind, or null, leaves
			// them empty.
			if (tm.getCellLocation() instanceof GsmCellLocation) {
				GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();
				lac = String.valueOf(cell.getLac());
				cid = String.valueOf(cell.getCid());
			}
		} catch (Throwable e) {
			// no location permission: the cell stays empty
		}
		// All four keys are present even when their values are empty, so the result can always be
		// appended to a query string.
		return "&mcc=" + mcc + "&mnc=" + mnc + "&lac=" + lac + "&cid=" + cid;
	}
}
