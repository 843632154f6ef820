/*
 * Timer task that sends one heartbeat per tick when HeartbeatProxy has a sync address. Each run
 * builds a fresh HeartbeatMsgHandler tied to the manager's current listener, fills a
 * HeartbeatRequest from the proxy, and hands the request's string form to the manager's shared
 * wrapper. When the address is null or empty, it only logs.
 */
package com.chinamobile.ots.saga.heartbeat;

import com.chinamobile.ots.saga.heartbeat.callback.HeartbeatProxy;
import com.chinamobile.ots.saga.heartbeat.listener.HeartbeatMsgHandler;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.TimerTask;

final class HeartbeatTimerTask extends TimerTask
{

	private String syncAddress;
	private HeartBeatManager manager;
	
	HeartbeatTimerTask(HeartBeatManager manager){
		this.manager = manager;
	}

	@Override
	public final void run()
	{
		syncAddress = HeartbeatProxy.getInstance().getSync_adrs();
		if (syncAddress != null && !syncAddress.equals(""))
		{
			// A new handler is created on every tick, so a listener set through setListener takes
			// effect from the next heartbeat.
			HeartbeatMsgHandler heartbeatResultListener = new HeartbeatMsgHandler();
			heartbeatResultListener.setHeartbeatListener(manager.listener);
			manager.wrapper.setHeartbeatResultListener(heartbeatResultListener);
			HeartbeatRequest request = new HeartbeatRequest();
			request.setAuthcookie(HeartbeatProxy.getInstance().getAuthcookie());
			request.setLatitude(HeartbeatProxy.getInstance().getLatitude());
			request.setLongitude(HeartbeatProxy.getInstance().getLongitude());
			request.setProbeid(HeartbeatProxy.getInstance().getProbeId());
			request.setSpeed(HeartbeatProxy.getInstance().getSpeed());
			request.setState("");
			request.setUid(HeartbeatProxy.getInstance().getUid());
			manager.wrapper.heartbeatAction(syncAddress, request.toString());
		}
		else
		{
			OTSLog.e("", "111---心跳地址为null，无法发送心跳信息！");
		}
	}
}
