/*
 * Test listener that prints each license registration result to standard output, tagged as
 * onFailure or onSuccess.
 */
package com.chinamobile.ots.saga.license.test;

import com.chinamobile.ots.saga.license.listener.LicenseListener;

final class PrintingLicenseListener implements LicenseListener {
	@Override
	public final void onFailure(String errorMsg) {
		System.out.println("111---register onFailure->" + errorMsg);

	}

	@Override
	public final void onSuccess(String errorMsg) {
		System.out.println("111---register onSuccess->" + errorMsg);

	}
}
