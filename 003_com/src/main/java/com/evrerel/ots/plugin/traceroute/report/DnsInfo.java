/*
 * Holds one parsed hop: an address and four delay values, all kept as text exactly as parsed,
 * never as numbers. pasreDnsIp fills it through the five-argument constructor and uses empty
 * strings for fields it could not read. The no-argument constructor leaves every field null.
 */
package com.evrerel.ots.plugin.traceroute.report;

public class DnsInfo {
	private String dnsIp;
	private String minDelay;
	private String averDelay;
	private String maxDelay;
	private String averDeviate;

	public DnsInfo() {
	}

	public DnsInfo(String dnsIp, String minDelay, String averDelay,
			String maxDelay, String averDeviate) {
		this.dnsIp = dnsIp;
		this.minDelay = minDelay;
		this.averDelay = averDelay;
		this.maxDelay = maxDelay;
		this.averDeviate = averDeviate;
	}

	public String getDnsIp() {
		return dnsIp;
	}

	public void setDnsIp(String dnsIp) {
		this.dnsIp = dnsIp;
	}

	public String getMinDelay() {
		return minDelay;
	}

	public void setMinDelay(String minDelay) {
		this.minDelay = minDelay;
	}

	public String getAverDelay() {
		return averDelay;
	}

	public void setAverDelay(String averDelay) {
		this.averDelay = averDelay;
	}

	public String getMaxDelay() {
		return maxDelay;
	}

	public void setMaxDelay(String maxDelay) {
		this.maxDelay = maxDelay;
	}

	public String getAverDeviate() {
		return averDeviate;
	}

	public void setAverDeviate(String averDeviate) {
		this.averDeviate = averDeviate;
	}
}
