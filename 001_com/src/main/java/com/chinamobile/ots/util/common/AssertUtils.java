/*
 * Copies one asset to a file path in 8 KB chunks.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * assets 资源工具
 */
public class AssertUtils {

	/**
	 * 把 assets 中的文件复制到手机上，目标文件已存在时覆盖
	 * 
	 * @param assetName
	 *            assets 中的文件名
	 * @param targetPath
	 *            目标文件的完整路径
	 */
	public static void copyDateFromAssetToPhone(Context context, String assetName, String targetPath)
			throws IOException {
		// Both streams start null, so finally closes only those that opened; if the asset fails to
		// open, the target file is never created.
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(assetName);
			// FileOutputStream truncates an existing file, which gives the overwrite; a missing
			// parent folder is not created and makes this throw.
			out = new FileOutputStream(targetPath);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}
}
