/*
 * Adapts the HTTP client's callbacks for the login request to a LoginEntityObserver. A failure,
 * either an error status with a body or a thrown exception, becomes a prefixed message passed to
 * onFailure. A success body is decoded against the login URL and passed with its status code to
 * onSuccess.
 */
package com.chinamobile.ots.saga.login.entity;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.login.entity.listener.LoginEntityObserver;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;

import java.util.Map;

public class LoginMsgDispatch extends StringHttpResponseHandler {
	private LoginEntityObserver observer = null;
	private int statusCode;
	private String message;

	public LoginMsgDispatch(LoginEntityObserver observer) {
		super();
		this.observer = observer;
	}

	@Override
	public void onFailure(int statusCode, Map headers, String responseString) {
		this.statusCode = statusCode;
		message = "errotMsg content: " + responseString;
		if (observer != null) {
			observer.onFailure(message);
		}
	}

	@Override
	public void onFailure(Throwable e) {
		// This path has no status code, so statusCode keeps whatever value it held before.
		message = "errotMsg Throwable: " + e.getMessage();
		if (this.observer != null) {
			this.observer.onFailure(message);
		}
	}

	@Override
	public void onSuccess(int statusCode, Map headers, String responseString) {
		this.statusCode = statusCode;
		// A null body becomes an empty string before decoding.
		message = responseString == null ? "" : responseString;
		message = OTSCTPEncryptionUtil.decode(SagaUrl.LoginUrl.LOGIN, message);
		if (observer != null) {
			observer.onSuccess(this.statusCode, message);
		}
	}

}
