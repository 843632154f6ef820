/*
 * Interprets login server replies and drives what happens next. onSuccess parses the JSON reply
 * and pushes each field it finds to LoginProxy. It then either finishes login (report URLs, upload
 * model, optional heartbeat, success callback) or requests a license, reports failure and
 * schedules a re-login through ReloginUtil. onFailure reports the error and re-logins unless
 * cancelReLogin was called. The optional LoginListener receives raw responses, failures, re-login
 * notices and success.
 */
package com.chinamobile.ots.saga.login.listener;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.login.ReloginUtil;
import com.chinamobile.ots.saga.login.bean.LoginResponse;
import com.chinamobile.ots.saga.login.callback.LoginProxy;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jlog.OTSLog;

import org.json.JSONObject;

public class LoginMsgHandler implements LoginResultListener {
	/**
	 * Cleared by cancelReLogin. Only onFailure checks this flag; the failure branches in onSuccess
	 * call relogin regardless.
	 */
	private boolean reloginEnabled = true;
	private boolean heartbeatEnabled = true;
	private boolean checkLicense = false;
	private ReloginUtil reloginUtil;
	/**
	 * Set to true only on the success path and never reset in this class.
	 */
	private boolean loginSuccess = false;
	private LoginListener loginListener = null;

	public LoginMsgHandler(LoginManager loginManager, boolean heartbeatEnabled, boolean checkLicense) {
		this.heartbeatEnabled = heartbeatEnabled;
		this.checkLicense = checkLicense;
		this.reloginUtil = new ReloginUtil(loginManager);
	}

	/**
	 * Schedules the next attempt first, then tells the listener that a re-login is under way.
	 */
	private void relogin() {
		reloginUtil.doRelogin();
		if (loginListener != null) {
			loginListener.onRelogin();
		}
	}

	private void notifyLoginFailure(String errorMsg) {
		if (loginListener != null) {
			loginListener.onLoginFailure(errorMsg);
		}
	}

	/**
	 * Returns null for null, empty or unparsable input, and onSuccess turns null into a re-login.
	 * When there is no "detail" key, the fields below are read from the top-level object.
	 */
	private static LoginResponse parseResponse(String resultStr) {
		if ((resultStr == null) || ("".equals(resultStr))) {
			return null;
		}
		LoginResponse res = new LoginResponse();
		JSONObject res_detial = null;
		String value = "";
		try {
			res_detial = new JSONObject(resultStr);
			// This checks for a top-level "detail" key. If "detail" is not an object, parsing
			// fails and null is returned.
			if (res_detial.has("detail")) {
				res_detial = new JSONObject(resultStr).getJSONObject("detail");
			}
			// This is a substring test. If "status" appears only inside detail, the top-level
			// getInt throws and the whole parse returns null.
			if (resultStr.contains("status")) {
				int status = new JSONObject(resultStr).getInt("status");
				res.setStatus(status + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// Each field is read in its own try block, so a missing field leaves only that property
		// unset. The authcookie goes to LoginProxy but is not stored in the response.
		try {
			value = res_detial.getString("authcookie");
			LoginProxy.getInstance().ObtainAuthcookie(value);
		} catch (Exception e) {
		}
		try {
			value = res_detial.getString("pubIP");
			res.setPubIp(value);
			LoginProxy.getInstance().ObtainPubIP(value);
		} catch (Exception e) {
		}
		try {
			value = res_detial.getString("sync_adrs");
			res.setSync_adrs(value);
			LoginProxy.getInstance().ObtainSync_adrs(value);
		} catch (Exception e) {
		}
		try {
			value = res_detial.getString("reportupload");
			res.setUploadServer(value);
			LoginProxy.getInstance().ObtainReportupload(value);
		} catch (Exception e) {
		}
		try {
			value = res_detial.getString("orgidstate");
			res.setOrgidstate(value);
			LoginProxy.getInstance().ObtainOrgidstate(value);
		} catch (Exception e) {
		}
		try {
			value = res_detial.getString("licstate");
			res.setLicensestate(value);
			LoginProxy.getInstance().ObtainLicstate(value);
		} catch (Exception e) {
		}
		// uidstate fills both uidstate and the login status that onSuccess compares with "200".
		try {
			value = res_detial.getString("uidstate");
			res.setUidstate(value);
			res.setLoginstatus(value);
			LoginProxy.getInstance().ObtainUidstate(value);
			LoginProxy.getInstance().ObtainLoginstatus(value);
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Cancels the pending timer and stops onFailure from scheduling further attempts.
	 */
	public void cancelReLogin() {
		reloginUtil.cancelRelogin();
		reloginEnabled = false;
	}

	public boolean isLoginSuccess() {
		return loginSuccess;
	}

	@Override
	public void onFailure(String responseString) {
		notifyLoginFailure(responseString);
		OTSLog.e("", "111--login-onFailure-response-->" + responseString);
		if (reloginEnabled)
			relogin();
	}

	@Override
	public void onSuccess(int statusCode, String responseString) {
		String LoginStatusinfo = "";
		// A null or empty reply is ignored: no listener callback and no re-login.
		if ((responseString == null) || (responseString.equals("")))
			return;
		if (loginListener != null) {
			loginListener.loginResonse(statusCode, responseString);
		}
		OTSLog.e("", "111--login-onSuccess-response-->" + responseString);
		LoginResponse respJSON = parseResponse(responseString);
		if (respJSON == null) {
			relogin();
		} else {
			String loginstate = respJSON.getLoginstatus();
			LoginStatusinfo = loginstate;
			String licensestatus = respJSON.getLicensestate();

			// checkLicenseState is consulted only when license checking is on and the license
			// state is "100". If it throws, a license is requested, failure is reported and a
			// re-login is scheduled, and the login-state checks are skipped.
			if (checkLicense && !TextUtils.isEmpty(licensestatus)) {
				if (licensestatus.equals("100")) {
					try {
						LoginProxy.getInstance().checkLicenseState(licensestatus);
					} catch (Exception e) {
						LoginProxy.getInstance().applyLicense();
						notifyLoginFailure("license状态：" + licensestatus);
						relogin();
						return;
					}
				}
			}
			// Login completes only with login status "200" and license state "100" or "200". For
			// example, uidstate 200 with licstate 300 takes the inner else branch.
			if ((!TextUtils.isEmpty(loginstate)) && (loginstate.equals("200"))) {
				if ((!TextUtils.isEmpty(licensestatus))
						&& ((licensestatus.equals("100")) || (licensestatus.equals("200")))) {
					// Report URLs come from the upload server address with each "upload" replaced
					// by "report".
					SagaUrl.ReportUploadUrl.updateReportUrls(respJSON.getUploadServer().replace("upload", "report"));
					// 上传访问服务器地址
					LoginProxy.getInstance().startUploadModel();
					if (heartbeatEnabled) {
						LoginProxy.getInstance().startHeartbeat();
					}
					loginSuccess = true;
					// Resets the backoff count, so a later failure starts again at the 30 s delay.
					reloginUtil.cancelReloginWhenLoginSuccess();
					if (loginListener != null) {
						loginListener.onLoginSuccess();
					}
				} else {
					// Logged in, but the license state is not accepted: request a license, report
					// the failure and retry later.
					LoginProxy.getInstance().applyLicense();
					notifyLoginFailure("登录状态：" + LoginStatusinfo);
					relogin();
				}
			} else {
				// The login status is missing or is not "200".
				LoginProxy.getInstance().applyLicense();
				notifyLoginFailure("登录状态：" + LoginStatusinfo);
				relogin();
			}
		}
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

}
