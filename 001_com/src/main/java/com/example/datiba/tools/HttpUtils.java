package com.example.datiba.tools;

import com.cmcc.framework.log.LogTracer;
import com.example.datiba.utils.SerUrlS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 访问服务器的请求（项目列表、服务器时间）。Requests go to the same server and in the same form as
 * the DTB tasks: POST to base URL + action, one form field "jsonInfo" holding a JSON object.
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";
	private static final String SERVER_TIME_ACTION = "getServerTime.action";
	/** 20 s for connecting and for reading, as NetworkHttpEngine. */
	private static final int TIMEOUT = 20000;

	/**
	 * 获取项目列表 (getJsonProject.action, jsonInfo {"uId"}). Returns the reply body, or "" when the
	 * request fails.
	 */
	public static String GetJsonProject(NetType netType, String url, String uid) {
		Map<String, String> json = new HashMap<String, String>();
		json.put("uId", uid);
		try {
			return post(netType, url, SerUrlS.CESHI_TASK_ACTION, json, "UTF-8");
		} catch (Exception e) {
			LogTracer.printException(e);
			return "";
		}
	}

	/**
	 * 获取服务器时间 (getServerTime.action, jsonInfo {}), a "yyyy-MM-dd HH:mm:ss" text. When the server
	 * cannot be reached or answers with nothing, the phone's own time is returned instead.
	 */
	public static String pdgetserverTime(NetType netType, String url) {
		try {
			String time = post(netType, url, SERVER_TIME_ACTION, new HashMap<String, String>(), "UTF-8").trim();
			if (time.length() > 1 && time.startsWith("\"") && time.endsWith("\"")) {
				time = time.substring(1, time.length() - 1);
			}
			if (time.length() > 0) {
				return time;
			}
		} catch (Exception e) {
			LogTracer.printException(e);
		}
		return SystemInfo.todayNow();
	}

	/**
	 * The action URL on the server whose base is url. An empty base (SystemInfo's serverUrl is
	 * never set) means the DTB server SerUrlS.SERVER_URL5.
	 */
	static String actionUrl(String url, String action) {
		String base = (url == null || url.trim().length() == 0) ? SerUrlS.SERVER_URL5 : url.trim();
		if (!base.endsWith("/")) {
			base += "/";
		}
		return base + action;
	}

	/**
	 * POSTs application/x-www-form-urlencoded (UTF-8) with the single field jsonInfo = JSON of
	 * the given fields (null values sent as ""), and returns the body decoded with charset. Any
	 * status other than 200 or a network error throws IOException. NetType only says wifi or
	 * wap and carries no proxy or timeout, so the request goes out directly.
	 */
	static String post(NetType netType, String url, String action, Map<String, String> fields,
			String charset) throws IOException {
		Map<String, String> json = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : fields.entrySet()) {
			json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		String urlStr = actionUrl(url, action);
		LogTracer.printLogLevelDebug(TAG, "Send URL: " + urlStr);
		byte[] body = ("jsonInfo=" + URLEncoder.encode(new JSONObject(json).toString(), "UTF-8"))
				.getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("Http status code error: " + code);
			}
			return new String(readAll(conn.getInputStream()), charset);
		} finally {
			conn.disconnect();
		}
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
