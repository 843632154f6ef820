/*
 * Sends one GET to the tracking server and returns the answer body decoded as UTF-8. The offline
 * sender and the recommendation requests treat a null result as a failed send.
 */
package com.belratix.mandroid.handle;

import com.belratix.mandroid.tools.TLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与服务器通信
 */
public class CommuHandle {

	/**
	 * Ten seconds for connecting and ten for each read, so a stalled server holds the calling
	 * thread only for a bounded time per phase.
	 */
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * 发送GET请求
	 * @return the body of a 200 answer (possibly ""), or null when the request fails or the answer
	 *         is not 200
	 */
	public static String sendRequest(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				TLog.log("CommuHandle.sendRequest -- http response is not 200 -- [" + responseCode + "]");
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Throwable e) {
			TLog.log("CommuHandle.sendRequest " + url, e);
			return null;
		} finally {
			// Runs on every path, including the early non-200 return and any thrown failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
