/*
 * Manual driver that points the license URLs at a host and port taken from system properties and
 * initializes the license manager. It then applies for a license with fixed project and region
 * values. After three seconds it queries the license group, and the listeners print the results.
 */
package com.chinamobile.ots.saga.license.test;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.saga.license.LicenseManager;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.callback.ILicenseCallback;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;

public class TestLicense {
	private static ILicenseCallback callback = new TestLicenseCallback();

	public static void main(String[] args) {
		IOTSLoggerConf.DEBUG = true;
		String ip = System.getProperty("ots.saga.ip", "203.0.113.10");
		String port = System.getProperty("ots.saga.port", "80");
		// Updating the URLs before init and the apply call makes the following requests use this
		// host and port.
		SagaUrl.LicenseUrl.updateUrls(ip, port);
		LicenseManager.getInstance().init(callback);
		
		OTSRegister register = new OTSRegister();

		register.setProjectCode("1128");
		register.setProvince("内蒙古");
		register.setCity("呼和浩特");

		LicenseManager.getInstance().applyLicense(register, new PrintingLicenseListener());

		try {
			// A fixed pause that gives the asynchronous application time to finish before the
			// group query; it does not wait for the actual result.
			Thread.sleep(3 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		LicenseManager.getInstance().queryLicenseGroup(new TestLicenseGroupListener());
	}

}
