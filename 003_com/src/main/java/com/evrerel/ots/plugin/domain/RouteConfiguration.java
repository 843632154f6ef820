package com.evrerel.ots.plugin.domain;

import java.util.ArrayList;

/**
 * Settings of one traceroute test: the targets, the wait per probe in seconds (traceroute's -w)
 * and the repeat count.
 */
public class RouteConfiguration {

	private int timeOut;
	private ArrayList<String> url;
	private int repeat;

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public ArrayList<String> getUrl() {
		return url;
	}

	public void setUrl(ArrayList<String> url) {
		this.url = url;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
}
