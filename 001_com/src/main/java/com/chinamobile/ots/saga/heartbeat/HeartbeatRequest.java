/*
 * Collects one heartbeat's identity, position and state through setters, all as strings; toString
 * then builds the JSON body from them on each call.
 */
package com.chinamobile.ots.saga.heartbeat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳请求体，toString给出发送的JSON
 */
public class HeartbeatRequest {

	private String uid;
	private String probeid;
	private String authcookie;
	private String latitude;
	private String longitude;
	private String speed;
	private String state;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setProbeid(String probeid) {
		this.probeid = probeid;
	}

	public void setAuthcookie(String authcookie) {
		this.authcookie = authcookie;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Null fields are left out.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		// The catch exists because put declares JSONException; with fixed non-null keys and string
		// values put does not throw here.
		try {
			json.put("uid", uid);
			json.put("probeid", probeid);
			json.put("authcookie", authcookie);
			json.put("latitude", latitude);
			json.put("longitude", longitude);
			json.put("speed", speed);
			json.put("state", state);
		} catch (JSONException e) {
		}
		// A fresh object is built on every call, so setters used later show up in the next
		// toString.
		return json.toString();
	}
}
