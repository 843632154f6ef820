/*
 * Serves as both group-query and license-apply listener, since LicenseListener adds nothing to the
 * group listener interface. Each outcome is printed with a fixed prefix.
 */
package com.chinamobile.ots.saga.license.test;

import com.chinamobile.ots.saga.license.listener.LicenseListener;

/**
 * Prints the license group query's outcome to standard output.
 */
final class TestLicenseGroupListener implements LicenseListener {

	@Override
	public void onSuccess(String result) {
		System.out.println("111---queryLicenseGroup onSuccess->" + result);
	}

	@Override
	public void onFailure(String reason) {
		System.out.println("111---queryLicenseGroup onFailure->" + reason);
	}
}
