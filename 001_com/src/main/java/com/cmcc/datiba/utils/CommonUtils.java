package com.cmcc.datiba.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.framework.log.LogTracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {

	private static final String TAG = CommonUtils.class.getSimpleName();

	private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern SPECIAL_CHARACTER = Pattern.compile(
			"[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]");

	/**
	 * The device IMEI. Where the system refuses it (no permission, Android 10+) or has none, the
	 * ANDROID_ID stands in, so the result identifies the device and is never null.
	 */
	public static String getImei(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (Exception e) {
			LogTracer.printLogLevelDebug(TAG, "getImei, no device id: " + e);
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** An eighth of the heap the VM may use, in bytes. */
	public static int getMemoryCacheSize() {
		return (int) (Runtime.getRuntime().maxMemory() / 8);
	}

	/**
	 * True when newVersion is higher than currentVersion. Both are compared part by part on
	 * dots as numbers ("3.1.10" > "3.1.9"); a missing part counts as 0 and non-digits are
	 * ignored. An empty newVersion never needs an update.
	 */
	public static boolean isNeedUpdate(String newVersion, String currentVersion) {
		if (TextUtils.isEmpty(newVersion)) {
			return false;
		}
		String[] newParts = newVersion.trim().split("\\.");
		String[] curParts = currentVersion == null ? new String[0] : currentVersion.trim().split("\\.");
		int count = Math.max(newParts.length, curParts.length);
		for (int i = 0; i < count; i++) {
			long n = i < newParts.length ? versionPart(newParts[i]) : 0;
			long c = i < curParts.length ? versionPart(curParts[i]) : 0;
			if (n != c) {
				return n > c;
			}
		}
		return false;
	}

	private static long versionPart(String part) {
		String digits = part.replaceAll("\\D", "");
		if (digits.length() == 0) {
			return 0;
		}
		try {
			return Long.parseLong(digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The versionName of this app, or "" when it can't be read. */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			LogTracer.printException(e);
			return "";
		}
	}

	/**
	 * Sorts the list in place, newest createTime first. The server's times ("yyyy-MM-dd
	 * HH:mm:ss") sort as text; projects without a time go last.
	 */
	public static void orderList(List<ProjectInfo> list) {
		if (list == null || list.size() < 2) {
			return;
		}
		Collections.sort(list, new Comparator<ProjectInfo>() {
			@Override
			public int compare(ProjectInfo lhs, ProjectInfo rhs) {
				String l = lhs == null ? null : lhs.getCreateTime();
				String r = rhs == null ? null : rhs.getCreateTime();
				if (TextUtils.isEmpty(l)) {
					return TextUtils.isEmpty(r) ? 0 : 1;
				}
				if (TextUtils.isEmpty(r)) {
					return -1;
				}
				return r.compareTo(l);
			}
		});
	}

	/** Today as "yyyy-MM-dd". */
	public static String getToadyDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** A picture file name from the current time, e.g. "20160321153045123.jpg". */
	public static String getTimeStampFileName() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())
				+ DTBConstants.PICTURE_EXTENSION_NAME;
	}

	/**
	 * Copies the asset assetName to the file outFileName, creating its folder and replacing
	 * any file there. Returns false (and logs) when the copy fails.
	 */
	public static boolean copyAssetsFileToSD(Context context, String assetName, String outFileName) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File outFile = new File(outFileName);
			File parent = outFile.getParentFile();
			if (parent != null && !parent.isDirectory()) {
				parent.mkdirs();
			}
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(outFile);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			LogTracer.printException(e);
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/** True when at least one activity can handle the intent. */
	public static boolean isIntentSafe(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/** True when str contains punctuation such as "!", "@", "/" or "." (ASCII or full-width). */
	public static boolean isHasSpecialCharacter(String str) {
		return str != null && SPECIAL_CHARACTER.matcher(str).find();
	}

	/** A mainland China mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE_NO.matcher(mobiles).matches();
	}

	/** True when the package is installed on the device. */
	public static boolean checkApkExist(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
