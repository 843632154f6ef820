/*
 * Singleton that runs the periodic heartbeat on a java.util.Timer. init stores the
 * IHeartbeatCallback in HeartbeatProxy, which also supplies the interval and the request data.
 * setListener stores the listener that each HeartbeatTimerTask wires into the shared
 * HeartbeatWrapper. startHeartbeat replaces any running timer and stopHeartbeat cancels it, and
 * both then notify the proxy.
 */
package com.chinamobile.ots.saga.heartbeat;

import com.chinamobile.ots.saga.heartbeat.callback.HeartbeatProxy;
import com.chinamobile.ots.saga.heartbeat.callback.IHeartbeatCallback;
import com.chinamobile.ots.saga.heartbeat.listener.HeartbeatListener;
import com.chinamobile.ots.saga.heartbeat.wrapper.HeartbeatWrapper;

import java.util.Timer;

public class HeartBeatManager {
	HeartbeatWrapper wrapper = new HeartbeatWrapper();
	private Timer timer = null;
	HeartbeatListener listener;
	
	private static HeartBeatManager instance;

	private HeartBeatManager() {

	}

	/**
	 * 单例模式获取实例
	 * 
	 * @return 返回单例
	 */
	public static HeartBeatManager getInstance() {
		if (instance == null) {
			synchronized (HeartBeatManager.class) {
				if (instance == null) {
					instance = new HeartBeatManager();
				}
			}
		}
		return instance;
	}

	public HeartBeatManager init(IHeartbeatCallback callback) {
		HeartbeatProxy.getInstance().setCallback(callback);
		return getInstance();
	}

	/**
	 * 释放单例.
	 */
	public void close(){
		// Only drops the static reference. Any running timer is left as it is, and the next
		// getInstance builds a new manager with no timer and no listener.
		instance = null;
	}
	/**
	 * 判断心跳是否停止
	 * @return true表示停止,false表示仍在继续
	 */
	public boolean isHeartbeatStop(){
		return timer == null;
	}
	/**
	 * 用于设置回调函数
	 * 
	 * @param listener 回调函数设置（心跳）
	 * 
	 */
	public void setListener(HeartbeatListener listener) {
		this.listener = listener;
	}
	/**
	 * 功能:启动心跳发送.
	 * 
	 */
	public void startHeartbeat() {
		// Cancelling first keeps at most one timer alive, so repeated starts do not stack
		// heartbeats.
		if (getInstance().timer != null) {
			getInstance().timer.cancel();
			getInstance().timer = null;
		}
		getInstance().timer = new Timer();
		// The first tick comes after 30 ms, and later ticks repeat with a fixed delay of the
		// proxy's interval in milliseconds.
		getInstance().timer.schedule(
				new HeartbeatTimerTask(this),
				30L,
				HeartbeatProxy.getInstance().getInterval());
		HeartbeatProxy.getInstance().onStartHeartbeat();
	}
	/**
	 * 功能:停止心跳发送.
	 * 
	 */
	public void stopHeartbeat() {
		if (getInstance().timer != null) {
			getInstance().timer.cancel();
			getInstance().timer = null;
		}
		HeartbeatProxy.getInstance().onStopHeartbeat();
	}

}
