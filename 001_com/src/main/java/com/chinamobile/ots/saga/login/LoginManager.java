/*
 * Only one login is live at a time: login swaps in a new LoginMsgHandler bound to this manager and
 * sends at once, and reLogin resends to that same handler with a freshly built request. Identity
 * comes from LoginProxy, which init points at the host callback. close logs out, then drops the
 * handler and the singleton.
 */
package com.chinamobile.ots.saga.login;

import com.chinamobile.ots.saga.login.callback.ILoginCallback;
import com.chinamobile.ots.saga.login.callback.LoginProxy;
import com.chinamobile.ots.saga.login.entity.LoginEntity;
import com.chinamobile.ots.saga.login.listener.LoginListener;
import com.chinamobile.ots.saga.login.listener.LoginMsgHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录管理：用回调提供的身份组装登录请求，交LoginEntity发送，由LoginMsgHandler判断应答并安排重新登录
 */
public class LoginManager {

	private static volatile LoginManager instance;

	private LoginEntity loginEntity = new LoginEntity();

	private LoginMsgHandler msgHandler;

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}

	public void init(ILoginCallback callback) {
		LoginProxy.getInstance().setCallback(callback);
	}

	/**
	 * A new login replaces the previous one, whose pending relogin is cancelled.
	 */
	public void login(boolean isHeartbeat, boolean isCheckLicense, LoginListener listener) {
		// Cancelling first stops the old handler's pending relogin before the new handler takes
		// over.
		if (msgHandler != null) {
			msgHandler.cancelReLogin();
		}
		msgHandler = new LoginMsgHandler(this, isHeartbeat, isCheckLicense);
		msgHandler.setLoginListener(listener);
		reLogin();
	}

	/**
	 * Sends the login request again with the current identity, to the handler of the last login.
	 */
	public void reLogin() {
		if (msgHandler != null) {
			// The request is rebuilt on every send, so identity updated through the callback
			// between attempts is used.
			loginEntity.login(getLoginInfo(), msgHandler);
		}
	}

	public void logout() {
		if (msgHandler != null) {
			msgHandler.cancelReLogin();
		}
		// The heartbeat is stopped even when no login was ever made.
		LoginProxy.getInstance().stopHeartbeat();
	}

	public void close() {
		logout();
		msgHandler = null;
		// Clearing the instance makes the next getInstance build a new manager with a new
		// LoginEntity.
		instance = null;
	}

	private static String getLoginInfo() {
		LoginProxy proxy = LoginProxy.getInstance();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", proxy.getUid());
			json.put("probeid", proxy.getProbeId());
			json.put("orgid", proxy.getOrgId());
			json.put("licenseid", proxy.getLicenseId());
			json.put("channel", proxy.getChannel());
			json.put("hav", proxy.getHav());
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
