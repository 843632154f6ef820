/*
 * Plain settable bean with no validation or defaults of its own: every field is a String that
 * starts as null, and each getter returns exactly what its setter stored. Nothing here reads the
 * device or the app, so any value left unset is null when the engine reads it.
 */
package com.chinamobile.ots.conf;

/**
 * OTSEngine.init的初始化信息；为空的应用、探针及设备信息由引擎补齐
 */
public class OTSEngineInitInfo {

	// 应用标识，默认为包名
	private String appID;
	private String appName;
	private String appVersion;
	/**
	 * Probe, IMEI and IMSI values are kept as given; this class reads nothing from the phone.
	 */
	private String probeID;
	private String imei;
	private String imsi;
	/**
	 * Channel and project code are stored verbatim, with no format check.
	 */
	private String channelID;
	private String projectCode;
	// 用户信息
	private String phoneNum;
	/**
	 * Location, description and role are free text; an unset one reads back as null.
	 */
	private String province;
	private String city;
	private String description;
	private String userRole;
	// 第三方账号信息
	private String ac3rdQq;
	/**
	 * Its accessors spell it WEBO: getAC_3RD_WEBO and setAC_3RD_WEBO.
	 */
	private String ac3rdWebo;
	private String ac3rdWechat;
	private String acEmail;
	private String acGuestCookie;
	private String acMiguId;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getProbeID() {
		return probeID;
	}

	public void setProbeID(String probeID) {
		this.probeID = probeID;
	}

	/**
	 * The IMEI and IMSI accessors are upper-case (getIMEI, setIMSI), unlike the field names, so
	 * code that looks up properties by accessor name must use these forms.
	 */
	public String getIMEI() {
		return imei;
	}

	public void setIMEI(String imei) {
		this.imei = imei;
	}

	public String getIMSI() {
		return imsi;
	}

	public void setIMSI(String imsi) {
		this.imsi = imsi;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	/**
	 * The account accessors use upper-case names with underscores, such as getAC_3RD_QQ, rather
	 * than the camel-case field names.
	 */
	public String getAC_3RD_QQ() {
		return ac3rdQq;
	}

	public void setAC_3RD_QQ(String ac3rdQq) {
		this.ac3rdQq = ac3rdQq;
	}

	public String getAC_3RD_WEBO() {
		return ac3rdWebo;
	}

	public void setAC_3RD_WEBO(String ac3rdWebo) {
		this.ac3rdWebo = ac3rdWebo;
	}

	public String getAC_3RD_WECHAT() {
		return ac3rdWechat;
	}

	public void setAC_3RD_WECHAT(String ac3rdWechat) {
		this.ac3rdWechat = ac3rdWechat;
	}

	public String getAC_EMAIL() {
		return acEmail;
	}

	public void setAC_EMAIL(String acEmail) {
		this.acEmail = acEmail;
	}

	public String getAC_GUEST_COOKIE() {
		return acGuestCookie;
	}

	public void setAC_GUEST_COOKIE(String acGuestCookie) {
		this.acGuestCookie = acGuestCookie;
	}

	public String getAC_MIGU_ID() {
		return acMiguId;
	}

	public void setAC_MIGU_ID(String acMiguId) {
		this.acMiguId = acMiguId;
	}
}
