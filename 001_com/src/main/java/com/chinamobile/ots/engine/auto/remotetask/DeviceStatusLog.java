/*
 * Holds one status sample for a remote task report: device and test state, task and case ids,
 * network values (APN, IP addresses, IMSI, cell identifiers, SINR, RSRP), load figures, battery
 * and position. Only testState, testInfo, testType, taskID and caseID have setters. The rest are
 * read-only in this class and stay null unless filled by other means.
 */
package com.chinamobile.ots.engine.auto.remotetask;

import java.util.Date;

/**
 * 远程任务状态上报中的设备状态与测试状态
 */
public class DeviceStatusLog {

	private String deviceState;
	private String operator;
	private String testState;
	private String testInfo;
	private String testType;
	/**
	 * Strings here, whereas TaskObject keeps its task id as a long, so the value is converted to
	 * text when filled.
	 */
	private String taskID;
	private String caseID;
	private String apn;
	private String ipv4;
	private String ipv6;
	private String imsi;
	private String mtmsi;
	private String currentPort;
	private String pci;
	private String tm;
	private String tac;
	private String sinr;
	private String rsrp;
	private String cellId;
	private String nCellId;
	private String cpu;
	private String memory;
	private String io;
	private String battery;
	/**
	 * Boxed types from here down let null mean "not reported", as distinct from zero or false;
	 * unboxing one into a primitive throws NullPointerException when it is null.
	 */
	private Boolean isCharging;
	private Integer runApps;
	private Double longitude;
	private Double latitude;
	private Double height;
	private Double velocity;
	private Date updateTime;

	public String getDeviceState() {
		return deviceState;
	}

	public String getOperator() {
		return operator;
	}

	public String getTestState() {
		return testState;
	}

	public void setTestState(String testState) {
		this.testState = testState;
	}

	public String getTestInfo() {
		return testInfo;
	}

	public void setTestInfo(String testInfo) {
		this.testInfo = testInfo;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getCaseID() {
		return caseID;
	}

	public void setCaseID(String caseID) {
		this.caseID = caseID;
	}

	public String getApn() {
		return apn;
	}

	public String getIpv4() {
		return ipv4;
	}

	public String getIpv6() {
		return ipv6;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMtmsi() {
		return mtmsi;
	}

	public String getCurrentPort() {
		return currentPort;
	}

	public String getPci() {
		return pci;
	}

	public String getTm() {
		return tm;
	}

	public String getTac() {
		return tac;
	}

	public String getSinr() {
		return sinr;
	}

	public String getRsrp() {
		return rsrp;
	}

	public String getCellId() {
		return cellId;
	}

	/**
	 * The lower-case n after get matches the field nCellId, and JavaBeans introspection reads the
	 * property name as nCellId.
	 */
	public String getnCellId() {
		return nCellId;
	}

	public String getCpu() {
		return cpu;
	}

	public String getMemory() {
		return memory;
	}

	public String getIo() {
		return io;
	}

	public String getBattery() {
		return battery;
	}

	public Boolean getIsCharging() {
		return isCharging;
	}

	public Integer getRunApps() {
		return runApps;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getHeight() {
		return height;
	}

	public Double getVelocity() {
		return velocity;
	}

	/**
	 * Returns the stored Date itself, so mutating it changes this sample's time.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}
}
