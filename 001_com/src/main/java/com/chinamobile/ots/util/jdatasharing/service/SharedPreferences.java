package com.chinamobile.ots.util.jdatasharing.service;

import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 以文件保存的键值存储，用法与Android的SharedPreferences相同，便于SDK与第三方共享数据。
 * 数据以Properties格式保存在指定目录下与名称同名的文件中；对象以JSON保存，键为其类名
 */
public class SharedPreferences {

	private final File file;
	private final Properties values = new Properties();

	/**
	 * Loads what the file holds; a missing or unreadable file gives an empty store.
	 */
	public SharedPreferences(String dir, String name) {
		file = new File(dir, name);
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				values.load(new InputStreamReader(in, "UTF-8"));
			} catch (IOException e) {
				values.clear();
			} finally {
				close(in);
			}
		}
	}

	public synchronized String getString(String key, String defValue) {
		return values.getProperty(key, defValue);
	}

	public synchronized boolean getBoolean(String key, boolean defValue) {
		String value = values.getProperty(key);
		return value == null ? defValue : Boolean.parseBoolean(value);
	}

	/**
	 * The object last stored with Editor.putPreferencesObject for this class, or null.
	 */
	public synchronized <T> T getPreferencesObject(Class<T> clazz) {
		String json = values.getProperty(clazz.getName());
		return json == null ? null : new Gson().fromJson(json, clazz);
	}

	public Editor edit() {
		return new Editor();
	}

	/**
	 * Writes every value to the file, creating its directory when needed.
	 */
	private synchronized boolean save(Map<String, String> changes) {
		for (Map.Entry<String, String> change : changes.entrySet()) {
			if (change.getValue() == null) {
				values.remove(change.getKey());
			} else {
				values.setProperty(change.getKey(), change.getValue());
			}
		}
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			values.store(new OutputStreamWriter(out, "UTF-8"), null);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Collects changes; nothing is stored until commit.
	 */
	public class Editor {

		private final Map<String, String> changes = new HashMap<String, String>();

		/**
		 * A null value removes the key, as in Android.
		 */
		public Editor putString(String key, String value) {
			changes.put(key, value);
			return this;
		}

		public Editor putBoolean(String key, boolean value) {
			changes.put(key, String.valueOf(value));
			return this;
		}

		/**
		 * Stores the object as JSON under its class name, replacing the one stored before.
		 */
		public Editor putPreferencesObject(Object object) {
			changes.put(object.getClass().getName(), new Gson().toJson(object));
			return this;
		}

		/**
		 * @return whether the file was written
		 */
		public boolean commit() {
			return save(changes);
		}
	}
}
