package com.chinamobile.ots.util.jhttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数：GET等请求拼接在URL之后，POST/PUT请求作为请求体发送
 */
public class RequestParams {

	private final List<String> params = new ArrayList<String>();

	/**
	 * Adds one parameter exactly as given, e.g. "a=1", or a whole request body.
	 */
	public void put(String param) {
		params.add(param);
	}

	/**
	 * The parameters in the order they were put, joined with '&'.
	 */
	String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (String param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(param);
		}
		return sb.toString();
	}
}
