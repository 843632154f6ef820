/*
 * Computes MD5 digests of files, strings, string arrays and StringBuffers as lowercase
 * 32-character hex. It also holds a settable static key string and a lazily created singleton.
 * Failures inside the digest methods are printed and return null instead of being thrown.
 */
package com.chinamobile.ots.util.jcommon;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Builder {

	/**
	 * key
	 */
	private static String MD5_AUTH_KEY = "MD5_AUTH_KEY_PLACEHOLDER";
	private static MD5Builder instance = null;

	/**
	 * @brief 获取key
	 * @return
	 */
	public static String getMD5_AUTH_KEY() {
		return MD5_AUTH_KEY;
	}

	/**
	 * @brief 设置key
	 * @param md5Auth
	 */
	public static void setMD5_AUTH_KEY(String md5Auth) {
		MD5_AUTH_KEY = md5Auth;
	}
	
	/**
	 * Synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized MD5Builder getInstance() {
		if (instance == null) {
			instance = new MD5Builder();
			return instance;
		} else {
			return instance;
		}
	}

	public static String getMD5(File file) throws NoSuchAlgorithmException{
		String encodeStr = null;

		FileInputStream inputStream = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			inputStream = new FileInputStream(file);

			byte[] bytes = new byte[2048];
			int len = 0;

			// read returns -1 at end of stream; a zero-length read adds nothing to the digest.
			while ((len = inputStream.read(bytes)) >= 0) {
				md.update(bytes, 0, len);
			}

			byte[] md5Byte = md.digest();

			encodeStr = byteToHexStringSingle(md5Byte);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return encodeStr;
	}

	public static String getMD5(StringBuffer str) throws NoSuchAlgorithmException {
		return getMD5(str.toString());
	}
	
	/**
	 * Elements are joined with no separator, so {"ab","c"} and {"a","bc"} give the same digest;
	 * elements must be non-null for concat.
	 */
	public static String getMD5(String str[]) throws NoSuchAlgorithmException {
		String mid="";
		for (int i = 0; i < str.length; i++) {
			mid = mid.concat(str[i]);
		}
		return getMD5(mid);
	}

	public static String getMD5(String str) throws NoSuchAlgorithmException {
		MessageDigest md = null;
		String encodeStr = null;
		try {
			md = MessageDigest.getInstance("MD5");
			// A null string returns an empty string, not the digest of empty input.
			if (str == null) {
				encodeStr = "";
			} else {
				// Uses UTF-8 bytes so the same text hashes the same on any platform charset.
				byte[] bytes = str.getBytes("UTF-8");
				md.update(bytes);
				byte[] md5Byte = md.digest();
				encodeStr = byteToHexStringSingle(md5Byte);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return encodeStr;
	}
	
	/**
	 * 使用Integer.toHexString(byteArray[i]&0xff)将字节数组转换为十六进制字符串
	 * @param byteArray
	 * @return
	 */
	public static String byteToHexStringSingle(byte[] byteArray) {
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Pads single-digit bytes, so 0x0A becomes 0a, keeping two hex characters per byte; 16
			// digest bytes give 32 characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}

	/**
	 * @brief 测试
	 * @param args 
	 */
	public static void main(String[] args) {
		try {
			// Digests a fixed path and discards the result; any failure is only printed.
			File file = new File("c://remove.log");
			MD5Builder.getMD5(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
