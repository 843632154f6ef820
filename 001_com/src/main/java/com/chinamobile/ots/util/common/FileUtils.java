package com.chinamobile.ots.util.common;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * 文件读写、复制和删除工具
 */
public class FileUtils {

	/**
	 * @param charset the file's charset; null or empty for UTF-8
	 * @return the whole content, or "" when the file cannot be read
	 */
	public static String ReadFile(String filePath, String charset) {
		try {
			return readFromInputStream(new FileInputStream(filePath), charset);
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Reads the stream to its end and closes it.
	 * 
	 * @param charset null or empty for UTF-8
	 * @return the content, or "" when the stream cannot be read
	 */
	public static String readFromInputStream(InputStream in, String charset) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString(charset == null || charset.length() == 0 ? "UTF-8" : charset);
		} catch (IOException e) {
			return "";
		} finally {
			close(in);
		}
	}

	/**
	 * Writes content in UTF-8 to dir/fileName, creating dir when needed.
	 * 
	 * @param append add to the end of an existing file instead of replacing it
	 * @return whether the file was written
	 */
	public static boolean WriteFile(String dir, String fileName, String content, boolean append) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName), append), "UTF-8");
			writer.write(content);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(writer);
		}
	}

	/**
	 * Writes the lines joined with separator (none after the last one).
	 */
	public static boolean WriteFile(String dir, String fileName, List<String> lines, String separator,
			boolean append) {
		StringBuilder content = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			if (i > 0) {
				content.append(separator);
			}
			content.append(lines.get(i));
		}
		return WriteFile(dir, fileName, content.toString(), append);
	}

	/**
	 * Writes the stream to filePath, creating its directory when needed, and closes the stream.
	 * 
	 * @return the written file, or null when writing failed
	 */
	public static File WriteFile(String filePath, InputStream in) {
		File file = new File(filePath);
		OutputStream out = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file;
		} catch (IOException e) {
			return null;
		} finally {
			close(out);
			close(in);
		}
	}

	/**
	 * Copies the stream to destPath and closes it.
	 */
	public static boolean copyFile(InputStream in, String destPath) {
		return WriteFile(destPath, in) != null;
	}

	/**
	 * Copies everything inside srcPath into destPath, which is created when needed.
	 * 
	 * @return false when srcPath is not a readable folder or a copy failed
	 */
	public static boolean copyFolder(String srcPath, String destPath) {
		File[] files = new File(srcPath).listFiles();
		if (files == null) {
			return false;
		}
		File dest = new File(destPath);
		if (!dest.exists() && !dest.mkdirs()) {
			return false;
		}
		for (File file : files) {
			String target = destPath + File.separator + file.getName();
			if (file.isDirectory()) {
				if (!copyFolder(file.getPath(), target)) {
					return false;
				}
			} else {
				try {
					if (!copyFile(new FileInputStream(file), target)) {
						return false;
					}
				} catch (IOException e) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Deletes everything inside the folder and keeps the folder.
	 */
	public static void delAllFile(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				delFolder(file.getPath());
			} else {
				file.delete();
			}
		}
	}

	/**
	 * Deletes the folder with everything inside it.
	 */
	public static void delFolder(String folderPath) {
		delAllFile(folderPath);
		new File(folderPath).delete();
	}

	/**
	 * Deletes the folders under path that hold no files, deepest first; path itself is kept.
	 */
	public static void deleteEmptyFolders(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteEmptyFolders(file.getPath());
				String[] left = file.list();
				if (left != null && left.length == 0) {
					file.delete();
				}
			}
		}
	}

	static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
