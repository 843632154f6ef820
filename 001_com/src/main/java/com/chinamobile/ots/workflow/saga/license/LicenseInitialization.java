/*
 * Answers the license manager's requests for device and account identifiers by reading them from
 * DataCenter. The uid, org id and license path that the manager hands back through the obtain
 * methods are stored into DataCenter. The license id is always null and the client id is always an
 * empty string.
 */
package com.chinamobile.ots.workflow.saga.license;

import android.util.Log;

import com.chinamobile.ots.saga.license.callback.ILicenseCallback;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.workflow.saga.DataCenter;

public class LicenseInitialization implements ILicenseCallback {

	@Override
	public String getUid() {
		return DataCenter.getInstance().getUid();
	}

	@Override
	public String getProbeId() {
		return DataCenter.getInstance().getProbeid();
	}

	@Override
	public String getProbever() {
		return DataCenter.getInstance().getProbever();
	}

	@Override
	public String getProberev() {
		return DataCenter.getInstance().getProberev();
	}

	@Override
	public String getLicenseId() {
		return null;
	}

	@Override
	public String getCliendID() {
		return "";
	}

	@Override
	public String getAuthcookie() {
		return DataCenter.getInstance().getAuthcookie();
	}

	@Override
	public String getImei() {
		return DataCenter.getInstance().getImei();
	}

	@Override
	public String getAppid() {
		Log.e("", "111-3-licenseinit--getAppid-->" + DataCenter.getInstance().getAppid());
		return DataCenter.getInstance().getAppid();
	}

	@Override
	public void obtainUid(String uid) {
		OTSLog.e("", "111---licenseobtain--uid->" + uid);
		DataCenter.getInstance().setUid(uid);
	}

	@Override
	public void obtainOrgId(String orgid) {
		OTSLog.e("", "111---licenseobtain--orgid->" + orgid);
		DataCenter.getInstance().setOrgid(orgid);
	}

	@Override
	public void obtainLicpath(String licpath) {
		OTSLog.e("", "111---licenseobtain--licpath->" + licpath);
		DataCenter.getInstance().setLicpath(licpath);
	}

}
