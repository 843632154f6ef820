package com.cmcc.datiba.utils;

import com.cmcc.framework.log.LogTracer;

import com.example.datiba.tools.HttpUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads a picture as a multipart/form-data POST on its own background thread. The survey
 * server answers "Upload File Success !" when it has stored the file.
 */
public class UploadImageUtil {

	private static final String TAG = UploadImageUtil.class.getSimpleName();
	private static final int TIMEOUT = 20000;
	private static final String LINE_END = "\r\n";
	private static final String SERVER_SUCCESS = "Upload File Success !";

	/** Result codes passed to OnUploadProcessListener.onUploadDone. */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * Called once per uploadFile call, on the upload thread (or on the caller's thread when the
	 * file is missing). message is the server reply, or the reason of the failure.
	 */
	public interface OnUploadProcessListener {
		void onUploadDone(int responseCode, String message);
	}

	private static UploadImageUtil mInstance;

	private OnUploadProcessListener mListener;

	private UploadImageUtil() {
	}

	public static synchronized UploadImageUtil getInstance() {
		if (mInstance == null) {
			mInstance = new UploadImageUtil();
		}
		return mInstance;
	}

	/** Applies to uploads started after this call; null stops the reports. */
	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		mListener = listener;
	}

	/**
	 * Sends each params entry as a text field, then the file under fileKey with fileName as its
	 * file name, to url. Returns at once; the listener gets the result.
	 */
	public void uploadFile(final String filePath, final String fileKey, final String url,
			final Map<String, String> params, final String fileName) {
		final OnUploadProcessListener listener = mListener;
		final File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.isFile()) {
			LogTracer.printLogLevelDebug(TAG, "uploadFile, file not exists: " + filePath);
			notifyDone(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "file not exists: " + filePath);
			return;
		}
		new Thread(TAG) {
			@Override
			public void run() {
				upload(file, fileKey, url, params, fileName, listener);
			}
		}.start();
	}

	private void upload(File file, String fileKey, String url, Map<String, String> params,
			String fileName, OnUploadProcessListener listener) {
		try {
			String result = post(url, params, fileKey, file, fileName).trim();
			LogTracer.printLogLevelDebug(TAG, "upload " + fileName + " result = " + result);
			notifyDone(listener, SERVER_SUCCESS.equals(result) ? UPLOAD_SUCCESS_CODE : UPLOAD_SERVER_ERROR_CODE, result);
		} catch (Exception e) {
			LogTracer.printException(e);
			notifyDone(listener, UPLOAD_SERVER_ERROR_CODE, String.valueOf(e.getMessage()));
		}
	}

	/**
	 * POSTs multipart/form-data to url, blocking the calling thread: each params entry as a text
	 * field, then the file under fileKey with fileName (or the file's own name) as its file name.
	 * Returns the reply body (UTF-8); any HTTP status but 200 is an IOException.
	 */
	public static String post(String url, Map<String, String> params, String fileKey, File file,
			String fileName) throws IOException {
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		if (fileName == null) {
			fileName = file.getName();
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append("--").append(boundary).append(LINE_END)
							.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
							.append(LINE_END).append(LINE_END)
							.append(entry.getValue()).append(LINE_END);
				}
			}
			String contentType = URLConnection.guessContentTypeFromName(file.getName());
			sb.append("--").append(boundary).append(LINE_END)
					.append("Content-Disposition: form-data; name=\"").append(fileKey)
					.append("\"; filename=\"").append(fileName).append("\"").append(LINE_END)
					.append("Content-Type: ").append(contentType == null ? "application/octet-stream" : contentType)
					.append(LINE_END).append(LINE_END);
			byte[] head = sb.toString().getBytes("UTF-8");
			byte[] tail = (LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode((int) (head.length + file.length() + tail.length));
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(head);
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			out.write(tail);
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("response code " + code);
			}
			return new String(HttpUtils.readAll(conn.getInputStream()), "UTF-8");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void notifyDone(OnUploadProcessListener listener, int code, String message) {
		if (listener != null) {
			listener.onUploadDone(code, message);
		}
	}
}
