package com.chinamobile.ots.util.jdatasharing;

import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 共享数据管理：按目录和名称提供文件存储的SharedPreferences，同一文件只创建一个实例
 */
public class DataSharingManager {

	private static DataSharingManager instance;

	private final Map<String, SharedPreferences> preferences = new HashMap<String, SharedPreferences>();

	public static synchronized DataSharingManager getInstance() {
		if (instance == null) {
			instance = new DataSharingManager();
		}
		return instance;
	}

	/**
	 * @param dir the directory holding the file; it is created on the first commit
	 * @param name the file name
	 */
	public synchronized SharedPreferences getSharedPreferences(String dir, String name) {
		String path = new File(dir, name).getAbsolutePath();
		SharedPreferences sp = preferences.get(path);
		if (sp == null) {
			sp = new SharedPreferences(dir, name);
			preferences.put(path, sp);
		}
		return sp;
	}

	/**
	 * Forgets the instances handed out; the next request reads the file again.
	 */
	public synchronized void release() {
		preferences.clear();
	}
}
