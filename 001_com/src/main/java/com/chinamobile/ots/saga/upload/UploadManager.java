/*
 * Moves report files into a per-appid queue folder and posts them to the configured upload URL,
 * deleting each file the server accepts. One background thread, started by startUploadThread, runs
 * uploadQueue at once and then every ten seconds; uploadInNewThread adds an extra pass on demand,
 * and uploadFileImmediate sends files on the caller's thread. uploadQueue is synchronized, so
 * passes never overlap. Callbacks given when a file is queued are kept in pendingCallBacks under
 * the queued path and fire when that file goes up. Bytes sent are added to a Wi-Fi or mobile total
 * according to the listener's network type.
 */
package com.chinamobile.ots.saga.upload;

import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报告上传：报告先放入上传目录（uploadDir/appid/），登录成功后启动的上传线程定期把它们逐个POST到上传地址，
 * 成功后删除。上传参数（身份、设备、文件名）随请求的param参数发送
 */
public class UploadManager {

	/**
	 * Pause of 10 000 ms, counted from the end of one pass, so slow uploads push the next pass
	 * back.
	 */
	private static final long UPLOAD_INTERVAL = 10 * 1000;

	private static volatile UploadManager instance;

	/**
	 * Starts empty, so uploadDir and uploadCodeURL stay null until init or updateUploadConfig sets
	 * them.
	 */
	private UploadConfig config = new UploadConfig();

	private UploadListener listener;

	/**
	 * Non-null exactly while the loop should run; stopUploadThreads nulls it, which ends the loop
	 * and makes uploadInNewThread do nothing and uploadFileImmediate return false.
	 */
	private Thread uploadThread;

	/**
	 * Sum of file lengths written while the listener reported WIFI, counted for rejected uploads
	 * as well as accepted ones.
	 */
	private long wifiTraffic;

	/**
	 * Covers every other attempt, including all attempts made while no listener is set.
	 */
	private long mobileTraffic;

	/**
	 * Callers to tell when a queued file has been uploaded, by its path in the upload dir.
	 */
	private Map<String, UploadImmediateCallBack> pendingCallBacks = new HashMap<String, UploadImmediateCallBack>();

	private UploadManager() {
	}

