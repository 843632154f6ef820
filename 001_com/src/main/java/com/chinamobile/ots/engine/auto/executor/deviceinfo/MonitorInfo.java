/*
 * Bag of public String fields, each null by default, that report code fills and reads directly,
 * with no accessors or checks. Nothing is parsed, so numeric readings such as RSSI, SINR or
 * storage stay as text. The paired names cell1/cell2, rssi1/rssi2 and net1/net2 hold one value
 * each for index 1 and 2.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

/**
 * 设备信息报告的各项内容
 */
public class MonitorInfo {
	public String apnt;
	public String baseVersion;
	public String callStatus;
	public String cell1;
	public String cell2;
	public String coreVersion;
	public String cpu;
	public String currentVersion;
	public String dateStatus;
	public String firmware;
	public String gps;
	public String imei;
	public String imsi;
	public String insideVersion;
	public String localIp;
	public String macAddr;
	public String manufacturer;
	public String mnc;
	public String mobileVersion;
	public String model;
	public String net1sinr;
	public String net1standard;
	public String net2sinr;
	public String net2standard;
	public String netWorkType;
	public String network;
	public String network_name;
	public String nwStatus;
	public String operation;
	public String phoneNum;
	public String provinceCode;
	public String publicIp;
	public String resolution;
	public String romingStatus;
	public String rssi1;
	public String rssi2;
	public String server;
	public String serviceStatus;
	public String simSerialnum;
	public String simStatus;
	public String storage;
	public String streetInfo;
	public String systemtype;
	public String time;
	public String wifiRssi;
}
