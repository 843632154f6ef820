package com.example.datiba.utils;

import com.cmcc.framework.log.LogTracer;

import com.cmcc.datiba.utils.UploadImageUtil;

import java.io.File;
import java.util.Collections;

/**
 * 上传文件
 */
public class UploadUtil {

	private static final String TAG = "UploadUtil";

	/**
	 * POSTs the file as multipart/form-data to url: a text field "fileName" and the file part
	 * "file" (filename = fileName). Blocks the calling thread. Returns
	 * the reply body (UTF-8) on HTTP 200, null when the file is missing or the upload fails.
	 */
	public static String uploadFile(String filePath, String fileName, String url) {
		File file = new File(filePath);
		if (!file.isFile()) {
			LogTracer.printLogLevelDebug(TAG, "uploadFile, file not found: " + filePath);
			return null;
		}
		try {
			String result = UploadImageUtil.post(url, Collections.singletonMap("fileName", fileName), "file", file,
					fileName);
			LogTracer.printLogLevelDebug(TAG, "uploadFile result = " + result);
			return result;
		} catch (Exception e) {
			LogTracer.printException(e);
			return null;
		}
	}
}
