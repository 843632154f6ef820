/*
 * Lists what the login module needs from its user: getters for identity values, one Obtain method
 * for each value taken from the reply, and hooks for license handling, heartbeat start and stop,
 * and report upload.
 */
package com.chinamobile.ots.saga.login.callback;

/**
 * 登录模块向使用方索取身份信息、交回登录结果，并由使用方启动登录之后的流程
 */
public interface ILoginCallback {

	String getUid();

	String getProbeId();

	String getOrgId();

	String getLicenseId();

	String getChannel();

	String getHav();

	void ObtainAuthcookie(String authcookie);

	void ObtainLoginstatus(String loginstatus);

	void ObtainPubIP(String pubIP);

	void ObtainSync_adrs(String sync_adrs);

	void ObtainReportupload(String reportupload);

	void ObtainOrgidstate(String orgidstate);

	void ObtainLicstate(String licstate);

	void ObtainUidstate(String uidstate);

	/**
	 * 登录因授权被拒时申请license
	 */
	void applyLicense();

	void checkLicenseState(String licenseState);

	void startHeartbeat();

	void stopHeartbeat();

	/**
	 * 登录成功后启动报告上传
	 */
	void startUploadModel();
}
