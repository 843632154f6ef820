package com.chinamobile.ots.eventlogger.domain;

import java.util.Map;

/**
 * Bean for the eventlogger file title: time, device info and app info, serialized with Gson.
 */
public class EventLoggerHeader
{
	private String Time;

	private Map<String,String> deviceInfo;

	private Map<String,String> appInfo;

	public String getTime()
	{
		return Time;
	}

	public void setTime(String time)
	{
		Time = time;
	}

	public Map<String,String> getDeviceInfo()
	{
		return deviceInfo;
	}

	public void setDeviceInfo(Map<String,String> deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	public Map<String,String> getAppInfo()
	{
		return appInfo;
	}

	public void setAppInfo(Map<String,String> appInfo)
	{
		this.appInfo = appInfo;
	}
}
