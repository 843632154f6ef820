/*
 * Each run makes one GET attempt with no retry. The constructor only stores the context, URL and
 * handler, so all network, decode and cache work happens in run, on whatever thread executes it.
 */
package com.belratix.mandroid.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.belratix.mandroid.handle.OfflineDataHandle;
import com.belratix.mandroid.tools.Md5;
import com.belratix.mandroid.tools.TLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载线程
 * Downloads the picture, caches it under the Md5 of its URL (OfflineDataHandle) and sends the
 * decoded Bitmap to the handler as msg.obj. Nothing is sent when it fails.
 */
public class ImgLoaderThread implements Runnable {

	private Context context;
	private String imgUrl;
	private Handler handler;

	public ImgLoaderThread(Context context, String imgUrl, Handler handler) {
		this.context = context;
		this.imgUrl = imgUrl;
		this.handler = handler;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imgUrl).openConnection();
			// Connect and read are each capped at 10 seconds (10 * 1000 ms); a timeout throws and
			// ends in the catch below.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Any status other than 200, for example 404 or 304, ends the run with nothing cached
			// and no message sent.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				TLog.log("ImgLoaderThread -- http response is not 200 -- [" + imgUrl + "]");
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads the whole body into memory in 4 KB chunks; read returns -1 at the end of the
			// stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			byte[] data = out.toByteArray();
			Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bm == null) {
				TLog.log("ImgLoaderThread -- not a picture -- [" + imgUrl + "]");
				return;
			}
			// Caching runs only after a successful decode, so bytes that are not a picture are
			// never stored. The message has what 0 and the Bitmap as obj.
			OfflineDataHandle.getInstance(context).cacheImgInSDCard(Md5.md5(imgUrl), data);
			handler.sendMessage(handler.obtainMessage(0, bm));
		} catch (Throwable e) {
			// Throwable is caught, so an OutOfMemoryError while decoding or a failure in Md5 or
			// the cache is only logged, and the handler gets nothing.
			TLog.log("ImgLoaderThread " + imgUrl, e);
		} finally {
			// Runs on every path, including the early returns, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
