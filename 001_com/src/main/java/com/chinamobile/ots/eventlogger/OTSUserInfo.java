/*
 * Plain holder for user and account details that EventlogManager.initial passes to
 * UserInfoRecorder. Each field starts as an empty string, so an unset field reads as empty to
 * TextUtils.isEmpty. initial then fills IMEI, IMSI and operator from the config and SIM, and
 * records the other fields as given.
 */
package com.chinamobile.ots.eventlogger;

/**
 * 在初始化eventlog的时候，需要收集页面的相关user的信息
 */
public class OTSUserInfo {

	// User
	private String IMSI = "";
	/**
	 * Replaced by the config's IMEI in EventlogManager.initial when empty or set to null.
	 */
	private String IMEI = "";
	private String CITY_CODE = "";
	private String PROVINCE_CODE = "";
	private String ROLE = "";
	private String PHONE_NUMBER = "";
	private String AC_GUEST_COOKIE = "";
	private String AC_EMAIL = "";
	// THIRDPARTY USER
	private String AC_3RD_WECHAT = "";
	private String AC_3RD_QQ = "";
	private String AC_3RD_WEBO = "";
	private String AC_MIGU_ID = "";
	/**
	 * Filled from SIMUtil.getOperatorInfo in EventlogManager.initial when empty.
	 */
	private String OPERATOR = "";

	public String getOperator() {
		return OPERATOR;
	}

	public void setOperator(String operator) {
		OPERATOR = operator;
	}

	public String getAC_MIGU_ID() {
		return AC_MIGU_ID;
	}

	public void setAC_MIGU_ID(String aC_MIGU_ID) {
		AC_MIGU_ID = aC_MIGU_ID;
	}

	public String getIMSI() {
		return IMSI;
	}

	/**
	 * Setting null or "" makes initial replace the value with the config's IMSI.
	 */
	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public String getCITY_CODE() {
		return CITY_CODE;
	}

	public void setCITY_CODE(String cITY_CODE) {
		CITY_CODE = cITY_CODE;
	}

	public String getPROVINCE_CODE() {
		return PROVINCE_CODE;
	}

	public void setPROVINCE_CODE(String pROVINCE_CODE) {
		PROVINCE_CODE = pROVINCE_CODE;
	}

	public String getROLE() {
		return ROLE;
	}

	public void setROLE(String rOLE) {
		ROLE = rOLE;
	}

	public String getPHONE_NUMBER() {
		return PHONE_NUMBER;
	}

	public void setPHONE_NUMBER(String pHONE_NUMBER) {
		PHONE_NUMBER = pHONE_NUMBER;
	}

	public String getAC_GUEST_COOKIE() {
		return AC_GUEST_COOKIE;
	}

	public void setAC_GUEST_COOKIE(String aC_GUEST_COOKIE) {
		AC_GUEST_COOKIE = aC_GUEST_COOKIE;
	}

	public String getAC_EMAIL() {
		return AC_EMAIL;
	}

	public void setAC_EMAIL(String aC_EMAIL) {
		AC_EMAIL = aC_EMAIL;
	}

	public String getAC_3RD_WECHAT() {
		return AC_3RD_WECHAT;
	}

	public void setAC_3RD_WECHAT(String aC_3RD_WECHAT) {
		AC_3RD_WECHAT = aC_3RD_WECHAT;
	}

	public String getAC_3RD_QQ() {
		return AC_3RD_QQ;
	}

	public void setAC_3RD_QQ(String aC_3RD_QQ) {
		AC_3RD_QQ = aC_3RD_QQ;
	}

	public String getAC_3RD_WEBO() {
		return AC_3RD_WEBO;
	}

	public void setAC_3RD_WEBO(String aC_3RD_WEBO) {
		AC_3RD_WEBO = aC_3RD_WEBO;
	}

}
