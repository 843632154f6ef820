/*
 * Sends a login request. It logs the plain and encoded login URL and body. It then posts the
 * encoded body to the encoded login URL on the asynchronous HTTP client with a Connection: Close
 * header. LoginMsgDispatch handles the reply and forwards it to the given observer.
 */
package com.chinamobile.ots.saga.login.entity;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.login.entity.listener.LoginEntityObserver;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.HashMap;
import java.util.Map;

public class LoginEntity {

	public void login(String loginInfo, LoginEntityObserver observer) {
		OTSLog.e("", "111---login server -->" + SagaUrl.LoginUrl.LOGIN);
		OTSLog.e("", "111---login server encryption-->" + OTSCTPEncryptionUtil.encodeUrl(SagaUrl.LoginUrl.LOGIN));
		OTSLog.e("", "111---login-body-->" + loginInfo);
		OTSLog.e("", "111---login body encryption-->"
				+ OTSCTPEncryptionUtil.encode(SagaUrl.LoginUrl.LOGIN, loginInfo));
		Map<String, String> headers = new HashMap<String, String>();
		// Asks the server to close the connection after replying instead of keeping it open.
		headers.put("Connection", "Close");
		OTSHttpClientManager.getAsyncHttpClient().post(
				OTSCTPEncryptionUtil.encodeUrl(SagaUrl.LoginUrl.LOGIN), headers,
				OTSCTPEncryptionUtil.encode(SagaUrl.LoginUrl.LOGIN, loginInfo), new LoginMsgDispatch(observer));
	}
}
