/*
 * Holds license constants (file names and capacity codes) and a lazily created, process-wide
 * instance. That instance stores the license file path and the public key file path. Callers set
 * the paths through the setters and read them back through the getters, and both paths start as
 * empty strings.
 */
package com.chinamobile.ots.saga.license.util;

public class LicenseMetaData {
	public static final String DEFAULT_CAPACITIES[] = { "", "", "", "", "", "", "", "08", "09" };
	public static final String PUBLIC_CAPACITIES = "010203100510100809";
	public final static String OTS_CTP_PUBRING_FILE = "ctp_pubring.asc";
	public final static String OTS_CTP_LIC_FILE = "lic_ctp.out";
	public final static String OTS_LICENSE_CAPACITIES_FILE = "license_capacities.xml";
	/**
	 * Created on the first getInstance call; the null check is repeated inside the lock so that
	 * only one instance is built when threads race.
	 */
	private static LicenseMetaData instance = null;

	private LicenseMetaData() {
	}

	/**
	 * Empty until the setter runs, so the getters return "" rather than null before configuration.
	 */
	private String license_file_path = "";
	private String public_key_for_license_file_path = "";

	public static LicenseMetaData getInstance() {
		if (instance == null) {
			synchronized (LicenseMetaData.class) {
				if (instance == null) {
					instance = new LicenseMetaData();
				}
			}
		}
		return instance;
	}

	public String getLicense_file_path() {
		return license_file_path;
	}

	public String getPublic_key_for_license_file_path() {
		return public_key_for_license_file_path;
	}

	public void setLicense_file_path(String licenseFilePath) {
		license_file_path = licenseFilePath;
	}

	public void setPublic_key_for_license_file_path(String pub_keyfile_path) {
		public_key_for_license_file_path = pub_keyfile_path;
	}

}
