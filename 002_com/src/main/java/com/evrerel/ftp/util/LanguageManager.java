/*
 * Loads a localized properties bundle from the classpath and serves its strings, optionally filled
 * in through MessageFormat. init must run on the shared instance first. Until then, or when the
 * bundle is missing, every lookup returns "".
 */
package com.evrerel.ftp.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Properties;

public class LanguageManager {

	private static final String TAG = "LanguageManager";

	/**
	 * Created lazily by getInstance.
	 */
	private static LanguageManager instance;

	private Properties pro = null;

	private LanguageManager() {
	}

	public static LanguageManager getInstance() {
		if (instance == null) {
			instance = new LanguageManager();
		}
		return instance;
	}

	/**
	 * "en" selects the _en_US bundle and any other value selects _zh_CN, so "en" reads
	 * /assets/otsLanguage_en_US.properties. If the resource is missing, pro stays an empty
	 * Properties and a warning is logged.
	 */
	public void init(Class<?> clazz, String language) {
		String file_language = "_zh_CN";
		if (language.equals("en")) {
			file_language = "_en_US";
		} else if (language.equals("zh")) {
			file_language = "_zh_CN";
		}

		pro = new Properties();
		InputStream in = null;
		try {
			in = clazz
					.getResourceAsStream("/assets/otsLanguage"
							+ file_language + ".properties");
			if (in == null) {
				throw new IOException("resource not found");
			}
			pro.load(in);
		} catch (IOException e) {
			OTSLog.w(TAG, "PRO is empty,language:" + language, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * A key that is missing from the bundle gives "".
	 */
	public String getString(String key) {
		String res = "";
		if (pro == null) {
			OTSLog.e(TAG, "pro is empty");
			return "";
		} else {
			String temp = pro.getProperty(key);
			if (temp == null) {
				return res;
			}
			try {
				// Properties are loaded as ISO-8859-1; re-decode the bytes as UTF-8
				res = new String(temp.getBytes("ISO-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return res;
	}

	/**
	 * Placeholders are filled from param, e.g. "Got {0}" with 3 gives "Got 3".
	 */
	public String getString(String key, Object... param) {
		String res = getString(key);

		return MessageFormat.format(res, param);
	}
}
