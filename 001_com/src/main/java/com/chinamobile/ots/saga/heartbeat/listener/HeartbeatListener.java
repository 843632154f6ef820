/*
 * Gets each heartbeat's raw reply text on success, or the failure reason.
 */
package com.chinamobile.ots.saga.heartbeat.listener;

/**
 * 每次心跳的结果回调
 */
public interface HeartbeatListener {

	void onHeartbeatSuccess(String res);

	void onHeartbeatFailure(String reason);
}
