package com.belratix.mandroid.handle;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.pojo.Behavior;
import com.belratix.mandroid.thread.BehSendThread;
import com.belratix.mandroid.tools.AndroidUtils;
import com.belratix.mandroid.tools.Md5;
import com.belratix.mandroid.tools.TLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线数据处理
 * Behavior data that could not be sent is kept one record a line in files/belratix_beh.dat and
 * sent later to the beacon address. Recommendation answers are cached in cache/belratix/recom and
 * ad pictures in the external cache (the internal one when there is none) under belratix/img.
 */
public class OfflineDataHandle {

	private static final int DEFAULT_PER_COUNT = 10;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static OfflineDataHandle instance = null;

	private final Context context;
	private final File behFile;
	private final File recomDir;
	private final File imgDir;

	private OfflineDataHandle(Context app) {
		context = app;
		behFile = new File(app.getFilesDir(), "belratix_beh.dat");
		recomDir = new File(app.getCacheDir(), "belratix/recom");
		File ext = app.getExternalCacheDir();
		imgDir = new File(ext == null ? app.getCacheDir() : ext, "belratix/img");
	}

	/**
	 * One instance per application.
	 */
	public static synchronized OfflineDataHandle getInstance(Context ctx) {
		Context app = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new OfflineDataHandle(app);
		}
		return instance;
	}

	/**
	 * 离线文件中是否有待发送的数据
	 */
	public static boolean isHasData() {
		OfflineDataHandle offdh = instance;
		return offdh != null && offdh.behFile.length() > 0;
	}

	/**
	 * 保存一条行为数据到离线文件
	 */
	public synchronized void saveOneBeh(String behData) {
		List<String> one = new ArrayList<String>();
		one.add(behData);
		append(one);
	}

	/**
	 * 离线数据连同behData是否已达到SEND_PER_COUNT条（缺省10）
	 */
	public synchronized Boolean _readAllStorage(String behData) {
		int perCount = DEFAULT_PER_COUNT;
		try {
			if (BehSendThread.getMax_Count() != null) {
				perCount = Integer.parseInt(BehSendThread.getMax_Count().trim());
			}
		} catch (NumberFormatException e) {
			perCount = DEFAULT_PER_COUNT;
		}
		int count = readLines().size() + (behData == null ? 0 : 1);
		return count >= perCount;
	}

	/**
	 * 发送离线数据
	 * @param reason ALL, WIFI, PER_COUNT or PER_TIME; WIFI sends only on Wi-Fi, the others on any
	 *               network
	 * @param clearSent true removes the records sent from the file; records that fail stay
	 */
	public void sendOfflineData(String reason, boolean clearSent) {
		String net = AndroidUtils.getNettype(context);
		if (net.equals("NULL") || ("WIFI".equals(reason) && !net.equals("WIFI"))) {
			return;
		}
		List<String> records;
		synchronized (this) {
			records = readLines();
			if (clearSent) {
				behFile.delete();
			}
		}
		List<String> failed = new ArrayList<String>();
		String prefix = Track.getROOT_URL() + Behavior.RCV_PATH;
		for (String record : records) {
			if (CommuHandle.sendRequest(prefix + record) == null) {
				failed.add(record);
			}
		}
		TLog.log("OfflineDataHandle.sendOfflineData(" + reason + "): " + (records.size() - failed.size()) + " of "
				+ records.size() + " sent");
		if (clearSent && !failed.isEmpty()) {
			synchronized (this) {
				append(failed);
			}
		}
	}

	/**
	 * 缓存推荐结果
	 */
	public boolean cacheRecomResult(String recomReqKey, String json) {
		return write(recomFile(recomReqKey), json.getBytes(UTF8));
	}

	/**
	 * 读取未过期的推荐结果缓存
	 * @param validMinutes how old the cache may be
	 * @return the cached answer, or "" when there is none or it is older
	 */
	public String loadWhenCachedRecomResultValid(String recomReqKey, int validMinutes) {
		File f = recomFile(recomReqKey);
		if (f == null || !f.isFile() || System.currentTimeMillis() - f.lastModified() > validMinutes * 60 * 1000L) {
			return "";
		}
		byte[] data = read(f);
		return data == null ? "" : new String(data, UTF8);
	}

	/**
	 * 读取缓存的图片
	 * @param cachedImgFn the cache name (Md5 of the picture's URL)
	 * @return the picture's bytes, or null when not cached
	 */
	public byte[] loadWhenImgCacheInSDCard(String cachedImgFn) {
		File f = new File(imgDir, cachedImgFn);
		return f.isFile() ? read(f) : null;
	}

	/**
	 * 缓存图片
	 */
	public boolean cacheImgInSDCard(String cachedImgFn, byte[] data) {
		return write(new File(imgDir, cachedImgFn), data);
	}

	private File recomFile(String recomReqKey) {
		try {
			return new File(recomDir, Md5.md5(recomReqKey));
		} catch (Throwable e) {
			TLog.log(e);
			return null;
		}
	}

	private List<String> readLines() {
		List<String> lines = new ArrayList<String>();
		if (!behFile.isFile()) {
			return lines;
		}
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(behFile), UTF8));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.length() > 0) {
						lines.add(line);
					}
				}
			} finally {
				in.close();
			}
		} catch (Throwable e) {
			TLog.log("OfflineDataHandle.readLines", e);
		}
		return lines;
	}

	private void append(List<String> records) {
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(behFile, true), UTF8);
			try {
				for (String record : records) {
					out.write(record.replace('\n', ' ') + "\n");
				}
			} finally {
				out.close();
			}
		} catch (Throwable e) {
			TLog.log("OfflineDataHandle.append", e);
		}
	}

	private static boolean write(File f, byte[] data) {
		if (f == null) {
			return false;
		}
		try {
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (Throwable e) {
			TLog.log("OfflineDataHandle.write " + f, e);
			return false;
		}
	}

	private static byte[] read(File f) {
		try {
			FileInputStream in = new FileInputStream(f);
			try {
				byte[] data = new byte[(int) f.length()];
				int off = 0;
				int len;
				while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
					off += len;
				}
				return data;
			} finally {
				in.close();
			}
		} catch (Throwable e) {
			TLog.log("OfflineDataHandle.read " + f, e);
			return null;
		}
	}
}
