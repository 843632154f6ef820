/*
 * Implements the entity observer: a success reaches both the optional listener and HeartbeatProxy,
 * and a failure reaches only the listener.
 */
package com.chinamobile.ots.saga.heartbeat.listener;

import com.chinamobile.ots.saga.heartbeat.callback.HeartbeatProxy;
import com.chinamobile.ots.saga.heartbeat.entity.listener.HeartbeatEntityObserver;

/**
 * 心跳应答处理：把结果交给心跳监听，并把应答交给回调去下载其中下发的任务
 */
public class HeartbeatMsgHandler implements HeartbeatEntityObserver {

	private HeartbeatListener heartbeatListener;

	public void setHeartbeatListener(HeartbeatListener heartbeatListener) {
		this.heartbeatListener = heartbeatListener;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		// The listener is optional; the task download below happens whether or not one is set.
		if (heartbeatListener != null) {
			heartbeatListener.onHeartbeatSuccess(response);
		}
		// statusCode is not checked, so any reply that reaches onSuccess is passed on for task
		// parsing.
		HeartbeatProxy.getInstance().downloadTask(response);
	}

	@Override
	public void onFailure(String reason) {
		if (heartbeatListener != null) {
			heartbeatListener.onHeartbeatFailure(reason);
		}
	}
}
