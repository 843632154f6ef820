/*
 * Success carries the status code with the raw result text; failure carries only a reason.
 */
package com.chinamobile.ots.saga.license.entity.license;

/**
 * license-业务实体层回调：LicenseMsgDispatch把服务器的应答交给它
 */
public interface LicenseEntityObserver {

	void onSuccess(int statusCode, String result);

	void onFailure(String reason);
}
