package com.chinamobile.ots.util.jhttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * 文件下载处理：2xx状态时把响应体写入指定文件并回调onSuccess，其余状态回调onFailure
 */
public abstract class FileHttpResponseHandler implements ResponseHandler {

	private File file;

	public FileHttpResponseHandler(File file) {
		this.file = file;
	}

	public abstract void onSuccess(int statusCode, Map<String, List<String>> headerMap, File file);

	/**
	 * A failure status; nothing has been written to the file.
	 */
	public abstract void onFailure(int statusCode, Map<String, List<String>> headers, File response);

	/**
	 * The request could not be sent, or the response could not be read or written.
	 */
	public abstract void onFailure(Throwable error);

	/**
	 * Called after each block written. totalBytes is -1 when the server sends no length.
	 */
	public void onProgressChanged(long recvBytes, long totalBytes) {
	}

	/**
	 * An existing file is overwritten.
	 */
	public void sendResponse(HttpURLConnection conn) throws IOException {
		int statusCode = conn.getResponseCode();
		Map<String, List<String>> headers = conn.getHeaderFields();
		if (statusCode < 200 || statusCode >= 300) {
			onFailure(statusCode, headers, file);
			return;
		}
		long totalBytes = conn.getContentLength();
		long recvBytes = 0;
		InputStream in = conn.getInputStream();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				recvBytes += len;
				onProgressChanged(recvBytes, totalBytes);
			}
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
		onSuccess(statusCode, headers, file);
	}
}
