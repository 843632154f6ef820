/*
 * Packs a folder tree or a single file into one zip archive. zipFolder checks the source, creates
 * the archive's parent folders and owns the output stream, while zipFiles recurses through the
 * tree and names each entry by its path below the source, prefixed with the source's own name, so
 * everything lands under one top directory.
 */
package com.example.datiba.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class RarUtils {

	/**
	 * 压缩文件夹: writes a zip of src (a folder with everything below it, or a single file) to
	 * zipPath. Entry names start with the folder's own name, e.g. "useCase/result.csv".
	 */
	public static void zipFolder(String src, String zipPath) throws Exception {
		File srcFile = new File(src);
		if (!srcFile.exists()) {
			throw new java.io.FileNotFoundException(src);
		}
		File zipFile = new File(zipPath);
		if (zipFile.getParentFile() != null) {
			zipFile.getParentFile().mkdirs();
		}
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			zipFiles(srcFile, srcFile.getName(), out);
			out.finish();
		} finally {
			out.close();
		}
	}

	private static void zipFiles(File file, String entryName, ZipOutputStream out) throws Exception {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// An empty or unlistable folder still gets an entry, and the trailing slash marks it
			// as a directory so it is kept when unpacked.
			if (children == null || children.length == 0) {
				out.putNextEntry(new ZipEntry(entryName + "/"));
				out.closeEntry();
				return;
			}
			for (File child : children) {
				zipFiles(child, entryName + "/" + child.getName(), out);
			}
		} else {
			out.putNextEntry(new ZipEntry(entryName));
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
			out.closeEntry();
		}
	}
}
