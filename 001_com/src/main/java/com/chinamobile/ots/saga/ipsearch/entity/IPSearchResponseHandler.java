/*
 * Turns the asynchronous reply to an IP lookup into at most one listener call per HTTP callback.
 * HTTP errors and thrown exceptions become onFailure messages, while a successful body is decoded
 * with the IP_SEARCH key and parsed by Gson into an IpSearchResponse. With a null listener, no
 * callback reaches a listener.
 */
package com.chinamobile.ots.saga.ipsearch.entity;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

final class IPSearchResponseHandler extends StringHttpResponseHandler {

	private IPSearchListener listener;

	IPSearchResponseHandler(IPSearchListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onFailure(int statusCode, Map headers,
	                String content) {
		String errotMsg = "errotMsg content: " + content;

		if (listener != null) {
			listener.onFailure(errotMsg);
		}
	}

	@Override
	public final void onFailure(Throwable t) {
		// A throwable without a message yields the text "errotMsg throwable: null".
		String errotMsg = "errotMsg throwable: " + t.getMessage();
		OTSLog.e("", "111---ipsearch--onFailure-->" + errotMsg);

		if (listener != null) {
			listener.onFailure(errotMsg);
		}
	}

	@Override
	public final void onSuccess(int statusCode, Map headers, String content) {
		if (listener != null) {
			IpSearchResponse ipSearchResponse = null;
			// A null or empty body skips decoding, so ipSearchResponse stays null and the listener
			// gets onFailure instead.
			if (content != null && !content.equals("")) {
				String decoded = OTSCTPEncryptionUtil.decode(SagaUrl.IPSearchUrl.IP_SEARCH,
				                content);
				Gson gson = new Gson();
				// JSON that does not fit IpSearchResponse is caught and reported as a failure
				// rather than thrown into the HTTP client.
				try {
					ipSearchResponse = gson.fromJson(decoded.toString(),
					                IpSearchResponse.class);
				} catch (JsonParseException e) {
					ipSearchResponse = null;
				}
			}
			OTSLog.e("", "111---ipsearch--onSuccess-->" + (ipSearchResponse != null ? ipSearchResponse.toString()
			                : "null"));

			if (ipSearchResponse != null) {
				listener.onSuccess(ipSearchResponse);
			} else {
				// The message carries the raw, still-encoded body, not the decoded text.
				listener.onFailure("response parse fail: " + content);
			}

		}
	}

}
