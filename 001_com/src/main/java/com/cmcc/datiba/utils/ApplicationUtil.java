/*
 * Static helpers for the app's version code, a storage directory path and a single status-bar
 * notification. upDateNotification relies on the public static nm and notification fields, which a
 * caller must assign first. Both notification helpers use id 100, so deleteNotification removes
 * the entry that upDateNotification posts.
 */
package com.cmcc.datiba.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class ApplicationUtil {

	/** 通知管理器 */
	public static NotificationManager nm;
	/** 通知 */
	public static Notification notification;

	/**
	 * @describeStr 获取当前客户端的version号码
	 */
	public static int getAppVersionCode(Context context) {
		// Stays 0 when the package lookup throws; the exception is logged and not rethrown.
		int versionCode = 0;
		// 获取软件版本号
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			String versionName = pi.versionName;
			versionCode = pi.versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionCode;
	}

	/**
	 * @describeStr 获取基本文件路径
	 * @param context
	 * @return 文件路径
	 */
	public static String getRootFilePath(Context context, String pathName) {
		String path = null;
		// 判断SD卡是否存在
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "先检测SD卡不存在", Toast.LENGTH_SHORT).show();
			Log.i("LL", "SD卡不存在");
			// pathName is appended with no separator, so it must begin with one; for example
			// "/cache" gives <filesDir>/cache.
			path = context.getFilesDir().getPath()
					+ pathName;
			Log.i("LL", "getFilesDir=" + path);
			File f = new File(path);
			if (f == null || !f.exists()) {
				// mkdir creates only the last path segment, so the parent directory must already
				// exist.
				f.mkdir();
			}
		} else {
			// 获得SD卡根目录文件夹
			path = Environment.getExternalStorageDirectory().getPath()
					+ pathName;
			Log.i("LL", "getExternalStorageDirectory=" + path);
			File f = new File(path);
			if (f == null || !f.exists()) {
				f.mkdir();
			}
		}
		return path;
	}

	/**
	 * @describeStr 更新通知栏提示文字
	 */
	public static void upDateNotification(String msg) {
		// Posting again under id 100 replaces the existing notification instead of adding a second
		// one.
		notification.tickerText = msg;
		nm.notify(100, notification);
	}

	/**
	 * @describeStr 删除通知栏消息
	 */
	public static void deleteNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(100);
	}

}
