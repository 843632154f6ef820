/*
 * Holds one HeartbeatEntity and a result listener. Each heartbeatAction sends through that entity
 * with whatever listener is set at call time.
 */
package com.chinamobile.ots.saga.heartbeat.wrapper;

import com.chinamobile.ots.saga.heartbeat.entity.HeartbeatEntity;
import com.chinamobile.ots.saga.heartbeat.entity.listener.HeartbeatEntityObserver;

/**
 * 发送一次心跳，应答交给最近设置的结果监听
 */
public class HeartbeatWrapper {

	private HeartbeatEntity heartbeatEntity = new HeartbeatEntity();

	private HeartbeatEntityObserver resultListener;

	/**
	 * A send made before this call uses the previous listener, which is null if none was ever set.
	 */
	public void setHeartbeatResultListener(HeartbeatEntityObserver resultListener) {
		this.resultListener = resultListener;
	}

	public void heartbeatAction(String url, String request) {
		heartbeatEntity.heartbeat(url, request, resultListener);
	}
}
