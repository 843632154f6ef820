/*
 * Holds the login reply as plain strings: the status, public IP, sync address, upload server, the
 * org, license and uid states, and the login status. Values are stored as given, with no parsing
 * or checks.
 */
package com.chinamobile.ots.saga.login.bean;

/**
 * 登录应答中的各项状态与地址
 */
public class LoginResponse {

	/**
	 * Each field stays null until its setter is called.
	 */
	private String status;
	private String pubIp;
	private String sync_adrs;
	private String uploadServer;
	private String orgidstate;
	private String licensestate;
	private String uidstate;
	private String loginstatus;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPubIp(String pubIp) {
		this.pubIp = pubIp;
	}

	public void setSync_adrs(String sync_adrs) {
		this.sync_adrs = sync_adrs;
	}

	public String getUploadServer() {
		return uploadServer;
	}

	public void setUploadServer(String uploadServer) {
		this.uploadServer = uploadServer;
	}

	public void setOrgidstate(String orgidstate) {
		this.orgidstate = orgidstate;
	}

	public String getLicensestate() {
		return licensestate;
	}

	public void setLicensestate(String licensestate) {
		this.licensestate = licensestate;
	}

	public void setUidstate(String uidstate) {
		this.uidstate = uidstate;
	}

	public String getLoginstatus() {
		return loginstatus;
	}

	public void setLoginstatus(String loginstatus) {
		this.loginstatus = loginstatus;
	}
}
