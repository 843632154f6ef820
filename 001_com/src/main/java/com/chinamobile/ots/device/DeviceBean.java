/*
 * Mutable holder in which every field is a String, so readings such as battery or CPU percent
 * arrive already formatted by whoever sets them. DeviceInfoManager.initDeviceBean fills only the
 * eight fixed fields (maker, model, OS version, IMEI, MAC, CPU, memory, resolution). battery,
 * freeRAM, occupyRAM and cpuPercent stay null unless they are set separately. No setter checks a
 * unit or a range.
 */
package com.chinamobile.ots.device;

/**
 * 设备信息：厂商、型号、系统版本等固定信息，以及电量、内存、CPU占用等采样信息
 */
public class DeviceBean {

	// 厂商
	private String mfr;
	// 型号
	private String model;
	// 系统版本
	private String osVer;
	// IMEI
	private String imei;
	// MAC地址
	private String mac;
	// CPU型号
	private String cpu;
	// 运存(RAM)大小
	private String memory;
	// 屏幕分辨率
	private String distinguish;
	// 电量
	private String battery;
	// 可用内存
	private String freeRAM;
	// 已用内存
	private String occupyRAM;
	// CPU占用率
	private String cpuPercent;

	public String getMfr() {
		return mfr;
	}

	public void setMfr(String mfr) {
		this.mfr = mfr;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getMemory() {
		return memory;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public String getDistinguish() {
		return distinguish;
	}

	public void setDistinguish(String distinguish) {
		this.distinguish = distinguish;
	}

	public String getBattery() {
		return battery;
	}

	public void setBattery(String battery) {
		this.battery = battery;
	}

	public String getFreeRAM() {
		return freeRAM;
	}

	public void setFreeRAM(String freeRAM) {
		this.freeRAM = freeRAM;
	}

	public String getOccupyRAM() {
		return occupyRAM;
	}

	public void setOccupyRAM(String occupyRAM) {
		this.occupyRAM = occupyRAM;
	}

	public String getCpuPercent() {
		return cpuPercent;
	}

	public void setCpuPercent(String cpuPercent) {
		this.cpuPercent = cpuPercent;
	}
}
