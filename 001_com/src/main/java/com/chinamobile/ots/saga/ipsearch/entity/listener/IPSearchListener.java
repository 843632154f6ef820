/*
 * Delivers a parsed IpSearchResponse on success, or only a reason string on failure.
 */
package com.chinamobile.ots.saga.ipsearch.entity.listener;

import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;

/**
 * IP归属地查询回调
 */
public interface IPSearchListener {

	void onSuccess(IpSearchResponse response);

	void onFailure(String reason);
}
