package com.chinamobile.ots.util.jhttp;

import com.chinamobile.ots.util.common.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * 文本响应处理：读取响应体为字符串，2xx状态回调onSuccess，其余状态回调onFailure
 */
public abstract class StringHttpResponseHandler implements ResponseHandler {

	public abstract void onSuccess(int statusCode, Map<String, List<String>> headers, String response);

	public abstract void onFailure(int statusCode, Map<String, List<String>> headers, String response);

	/**
	 * The request could not be sent or the response could not be read.
	 */
	public abstract void onFailure(Throwable error);

	/**
	 * Reads the body (the error body for a failure status) in the charset the Content-Type names,
	 * UTF-8 when it names none.
	 */
	public void sendResponse(HttpURLConnection conn) throws IOException {
		int statusCode = conn.getResponseCode();
		Map<String, List<String>> headers = conn.getHeaderFields();
		boolean success = statusCode >= 200 && statusCode < 300;
		InputStream in = success ? conn.getInputStream() : conn.getErrorStream();
		String response = "";
		if (in != null) {
			response = FileUtils.readFromInputStream(in, getCharset(conn.getContentType()));
		}
		if (success) {
			onSuccess(statusCode, headers, response);
		} else {
			onFailure(statusCode, headers, response);
		}
	}

	private static String getCharset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}
}
