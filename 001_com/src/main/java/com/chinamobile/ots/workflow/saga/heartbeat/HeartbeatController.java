/*
 * Keeps one shared HeartbeatController around HeartBeatManager. init() builds the manager once
 * with a HeartbeatInitialization callback. startHeartbeat() attaches a logging listener and starts
 * it, and close() shuts it down and clears the field so a later init() builds it again. Calls need
 * the order getInstance(), init(), then startHeartbeat(). stopHeartbeat() and isHeartbeat() go
 * straight to HeartBeatManager.getInstance() rather than the stored field.
 */
package com.chinamobile.ots.workflow.saga.heartbeat;

import com.chinamobile.ots.saga.heartbeat.HeartBeatManager;
import com.chinamobile.ots.saga.heartbeat.listener.HeartbeatListener;
import com.chinamobile.ots.util.jlog.OTSLog;

public class HeartbeatController {

	private static HeartbeatController instance;

	private HeartBeatManager hbManager;

	public static HeartbeatController getInstance() {
		if (instance == null) {
			synchronized (HeartbeatController.class) {
				if (instance == null) {
					instance = new HeartbeatController();

				}

			}
		}
		return instance;
	}

	private HeartbeatController() {
	}

	/**
	 * Returns the singleton so callers can chain getInstance().init().startHeartbeat(); a second
	 * init() keeps the existing manager.
	 */
	public HeartbeatController init() {
		if (hbManager == null) {
			hbManager = HeartBeatManager.getInstance().init(new HeartbeatInitialization());
		}
		return instance;
	}

	public void close() {
		hbManager.close();
		hbManager = null;
	}

	public void startHeartbeat() {

		hbManager.setListener(new HeartbeatListener() {

			@Override
			public void onHeartbeatSuccess(String res) {
				OTSLog.e("", "111---onHeartbeatSuccess-->" + res);
			}

			@Override
			public void onHeartbeatFailure(String reason) {
				OTSLog.e("", "111---onHeartbeatFailure-->" + reason);
			}

		});
		hbManager.startHeartbeat();
	}

	public void stopHeartbeat() {
		if (HeartBeatManager.getInstance() != null) {
			HeartBeatManager.getInstance().stopHeartbeat();
		}
	}

	public boolean isHeartbeat() {
		return HeartBeatManager.getInstance() != null && !HeartBeatManager.getInstance().isHeartbeatStop();
	}

}
