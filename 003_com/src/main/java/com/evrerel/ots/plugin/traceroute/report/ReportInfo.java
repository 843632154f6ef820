package com.evrerel.ots.plugin.traceroute.report;

/**
 * One summary row of a traceroute target: when it ended, the target as configured, the address
 * the route ended at, the number of hops and the elapsed time in ms.
 */
public class ReportInfo {

	private String time;
	private String address;
	private String target_ip;
	private int jumpTimes;
	private long duration;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTarget_ip() {
		return target_ip;
	}

	public void setTarget_ip(String target_ip) {
		this.target_ip = target_ip;
	}

	public int getJumpTimes() {
		return jumpTimes;
	}

	public void setJumpTimes(int jumpTimes) {
		this.jumpTimes = jumpTimes;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
