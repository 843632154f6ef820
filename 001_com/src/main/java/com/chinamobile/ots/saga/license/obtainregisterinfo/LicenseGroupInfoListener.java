/*
 * Gets the group query's detail text on success, or a failure reason.
 */
package com.chinamobile.ots.saga.license.obtainregisterinfo;

/**
 * 授权组查询结果回调
 */
public interface LicenseGroupInfoListener {

	/**
	 * @param result 应答中的detail
	 */
	void onSuccess(String result);

	void onFailure(String reason);
}
