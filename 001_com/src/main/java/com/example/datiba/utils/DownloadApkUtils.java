/*
 * Downloads files in two ways. DownloadFile hands a URL to the system DownloadManager and
 * registers one static DownloadCompleteReceiver for ACTION_DOWNLOAD_COMPLETE; when it fires, the
 * receiver opens the path saved in FilePath with a viewer chosen by file extension, or shows a
 * toast. downLoadApk instead streams an APK on a background thread through getFileFromServer. That
 * method writes to external storage when it is mounted; otherwise, or on IOException, it falls
 * back to getFileFromServer1, which writes to app-private storage. Both report percent progress
 * through two Handlers and then launch the package installer. The static fields are shared across
 * calls, so a later call replaces the values an earlier call set.
 */
package com.example.datiba.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cmcc.datiba.utils.ApplicationUtil;
import com.cmcc.datiba.utils.DTBConstants;
import com.example.datiba.servey.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class DownloadApkUtils {
	private static NotificationManager manager;
	private static Notification notification;
	private static final String upCal = "/data/data/com.example.datiba.servey/files/DaTiBa.apk";//下载后存放路径
	/**
	 * Content length reported by the server for the current streamed download; it is set before
	 * each read loop and scales the progress percentage.
	 */
	private static double zcount = 0;

	/**
	 * Only one completion receiver is held at a time; DownloadFile unregisters the previous one
	 * before registering a new one.
	 */
	static BroadcastReceiver receiver;
	/**
	 * Path the completion receiver opens. Every DownloadFile call overwrites it, so the receiver
	 * acts on the most recently requested file.
	 */
	static String FilePath;

	// 通过url下载到手机，完成后调用系统打开
	@SuppressLint("NewApi")
	public static void DownloadFile(Context context, String url,String path) {
		if (receiver != null) {
			try {
				// The framework throws IllegalArgumentException if the receiver was already
				// unregistered, for example through unregisterReceiver; here it is only logged.
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		receiver = new DownloadCompleteReceiver();
		context.registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		// 数据存储根路径
		String downloadFile = ApplicationUtil.getRootFilePath(context,path);// 下载文件临时存放文件夹
		Log.i("LL", "downloadFile=" + downloadFile);
		System.out.println("传过来的url" + url);
		// Example: a URL ending in "/my%20report.pdf" gives the name "my report.pdf" after
		// decoding.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		fileName = URLDecoder.decode(fileName);

		DownloadManager downManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		System.out.println("DownloadFileUtil_url=" +url);
		DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
		down.setShowRunningNotification(true);
		down.setVisibleInDownloadsUi(true);
		down.setDestinationInExternalPublicDir(path+"/", fileName);
		FilePath=downloadFile+"/"+fileName;
		// enqueue returns at once; completion arrives later as the broadcast handled by
		// DownloadCompleteReceiver.
		downManager.enqueue(down);

	}
	/**
	 * 解绑定
	 *
	 * @param context
	 */
	public static void unregisterReceiver(Context context) {
		// No catch here, so calling this when receiver is not registered lets the framework's
		// exception reach the caller.
		context.unregisterReceiver(receiver);
	}

	/**
	 * 当文件下载完成后接受广播
	 *
	 */
	public static class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// The broadcast's own extras are not read; the target file comes only from the
				// static FilePath.
				File files = new File(FilePath);
				Log.i("LL", "FilePath=" + FilePath);

				String fName = files.getName();

				// Takes the text after the last dot, lowercased. A name with no dot yields the
				// whole name, which matches no branch and falls through to the toast.
				String end = fName
						.substring(fName.lastIndexOf(".") + 1, fName.length())
						.toLowerCase();

				if (end.equals("pdf")) {
					String type = "application/pdf";
					startForView(context, files, type);
				} else if (end.equals("m4a") || end.equals("mp3")
						|| end.equals("mid") || end.equals("xmf")
						|| end.equals("ogg") || end.equals("wav")) {
					String type = "audio/*";
					startForView(context, files, type);
				} else if (end.equals("3gp") || end.equals("mp4")) {
					String type = "video/*";
					startForView(context, files, type);
				} else if (end.equals("jpg") || end.equals("gif")
						|| end.equals("png") || end.equals("jpeg")
						|| end.equals("bmp")) {
					String type = "image/*";
					startForView(context, files, type);
				} else {
					// The literal 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(context, "微度下载文件已保存在" + FilePath, 0).show();
				}
			}
		}
	}

	private static void startForView(Context context, File file, String type) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK is needed because the context here may be a receiver or application context
		// rather than an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		context.startActivity(intent);
	}

	// 下载更新文件
	public static void downLoadApk(final String updateurl, final Context context,
			final Handler handler, final Handler progresshandler) {

		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification before the thread starts, because the thread passes the static
		// notification field on to getFileFromServer.
		Notification(context);
		new Thread() {
			@Override
			public void run() {
				try {
					String apkUrl = updateurl;
					DownloadApkUtils.getFileFromServer("DaTiBa.apk",
							apkUrl, notification, context, handler,
							progresshandler);
					// After the download and the install launch, waits two seconds before
					// cancelling notification id 0; the catch cancels it too on failure.
					sleep(2000);
					manager.cancel(0);
				} catch (Exception e) {
					manager.cancel(0);
					e.printStackTrace();
				}
			}
		}.start();
	}

	protected static void installApk(File file, Context context) {
		File files = file;
		Intent openFile = getFileIntent(files);
		context.startActivity(openFile);
	}

	public static Intent getFileIntent(File file) {
		Uri uri = Uri.fromFile(file);
		String type = getMIMEType(file);
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}

	private static String getMIMEType(File f) {

		String type;
		String fName = f.getName();
		// 取分隔符"."之后的后缀名
		String end = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length());
		if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";

		} else {
			type = "*/*";
		}
		return type;

	}

	private static void Notification(Context context) {
		notification = new Notification();
		notification.when = System.currentTimeMillis();
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification);
	}

	public static File getFileFromServer(String fileName, String path,
			Notification pd, Context context, Handler handler,
			Handler progresshandler) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		// 如果相等的话表示内存卡存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {

				URL url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				// getContentLength returns -1 when the server sends no length.
				zcount = conn.getContentLength();
				is = conn.getInputStream();
				// The streamed bytes go to the fixed path in DTBConstants.DOWNLOAD_APK_FILE_PATH;
				// the fileName argument is used only by the fallback.
				File file = new File(DTBConstants.DOWNLOAD_APK_FILE_PATH);
				fos = new FileOutputStream(file);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				double completed = 0;
				int tempIndex = 0;
				int index = 0;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					completed += len;
					float fcount = (float) (completed / 1024.0);
					float fzcunt = (float) ((float) zcount / (float) 1024);
					// Example: 51,200 of 102,400 bytes gives 50.0 KB over 100.0 KB, so index is
					// 50.
					index = (int) (fcount / fzcunt * 100);
					// Messages go out only when the integer percent changes, rather than once per
					// 1 KB read.
					if (index != tempIndex) {
						Message msg = new Message();
						msg.obj = index;
						progresshandler.sendMessage(msg);
						handler.sendEmptyMessage(1);
					}
					tempIndex = index;
				}
				// 下载完毕
				installApk(file, context);
				return file;
			} catch (IOException e) {
				// 下载到SD卡失败时改为下载到应用目录
				return getFileFromServer1(fileName, path, pd, context, handler,
						progresshandler);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (bis != null) {
						bis.close();
					}
					if (is != null) {
						is.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {// 不存在SD卡
			return getFileFromServer1(fileName, path, pd, context, handler,
					progresshandler);
		}
	}

	private static File getFileFromServer1(String fileName, String path,
			Notification pd, Context context, Handler handler,
			Handler progresshandler) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			zcount = conn.getContentLength();
			is = conn.getInputStream();
			// openFileOutput with MODE_PRIVATE creates fileName in the app's files directory.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			double completed = 0;

			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				completed += len;
				// Unlike getFileFromServer, a message is sent after every 1 KB read, even when the
				// percent is unchanged. Example: 1,024 of 4,096 bytes gives 25.
				int index = (int) (completed / zcount * 100);// 这个Index是获取下载的比率;
				Message msg = new Message();
				msg.obj = index;
				progresshandler.sendMessage(msg);
				handler.sendEmptyMessage(1);
			}
			// The installer is handed the fixed upCal path rather than a File built from fileName.
			File file = new File(upCal);
			installApk(file, context);
			return file;
		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
					// bis and is are closed only when fos was opened.
					bis.close();
					is.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		// Reached when the URL is malformed or any IO step fails; the caller then gets null.
		return null;
	}

}
