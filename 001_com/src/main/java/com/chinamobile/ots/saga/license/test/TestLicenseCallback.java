/*
 * Package-private, so only code in this test package can use it. The getters make up the identity
 * part of each request, and the obtain methods are where a granted reply becomes visible.
 */
package com.chinamobile.ots.saga.license.test;

import com.chinamobile.ots.saga.license.callback.ILicenseCallback;

/**
 * Fixed identity for the license test; what the server hands back is printed.
 */
final class TestLicenseCallback implements ILicenseCallback {

	@Override
	public String getUid() {
		// Empty values are sent as empty strings in the request, not left out.
		return "";
	}

	@Override
	public String getProbeId() {
		return "1006";
	}

	@Override
	public String getProbever() {
		return "3.0.4";
	}

	@Override
	public String getProberev() {
		return "r1";
	}

	@Override
	public String getLicenseId() {
		return "";
	}

	@Override
	public String getCliendID() {
		return "";
	}

	@Override
	public String getAuthcookie() {
		return "";
	}

	@Override
	public String getImei() {
		return "000000000000000";
	}

	@Override
	public String getAppid() {
		return "com.chinamobile.ots.test";
	}

	/**
	 * Runs only for a reply with status 200 and a uid in its detail, before the listener's
	 * onSuccess.
	 */
	@Override
	public void obtainUid(String uid) {
		System.out.println("111---obtainUid->" + uid);
	}

	@Override
	public void obtainOrgId(String orgid) {
		System.out.println("111---obtainOrgId->" + orgid);
	}

	@Override
	public void obtainLicpath(String licpath) {
		System.out.println("111---obtainLicpath->" + licpath);
	}
}
