/*
 * Holds a user's id, phone number and account name for a log entry. They are set once in the
 * constructor and kept as given.
 */
package com.belratix.mandroid.log;

/**
 * 日志中的用户信息：用户ID、手机号、账户名
 */
public class UserInfo {
	private String userid;
	private String phone;
	private String acctName;

	public UserInfo(String userid, String phone, String acctName) {
		this.userid = userid;
		this.phone = phone;
		this.acctName = acctName;
	}

	public String getUserid() {
		return userid;
	}

	public String getPhone() {
		return phone;
	}

	public String getAcctName() {
		return acctName;
	}
}
