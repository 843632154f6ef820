/*
 * Success carries the status code with the body; failure carries only a reason string.
 */
package com.chinamobile.ots.saga.heartbeat.entity.listener;

/**
 * 心跳-业务实体层回调：HeartbeatMsgDispatch把服务器的应答交给它
 */
public interface HeartbeatEntityObserver {

	void onSuccess(int statusCode, String response);

	void onFailure(String reason);
}
