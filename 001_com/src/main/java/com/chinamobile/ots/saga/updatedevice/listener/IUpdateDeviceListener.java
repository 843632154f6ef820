/*
 * Receives the device update result: the status code and decoded reply, or a failure text.
 */
package com.chinamobile.ots.saga.updatedevice.listener;

/**
 * 设备信息更新回调
 */
public interface IUpdateDeviceListener {

	void onSuccess(int code, String entity);

	void onFailure(String reason);
}
