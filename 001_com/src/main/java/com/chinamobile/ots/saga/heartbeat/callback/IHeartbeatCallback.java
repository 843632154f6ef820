/*
 * Supplies the heartbeat module's inputs from the host: identity for the request, endpoint and
 * interval for scheduling, and position fields. The host is also told of start, stop and each
 * reply.
 */
package com.chinamobile.ots.saga.heartbeat.callback;

/**
 * 心跳模块向使用方索取身份、间隔、地址与位置，并把应答交回使用方下载任务
 */
public interface IHeartbeatCallback {

	String getUid();

	String getProbeId();

	String getAuthcookie();

	/**
	 * 心跳地址，登录应答中的sync_adrs
	 */
	String getSync_adrs();

	/**
	 * 心跳间隔，毫秒
	 */
	long getInterval();

	String getLongitude();

	String getLatitude();

	String getSpeed();

	void onStartHeartbeat();

	void onStopHeartbeat();

	/**
	 * 心跳应答，其中可能有下发的任务
	 */
	void downloadTask(String res);
}
