package com.example.datiba.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作类
 */
public class FileUtils {

	/**
	 * Copies the whole stream into the file, replacing its content. Both streams are closed
	 * afterwards, also when the copy fails.
	 */
	public static void copyFile(InputStream in, File target) throws IOException {
		OutputStream out = null;
		try {
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// ignore
			}
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * 读取本地图片。Returns null when the path is empty, missing or not a decodable image.
	 */
	public static Bitmap getLocalBitmap(String path) {
		if (path == null || path.length() == 0 || !new File(path).isFile()) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (Throwable e) {
			return null;
		}
	}
}
