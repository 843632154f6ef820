/*
 * Stands between the heartbeat code and whichever IHeartbeatCallback the host registers. Every
 * method forwards to the current callback, so callers can use the singleton before or without a
 * registration. Calling setCallback again redirects all later calls.
 */
package com.chinamobile.ots.saga.heartbeat.callback;

/**
 * 心跳回调的单例代理：HeartBeatManager.init登记回调，未登记时各方法什么也不做，取值返回null或0
 */
public class HeartbeatProxy implements IHeartbeatCallback {

	private static HeartbeatProxy instance;

	/**
	 * Null until setCallback runs; passing null returns the proxy to its do-nothing state.
	 */
	private IHeartbeatCallback callback;

	private HeartbeatProxy() {
	}

	public static HeartbeatProxy getInstance() {
		if (instance == null) {
			synchronized (HeartbeatProxy.class) {
				if (instance == null) {
					instance = new HeartbeatProxy();
				}
			}
		}
		return instance;
	}

	public void setCallback(IHeartbeatCallback callback) {
		this.callback = callback;
	}

	@Override
	public String getUid() {
		return callback == null ? null : callback.getUid();
	}

	@Override
	public String getProbeId() {
		return callback == null ? null : callback.getProbeId();
	}

	@Override
	public String getAuthcookie() {
		return callback == null ? null : callback.getAuthcookie();
	}

	@Override
	public String getSync_adrs() {
		return callback == null ? null : callback.getSync_adrs();
	}

	@Override
	public long getInterval() {
		// Returns 0 when no callback is set, so a scheduler using this value gets a zero interval.
		return callback == null ? 0 : callback.getInterval();
	}

	@Override
	public String getLongitude() {
		return callback == null ? null : callback.getLongitude();
	}

	@Override
	public String getLatitude() {
		return callback == null ? null : callback.getLatitude();
	}

	@Override
	public String getSpeed() {
		return callback == null ? null : callback.getSpeed();
	}

	@Override
	public void onStartHeartbeat() {
		if (callback != null) {
			callback.onStartHeartbeat();
		}
	}

	@Override
	public void onStopHeartbeat() {
		if (callback != null) {
			callback.onStopHeartbeat();
		}
	}

	/**
	 * Receives the raw heartbeat reply; without a callback the reply is dropped and no task is
	 * fetched.
	 */
	@Override
	public void downloadTask(String res) {
		if (callback != null) {
			callback.downloadTask(res);
		}
	}
}
