/*
 * Process-wide singleton that keeps the value of the last "Set-cookie" response header and replays
 * it as the "Cookie" header on later requests. The HTTP engine saves it from 200 responses and
 * loads it before each execute.
 */
package com.cmcc.framework.http;

import org.apache.http.Header;
import org.apache.http.HttpMessage;

public class CookieCache {

	private static CookieCache instance;
	private String sessionName;
	private String sessionValue;

	private CookieCache() {

	}

	public static CookieCache getInstance() {
		if (instance == null) {
			instance = new CookieCache();
		}
		return instance;
	}

	public void saveCookies(HttpMessage resMsg) {
		Header header = resMsg.getFirstHeader("Set-cookie");
		if (header != null) {
			sessionName = header.getName();
			sessionValue = header.getValue();
		}
	}

	public void loadCookies(HttpMessage resMsg) {
		if (sessionValue != null && sessionValue.length() > 0) {
			// The stored header value is sent exactly as received, and nothing is added until some
			// response carrying the header has been saved.
			resMsg.setHeader("Cookie", sessionValue);
		}
	}

}
