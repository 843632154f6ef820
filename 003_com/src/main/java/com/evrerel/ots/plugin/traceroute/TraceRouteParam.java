package com.evrerel.ots.plugin.traceroute;

/**
 * The target of a manually started traceroute.
 */
public class TraceRouteParam {

	private String ip;

	public void setIp(String ip) {
		this.ip = ip;
	}
}