	public static UploadManager getInstance() {
		if (instance == null) {
			synchronized (UploadManager.class) {
				if (instance == null) {
					instance = new UploadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Replaces config and listener outright; config must not be null, because queue and
	 * uploadQueue read it unchecked.
	 */
	public void init(UploadConfig config, UploadListener listener) {
		this.config = config;
		this.listener = listener;
	}

	/**
	 * @param isReplaceAll true replaces the whole configuration; false takes over only the values
	 *            that config sets
	 */
	public void updateUploadConfig(UploadConfig config, boolean isReplaceAll) {
		// A merge changes the current config object in place, which is the object the caller
		// passed to init or to an earlier full replace.
		if (isReplaceAll) {
			this.config = config;
		} else {
			this.config.merge(config);
		}
	}

	/**
	 * Starts the thread that uploads the queue, at once and then every 10 s. Nothing is uploaded
	 * before this runs, which the login does on success.
	 */
	public synchronized void startUploadThread() {
		// A second call while a thread exists does nothing, so only one loop runs.
		if (uploadThread == null) {
			uploadThread = new Thread("OTSUploadThread") {
				@Override
				public void run() {
					// Each loop checks that it is still the current thread, so after stop, or stop
					// then start, an old thread exits at its next check instead of running beside
					// a new one.
					while (uploadThread == this) {
						uploadQueue();
						try {
							Thread.sleep(UPLOAD_INTERVAL);
						} catch (InterruptedException e) {
							// stopUploadThreads interrupts the sleep, so the thread ends without
							// waiting out the interval.
							return;
						}
					}
				}
			};
			uploadThread.start();
		}
	}

	public synchronized void stopUploadThreads() {
		if (uploadThread != null) {
			// The field is cleared before the interrupt, so the loop test fails even if the thread
			// is in the middle of a pass.
			Thread t = uploadThread;
			uploadThread = null;
			t.interrupt();
		}
	}

	/**
	 * The next getInstance builds a fresh manager with an empty config; this manager's pending
	 * callbacks and traffic totals are dropped.
	 */
	public void release() {
		stopUploadThreads();
		instance = null;
	}

	public long getWifiTraffic() {
		return wifiTraffic;
	}

	public long getMobileTraffic() {
		return mobileTraffic;
	}

	/**
	 * Zips the folder in tempDir and queues the zip.
	 *
	 * @param isUploadInNewThread upload the queue now, on a new thread, when the uploader runs
	 */
	public void putDirFiles2UploadDir(String srcDir, String tempDir, boolean isUploadInNewThread,
			boolean isDeleteSrcFile, UploadImmediateCallBack callBack, String appid) {
		new File(tempDir).mkdirs();
		// The zip is built in tempDir and then moved into the queue; if zipping fails, nothing is
		// queued and srcDir stays.
		String zip = ZipUtil.doZipFolder(srcDir, withSeparator(tempDir), true);
		if (zip != null) {
			// The source folder is deleted only when the zip was queued, so a failed queue leaves
			// the reports in place.
			if (queue(zip, true, callBack, appid) && isDeleteSrcFile) {
				FileUtils.delFolder(srcDir);
			}
		}
		// Runs even when nothing was queued, and does nothing until the uploader has started.
		if (isUploadInNewThread) {
			uploadInNewThread();
		}
	}

	/**
	 * Queues each file, zipped in tempDir first when isZip is set.
	 */
	public void putFile2UploadDir(List<String> files, String tempDir, boolean isUploadInNewThread,
			boolean isDeleteSrcFile, UploadImmediateCallBack callBack, String appid, boolean isZip) {
		// Each file is handled on its own: a failed zip or a missing file is skipped and the rest
		// still go ahead.
		for (String path : files) {
			String src = path;
			if (isZip) {
				new File(tempDir).mkdirs();
				// With zipping, the zip is moved into the queue. Without it, move is false, so the
				// original is copied. Either way the original is deleted only when isDeleteSrcFile
				// is set.
				src = ZipUtil.doZipFile(path, tempDir);
			}
			if (src != null && new File(src).isFile()) {
				if (queue(src, isZip, callBack, appid) && isDeleteSrcFile) {
					new File(path).delete();
				}
			}
		}
		if (isUploadInNewThread) {
			uploadInNewThread();
		}
	}

	/**
	 * Uploads the files now, on the calling thread, zipped first when isZip is set. Only after a
	 * login has started the uploader. Returns whether every file went up.
	 */
	public boolean uploadFileImmediate(ArrayList<String> files, String appid, UploadImmediateCallBack callBack,
			boolean isDeleteAfterSucc, boolean isZip, String version) {
		// Returns false without trying while no uploader thread runs; such files are neither sent
		// nor reported to callBack.
		if (uploadThread == null) {
			return false;
		}
		boolean allSuccess = true;
		for (String path : files) {
			File file = new File(path);
			// Only regular files are zipped, next to the original; any other path goes to upload
			// unchanged and fails its isFile test.
			String zip = isZip && file.isFile() ? ZipUtil.doZipFile(path, file.getParent()) : path;
			boolean success = zip != null && upload(new File(zip), appid, version);
			// The temporary zip is removed whether or not the upload worked; the original is
			// removed only after a success, and only when asked.
			if (isZip && zip != null) {
				new File(zip).delete();
			}
			if (success && isDeleteAfterSucc) {
				file.delete();
			}
			// callBack hears about every file, under its original path, success or not; callbacks
			// for queued files fire only on success.
			if (callBack != null) {
				callBack.onUploadResult(success, path);
			}
			// One failure makes the result false without stopping the rest: with three files where
			// the second fails, the third is still sent and false is returned.
			allSuccess &= success;
		}
		return allSuccess;
	}

	/**
	 * Nothing is queued before init has given an upload dir, or after release. Returns whether the
	 * file is queued.
	 */
	private boolean queue(String path, boolean move, UploadImmediateCallBack callBack, String appid) {
		// Returns false before init sets uploadDir, so callers keep their source files.
		if (config.uploadDir == null) {
			return false;
		}
		// A null or empty appid uses defaultAppid as the folder name.
		File dir = new File(config.uploadDir, TextUtils.isEmpty(appid) ? config.defaultAppid : appid);
		dir.mkdirs();
		File src = new File(path);
		// The queued name is the source file name, so files with the same name under one appid
		// share one queue path and one callback key.
		File dst = new File(dir, src.getName());
		// When moving, a cheap rename is tried first; if it fails, for example across file
		// systems, the file is copied and the source deleted only after the copy succeeds.
		boolean queued = move && src.renameTo(dst);
		if (!queued) {
			try {
				queued = FileUtils.copyFile(new FileInputStream(src), dst.getAbsolutePath());
			} catch (IOException e) {
				OTSLog.e("", "111---upload queue fail->" + e.getMessage());
			}
			if (queued && move) {
				src.delete();
			}
		}
		// The callback is keyed by the absolute queued path, the same key uploadQueue looks up; a
		// later queue to the same path replaces the earlier callback.
		if (queued && callBack != null) {
			synchronized (pendingCallBacks) {
				pendingCallBacks.put(dst.getAbsolutePath(), callBack);
			}
		}
		return queued;
	}

	private void uploadInNewThread() {
		// A pass starts only while the uploader runs; since uploadQueue is synchronized, this pass
		// waits if the loop is mid-pass.
		if (uploadThread != null) {
			new Thread() {
				@Override
				public void run() {
					uploadQueue();
				}
			}.start();
		}
	}

	/**
	 * One pass over the upload dir: every file of every appid folder is posted, and deleted once
	 * the server has taken it.
	 */
	private synchronized void uploadQueue() {
		// listFiles returns null when uploadDir is missing or is not a folder, and the pass then
		// ends quietly.
		File[] appDirs = config.uploadDir == null ? null : new File(config.uploadDir).listFiles();
		if (appDirs == null) {
			return;
		}
		boolean allSuccess = true;
		int count = 0;
		for (File appDir : appDirs) {
			File[] files = appDir.listFiles();
			// Plain files directly in uploadDir are skipped; only files inside appid folders are
			// sent.
			if (files == null) {
				continue;
			}
			for (File file : files) {
				// A file counts as sent only if the server accepted it and it was deleted; if the
				// delete fails, it stays queued and is posted again next pass. No version is
				// passed, so queued files send an empty version.
				boolean success = upload(file, appDir.getName(), null) && file.delete();
				count++;
				// Example: three files with one rejected gives count 3 and allSuccess false; the
				// listener gets three single results and one group result of false.
				allSuccess &= success;
				if (listener != null) {
					listener.onSingleFileUpload(success, file.getAbsolutePath());
				}
				UploadImmediateCallBack callBack;
				synchronized (pendingCallBacks) {
					// On failure the callback stays registered and fires on a later pass that
					// succeeds, so it is only ever told true.
					callBack = success ? pendingCallBacks.remove(file.getAbsolutePath()) : null;
				}
				if (callBack != null) {
					callBack.onUploadResult(true, file.getAbsolutePath());
				}
			}
		}
		// No group result is sent for an empty pass, so an idle loop stays silent every 10 s.
		if (count > 0 && listener != null) {
			listener.onGroupFileUpload(allSuccess, config.uploadDir);
		}
	}

	/**
	 * POSTs the file's bytes to the upload URL. The server has taken it when it answers HTTP 200
	 * with status 200.
	 */
	private boolean upload(File file, String appid, String version) {
		// A missing URL or a path that is not a regular file counts as failure with no network
		// call.
		if (TextUtils.isEmpty(config.uploadCodeURL) || !file.isFile()) {
			return false;
		}
		HttpURLConnection conn = null;
		try {
			String url = config.uploadCodeURL + (config.uploadCodeURL.contains("?") ? "&" : "?") + "param="
					+ URLEncoder.encode(getUploadParam(file.getName(), appid, version), "UTF-8");
			// The full URL, param included, goes through encodeUrl before the connection opens.
			conn = (HttpURLConnection) new URL(OTSCTPEncryptionUtil.encodeUrl(url)).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Connection", "Close");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setDoOutput(true);
			// Fixed-length streaming declares the file length up front, so the body is not
			// buffered in memory first.
			conn.setFixedLengthStreamingMode(file.length());
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			// Traffic is counted once the body is written, before the reply is known.
			countTraffic(file.length());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			String reply = FileUtils.readFromInputStream(conn.getInputStream(), "UTF-8");
			OTSLog.e("", "111---upload " + file.getName() + "-->" + reply);
			// Accepted only when the JSON reply has status 200; a missing status reads as 0, and a
			// reply that is not JSON throws and yields false.
			return new JSONObject(reply).optInt("status") == 200;
		} catch (Exception e) {
			OTSLog.e("", "111---upload fail " + file.getName() + "-->" + e.getMessage());
			return false;
		} finally {
			// disconnect runs on every path, including the early return on a non-200 code.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void countTraffic(long bytes) {
		// A missing listener, or any type other than WIFI (case ignored), counts as mobile.
		if (listener != null && "WIFI".equalsIgnoreCase(listener.getCurrentConnectedNetworkType())) {
			wifiTraffic += bytes;
		} else {
			mobileTraffic += bytes;
		}
	}

	private String getUploadParam(String fileName, String appid, String version) {
		// Keys go out in this fixed order; null values become empty strings.
		String[][] params = { { "uid", config.appUID }, { "probeid", config.probeID }, { "appid", appid },
				{ "imei", config.devImei }, { "mac", config.devMAC }, { "model", config.devModel },
				{ "devtype", config.devType }, { "ctptype", String.valueOf(config.debugCTPType) },
				{ "version", version }, { "filename", fileName } };
		// XML form example: uid "a&b" gives <upload><uid>a&amp;b</uid>...</upload>; the key=value
		// form gives uid=a%26b&probeid=... and so on.
		StringBuilder sb = new StringBuilder(config.uploadParamIsXML ? "<upload>" : "");
		for (String[] param : params) {
			String value = param[1] == null ? "" : param[1];
			if (config.uploadParamIsXML) {
				value = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				sb.append('<').append(param[0]).append('>').append(value).append("</").append(param[0]).append('>');
			} else {
				try {
					// Testing sb.length() keeps a leading & off the first pair.
					sb.append(sb.length() > 0 ? "&" : "").append(param[0]).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				} catch (IOException e) {
				}
			}
		}
		return config.uploadParamIsXML ? sb.append("</upload>").toString() : sb.toString();
	}

	private static String withSeparator(String dir) {
		// Adds a trailing separator when it is missing, so "/tmp/zip" becomes "/tmp/zip/" before
		// it reaches doZipFolder.
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}
}
