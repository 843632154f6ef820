/*
 * Plain holder of the summary report's header values, all strings in public fields with no checks.
 * Any field left unset stays null.
 */
package com.chinamobile.ots.engine.report.model;

/**
 * 摘要报告头部信息，每个字段对应摘要CSV开头的一行
 */
public class SummaryHeader {
	public String time;
	public String model;
	public String mainufecturers;
	public String osversion;
	public String gps;
	public String gpsSpeed;
	public String network;
	public String network_name;
	public String server;
	public String localIp;
	public String publicIp;
	public String macAddr;
	public String cell1;
	public String cell2;
	public String net1standard;
	public String rssi1;
	public String net1sinr;
	public String net2standard;
	public String rssi2;
	public String net2sinr;
	public String wifirssi;
	public String apn;
	public String logversion;
	public String appversion;
	public String mnc;
	public String imei;
	public String province;
	public String city;
	public String phoneNumber;
	public String description;
	public String userRole;
	public String location;
	public String isp;
	/**
	 * location_manual and isp_manual are separate from location and isp; nothing in this class
	 * fills one from the other.
	 */
	public String location_manual;
	public String isp_manual;
	public String phoneNumber_broadband;
}
