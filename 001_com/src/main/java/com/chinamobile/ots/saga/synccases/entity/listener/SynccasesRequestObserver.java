/*
 * Receives the outcome of the case list request: the response code and body, or a failure reason.
 */
package com.chinamobile.ots.saga.synccases.entity.listener;

/**
 * 用例列表请求的回调
 */
public interface SynccasesRequestObserver {

	void onSuccess(int responseCode, String result);

	void onFailure(String reason);
}
