/*
 * Lazily created singleton that returns strings from a classpath properties file chosen by
 * language. init must run before getString, because pro stays null until then. Codes other than
 * "en" or "zh" load the file with no suffix.
 */
package com.evrerel.ots.plugin.traceroute.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Properties;

public class LanguageManager {

	private Properties pro = null;

	private static LanguageManager instance = null;

	private LanguageManager() {
	}

	public static LanguageManager getInstance() {
		if (instance == null)
			instance = new LanguageManager();
		return instance;
	}

	public void init(Class<?> clazz,String language){

		String file_language = "";

		if(language.equals("en"))
			file_language="_en_US";
		else if(language.equals("zh"))
			file_language="_zh_CN";


		pro = new Properties();

		try (InputStream in = clazz.getResourceAsStream("/assets/otsLanguage"+file_language+".properties")) {
			if (in != null)
				pro.load(in);
		} catch (IOException e) {
		}
	}

	public String getString(String key) {
		String temp = pro.getProperty(key);
		String res = "";
		// A missing key gives an empty string, not null.
		if (temp == null)
			return res;
		try {
			// Properties.load reads bytes as ISO-8859-1, so turning the value back into those
			// bytes and decoding them as UTF-8 recovers UTF-8 text.
			res = new String(temp.getBytes("ISO-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return res;
	}

	public String getString(String key,Object...param){
		String res = getString(key);
		return MessageFormat.format(res, param);
	}
}
