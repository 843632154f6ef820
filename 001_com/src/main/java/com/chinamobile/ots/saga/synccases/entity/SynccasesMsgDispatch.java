/*
 * Adapts the HTTP client's string callbacks to SynccasesRequestObserver. On success it decodes the
 * body using the URL constant given at construction, then forwards the status and decoded text. On
 * either failure callback it forwards a prefixed error message instead. Results are stored in
 * fields before forwarding, and a null listener silences all callbacks.
 */
package com.chinamobile.ots.saga.synccases.entity;

import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.synccases.entity.listener.SynccasesRequestObserver;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.List;
import java.util.Map;

public class SynccasesMsgDispatch extends StringHttpResponseHandler {

	private String result;
	private int responseCode;
	private SynccasesRequestObserver synccasesListener = null;
	private String synccasesUrl;

	public SynccasesMsgDispatch(String url, SynccasesRequestObserver listener) {
		synccasesUrl = url;
		this.synccasesListener = listener;
	}

	@Override
	public void onSuccess(int statusCode, Map<String, List<String>> headers,
			String content) {
		this.responseCode = statusCode;
		// A null body becomes "" before decoding, so decode always receives a string.
		this.result = content == null ? "" : content;

		OTSLog.e("", "111----synccases---result---->" + result);
		this.result = OTSCTPEncryptionUtil.decode(synccasesUrl, result);
		OTSLog.e("", "111----synccases---result---decode->" + result);

		if (synccasesListener != null) {
			synccasesListener.onSuccess(this.responseCode, this.result);
		}
	}

	@Override
	public void onFailure(int statusCode, Map<String, List<String>> headers,
			String content) {
		this.responseCode = statusCode;
		// The status code of a failed HTTP reply is kept in the field but not passed to the
		// listener.
		this.result = "errotMsg content: " + content;
		if (synccasesListener != null) {
			synccasesListener.onFailure(this.result);
		}
	}

	@Override
	public void onFailure(Throwable throwable) {
		// Transport errors carry no status code, so responseCode keeps its previous value.
		this.result = "errotMsg Throwable: " + throwable.getMessage();
		if (synccasesListener != null) {
			synccasesListener.onFailure(this.result);
		}
	}

}
