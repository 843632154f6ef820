package com.chinamobile.ots.saga.license.util;

import java.io.File;

/**
 * 本地license文件的维护
 */
public class LicenseHelper {

	private static LicenseHelper instance;

	private LicenseHelper() {
	}

	public static LicenseHelper getInstance() {
		if (instance == null) {
			synchronized (LicenseHelper.class) {
				if (instance == null) {
					instance = new LicenseHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Deletes the file at LicenseMetaData's license path. Returns false when there is no path or
	 * the file could not be deleted.
	 */
	public boolean deleteLicenseFile() {
		String path = LicenseMetaData.getInstance().getLicense_file_path();
		if (path == null || path.equals("")) {
			return false;
		}
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
