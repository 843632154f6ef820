/*
 * Static file helpers: reading a whole file into a string, appending text encoded as GB2312,
 * preallocating a file at a fixed length and building a task directory under external storage.
 * ckDir creates missing parent directories, and parseFile2String and createTargetFile call it
 * before they touch the file. Failures are caught and logged rather than thrown, so callers see
 * null, an empty string, false or nothing.
 */
package com.evrerel.ftp.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

	private static final String TAG = "FileUtils";

	/**
	 * Returns null for an empty path or a missing file, and "" if opening or reading fails after
	 * the existence check; otherwise it returns the bytes decoded with the platform default
	 * charset.
	 */
	public static String parseFile2String(String absPath){
		if(TextUtils.isEmpty(absPath)){
			OTSLog.e(TAG, "file not found: " + absPath);
			return null;
		}
		String result = "";
		File file = new File(absPath);
		if(!file.exists()){
			OTSLog.e(TAG, "ftp 配置文件不存在"+absPath);
			return null;
		}

		FileUtils.ckDir(absPath);
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
				// The buffer is sized from available() and filled by a single read call.
				byte[] b = new byte[fis.available()];
				fis.read(b);
				result = new String(b);
			} catch (IOException ex) {
				OTSLog.e(TAG, "IO ERROR; " + ex.getMessage());
			} finally {
				try {
					if(fis != null)
						fis.close();
				} catch (IOException e) {
					OTSLog.e(TAG, "fileInputStream can not close" + e.getMessage());
				}
			}
		} catch (FileNotFoundException ex) {
			OTSLog.e(TAG, "file not found: " + absPath + "  ;" + ex.getMessage());
		}

		return result;
	}

	/**
	 * The stream opens in append mode, so text is added to the end of the file. path and fileName
	 * are joined with the separator, e.g. "/data" and "a.txt" give "/data/a.txt". Any exception,
	 * such as a null cont, is logged and dropped.
	 */
	public static void gb2312Write(String path,String fileName,String cont) {
		FileOutputStream outSTr = null;
		try {
			outSTr = new FileOutputStream(path + File.separator + fileName,
					true);
			outSTr.write(cont.toString().getBytes("GB2312"), 0, cont
					.toString().getBytes("GB2312").length);
		} catch (Exception e) {
			OTSLog.e(TAG, "文件转换错误", e);
		} finally {
			if (outSTr != null) {
				try {
					outSTr.flush();
					outSTr.close();
				} catch (IOException e) {
					OTSLog.e(TAG, "IO ERROR ", e);
				}
			}
		}

	}

	/**
	 * Same append as the overload above, but takes an already joined path.
	 */
	public static void gb2312Write(String absPath,String cont) {
		FileOutputStream outSTr = null;
		try {
			outSTr = new FileOutputStream(absPath,true);
			outSTr.write(cont.toString().getBytes("GB2312"), 0, cont
					.toString().getBytes("GB2312").length);
		} catch (Exception e) {
			OTSLog.e(TAG, "文件转换错误", e);
		} finally {
			if (outSTr != null) {
				try {
					outSTr.flush();
					outSTr.close();
				} catch (IOException e) {
					OTSLog.e(TAG, "IO ERROR ", e);
				}
			}
		}

	}

	/**
	 * Creates every missing directory above the given path, not the file itself.
	 */
	public static void ckDir(String absPath){
		File f = new File(absPath);
		File parentFile = f.getParentFile();
		if(!parentFile.exists()){
			parentFile.mkdirs();
			OTSLog.e(TAG, "文件地址为:" + absPath +",目录不存在-->重新创建目录结构");
		}
	}

	/**
	 * Builds <external storage>/ftp/task and creates it if absent. Returns the path whether or not
	 * mkdirs succeeded.
	 */
	public static String getTaskDir(){
		String taskPath = Environment.getExternalStorageDirectory()
				.getAbsoluteFile()
				+ File.separator
				+ "ftp"
				+ File.separator + "task";
		OTSLog.d(TAG, "task path: " + taskPath);
		File file = new File(taskPath);
		if(!file.exists()){
			file.mkdirs();
		}
		return taskPath;
	}

	/**
	 * Rejects an empty directory or file name before joining them and delegating.
	 */
	public static boolean createTargetFile(String filePath, String fileName, long len){
		if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)){
			OTSLog.e(TAG, "文件目录或文件名为空,无法创建文件");
			return false;
		}
		String absPath = filePath + File.separator + fileName;
		return createTargetFile(absPath, len);
	}
	/**
	 * Opens the file read-write, creating it if needed, and sets its length to len, which extends
	 * a shorter file or truncates a longer one. For example, len 1024 gives a 1024-byte file that
	 * can be written at any offset. Returns false if opening or resizing throws.
	 */
	public static boolean createTargetFile(String absPath, long len){

		ckDir(absPath);
		try {
			RandomAccessFile raf = new RandomAccessFile(absPath, "rw");
			raf.setLength(len);
			raf.close();
			return true;
		} catch (FileNotFoundException e) {
			OTSLog.e(TAG, "找不到文件", e);
		} catch (IOException e) {
			OTSLog.e(TAG, "IO异常", e);
		}
		return false;
	}


	/**
	 * Returns null if the file is missing or reading throws, and "" for an empty file. Lines are
	 * joined with "\n\r" between them, so "a","b" give "a\n\rb". No separator is added while
	 * content is still "", so lines "", "x" give just "x".
	 */
	public static String ReadFile(File file) {
		String content = "";
		try {
			if (file.exists()) {
				FileReader fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr);
				String str = null;
				while ((str = br.readLine()) != null) {
					content = content + (content.equals("") ? "" : "\n\r")
							+ str;
				}
				br.close();
			} else {
				return null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		return content;
	}

}
