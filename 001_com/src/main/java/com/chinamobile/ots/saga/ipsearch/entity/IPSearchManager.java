/*
 * Starts an asynchronous IP lookup by appending the address to the IP_SEARCH base URL, passing it
 * through encodeUrl, and issuing a GET whose reply an IPSearchResponseHandler turns into a call on
 * the listener.
 */
package com.chinamobile.ots.saga.ipsearch.entity;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

public class IPSearchManager {

	public static void search(String ip, IPSearchListener listener) {
		// A null or empty address becomes "local", so the request always has a non-empty suffix
		// after the base URL.
		if (ip == null || ip.equals("")) {
			ip = "local";
		}

		OTSLog.e("", "111---ipsearch--url-->" + SagaUrl.IPSearchUrl.IP_SEARCH + ip);
		OTSLog.e("", "111---ipsearch--url--encryption-->" + OTSCTPEncryptionUtil.encodeUrl(SagaUrl.IPSearchUrl.IP_SEARCH
		                + ip));
		// The call returns at once; the listener is invoked later from the handler's callbacks.
		OTSHttpClientManager.getAsyncHttpClient().get(OTSCTPEncryptionUtil.encodeUrl(SagaUrl.IPSearchUrl.IP_SEARCH
		                + ip), new IPSearchResponseHandler(listener));
	}

}
