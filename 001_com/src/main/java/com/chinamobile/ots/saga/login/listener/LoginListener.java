/*
 * Callbacks raised during login: the raw reply, then success, failure with a message, or a
 * scheduled retry.
 */
package com.chinamobile.ots.saga.login.listener;

/**
 * 登录过程回调
 */
public interface LoginListener {

	/**
	 * 已安排重新登录
	 */
	void onRelogin();

	void onLoginSuccess();

	void onLoginFailure(String errorMsg);

	/**
	 * 服务器的原始应答，在判断成败之前
	 */
	void loginResonse(int statusCode, String response);
}
