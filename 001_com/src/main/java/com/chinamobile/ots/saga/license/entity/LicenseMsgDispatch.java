/*
 * Adapts asynchronous HTTP callbacks for a license request to a LicenseEntityObserver. It decodes
 * successful bodies with the base URL given at construction as the key and records the latest
 * status code and message in its own fields. Failures reach the observer as text, and a null
 * observer receives nothing.
 */
package com.chinamobile.ots.saga.license.entity;

import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.license.entity.license.LicenseEntityObserver;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;

import java.util.Map;

/**
 * license消息分发
 * 
 * 
 */
public class LicenseMsgDispatch extends StringHttpResponseHandler {

	private int statusCode;
	private String message;
	private LicenseEntityObserver observer = null;
	private String url;

	public LicenseMsgDispatch(String url, LicenseEntityObserver observer) {
		this.url = url;
		this.observer = observer;
	}

	@Override
	public void onFailure(int statusCode, Map headers, String content) {
		this.statusCode = statusCode;
		// The failure message carries the body exactly as received, without decoding.
		this.message = "errotMsg content: " + content;

		// 观察者模式处理消息
		if (observer != null)
			observer.onFailure(message);
	}

	@Override
	public void onFailure(Throwable t) {
		// statusCode保持默认
		this.message = "errotMsg Throwable: " + t.getMessage();

		// 观察者模式处理消息
		if (observer != null)
			observer.onFailure(message);
	}

	@Override
	public void onSuccess(int statusCode, Map headers, String content) {
		this.statusCode = statusCode;

		// A null body is replaced with "" so decode always gets a string; the observer then
		// receives whatever decoding "" yields.
		if (content == null) {
			content = "";
		}
		content = OTSCTPEncryptionUtil.decode(url, content);
		this.message = content;
		// 观察者模式处理消息
		if (observer != null) {
			// The observer receives the status code together with the decoded body, not the raw
			// one.
			observer.onSuccess(statusCode, content);
		}
	}
}
