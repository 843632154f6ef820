package com.chinamobile.ots.util.jhttp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于HttpURLConnection的HTTP客户端。请求在调用线程中执行并回调处理器；
 * 子类可重写execute让请求在其他线程执行
 */
public class HttpClient {

	private int connectionTimeout = 20000;
	private int dataRetrievalTimeout = 20000;
	/**
	 * Sent with every request; the headers given to a single request are added on top.
	 */
	private Map<String, String> headers = new HashMap<String, String>();

	/**
	 * @param timeout milliseconds to wait for the connection
	 */
	public void setConnectionTimeout(int timeout) {
		this.connectionTimeout = timeout;
	}

	/**
	 * @param timeout milliseconds to wait for data while reading the response
	 */
	public void setDataRetrievalTimeout(int timeout) {
		this.dataRetrievalTimeout = timeout;
	}

	/**
	 * Replaces the headers sent with every later request.
	 */
	public void setHeader(Map<String, String> headers) {
		this.headers = new HashMap<String, String>(headers);
	}

	public void get(String url, StringHttpResponseHandler handler) {
		get(url, null, handler);
	}

	public void get(String url, RequestParams params, StringHttpResponseHandler handler) {
		request("GET", withParams(url, params), null, null, handler);
	}

	public void delete(String url, StringHttpResponseHandler handler) {
		delete(url, null, handler);
	}

	public void delete(String url, RequestParams params, StringHttpResponseHandler handler) {
		request("DELETE", withParams(url, params), null, null, handler);
	}

	public void post(String url, StringHttpResponseHandler handler) {
		request("POST", url, null, "", handler);
	}

	public void post(String url, RequestParams params, StringHttpResponseHandler handler) {
		request("POST", url, null, params.getParamString(), handler);
	}

	public void post(String url, Map<String, String> headers, RequestParams params,
			StringHttpResponseHandler handler) {
		request("POST", url, headers, params.getParamString(), handler);
	}

	/**
	 * Posts body as it is, encoded in UTF-8.
	 */
	public void post(String url, Map<String, String> headers, String body, StringHttpResponseHandler handler) {
		request("POST", url, headers, body, handler);
	}

	public void put(String url, StringHttpResponseHandler handler) {
		request("PUT", url, null, "", handler);
	}

	public void put(String url, RequestParams params, StringHttpResponseHandler handler) {
		request("PUT", url, null, params.getParamString(), handler);
	}

	/**
	 * GETs url and writes the response body to the handler's file.
	 */
	public void download(String url, FileHttpResponseHandler handler) {
		download(url, null, null, handler);
	}

	public void download(String url, RequestParams params, FileHttpResponseHandler handler) {
		download(url, null, params, handler);
	}

	public void download(String url, Map<String, String> headers, RequestParams params,
			FileHttpResponseHandler handler) {
		request("GET", withParams(url, params), headers, null, handler);
	}

	/**
	 * Runs one request. Here it runs at once on the calling thread.
	 */
	protected void execute(Runnable request) {
		request.run();
	}

	private void request(final String method, final String url, final Map<String, String> headers,
			final String body, final ResponseHandler handler) {
		execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(method, url, headers, body);
					handler.sendResponse(conn);
				} catch (IOException e) {
					handler.onFailure(e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Connects and, when body is not null, sends it.
	 */
	private HttpURLConnection open(String method, String url, Map<String, String> requestHeaders, String body)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(connectionTimeout);
		conn.setReadTimeout(dataRetrievalTimeout);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		if (requestHeaders != null) {
			for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		if (body != null) {
			byte[] data = body.getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
		}
		return conn;
	}

	/**
	 * Appends the parameters as a query string, after '&' when the URL has one already.
	 */
	private static String withParams(String url, RequestParams params) {
		if (params == null) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + params.getParamString();
	}
}
