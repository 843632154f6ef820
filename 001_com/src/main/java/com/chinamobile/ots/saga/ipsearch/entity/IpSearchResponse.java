/*
 * Public-field model of the IP lookup reply. The nested Local holds the fields, and both toString
 * methods render them as text.
 */
package com.chinamobile.ots.saga.ipsearch.entity;

/**
 * IP归属地查询应答：{"local":{ip, city, country, detail, isp, port, province, update}}
 */
public class IpSearchResponse {

	public Local local;

	public static class Local {
		public String ip;
		public String city;
		public String country;
		public String detail;
		public String isp;
		public String port;
		public String province;
		public String update;

		@Override
		public String toString() {
			// Fields are space-separated in a fixed order, and a null field prints as the word
			// null; port and update are left out.
			return ip + " " + country + " " + province + " " + city + " " + isp + " " + detail;
		}
	}

	@Override
	public String toString() {
		return "local: " + local;
	}
}
