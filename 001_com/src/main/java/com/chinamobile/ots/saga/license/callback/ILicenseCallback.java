/*
 * The getters are read each time a request is built; the three obtain methods receive uid, orgid
 * and licpath from a granted application.
 */
package com.chinamobile.ots.saga.license.callback;

/**
 * license模块向使用方索取身份信息，并交回申请得到的uid、orgid与license路径
 */
public interface ILicenseCallback {

	String getUid();

	String getProbeId();

	String getProbever();

	String getProberev();

	String getLicenseId();

	String getCliendID();

	String getAuthcookie();

	String getImei();

	String getAppid();

	void obtainUid(String uid);

	void obtainOrgId(String orgid);

	void obtainLicpath(String licpath);
}
