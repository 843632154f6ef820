/*
 * Reports a device standby query's outcome: the status code and body, or a failure reason.
 */
package com.chinamobile.ots.saga.devicestandby.entity.listener;

/**
 * 设备空闲状态查询回调
 */
public interface IDevicestandbyListener {

	void onSuccess(int statusCode, String response);

	void onFailure(String reason);
}
