/*
 * Holds the footer of an event log as a plain bean: a time string, free-form device, app and test
 * maps, an app summary map, a user info map, and lists of per-item maps for pages, custom events
 * and service usage. Each getter returns the stored reference and each setter replaces it without
 * copying, so a caller that later changes a map or list it passed in changes the footer too.
 * Fields stay null until set.
 */
package com.chinamobile.ots.eventlogger.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventLoggerFooter
{
	private String Time;

	private Map<String,String> deviceInfo;

	private Map<String,String> appInfo;

	private Map<String,String> testSummary;

	/**
	 * Same HashMap shape that AppSummaryRecorder.getRecord returns, which is null until an app end
	 * is recorded.
	 */
	private HashMap<String,String> appSummary;

	private HashMap<String,String> userInfoSummary;

	/**
	 * Same list-of-maps shape that PageSummaryRecorder.getRecord returns, or null.
	 */
	private List<HashMap<String,String>> pageSummary;

	private List<HashMap<String,String>> customSummary;
	
	private List<HashMap<String,String>> serviceusageSummary;

	public String getTime()
	{
		return Time;
	}

	public void setTime(String time)
	{
		Time = time;
	}

	public Map<String,String> getAppInfo()
	{
		return appInfo;
	}

	public void setAppInfo(Map<String,String> appInfo)
	{
		this.appInfo = appInfo;
	}

	public Map<String,String> getDeviceInfo()
	{
		return deviceInfo;
	}

	public void setDeviceInfo(Map<String,String> deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	public Map<String,String> getTestSummary()
	{
		return testSummary;
	}

	public void setTestSummary(Map<String,String> testSummary)
	{
		this.testSummary = testSummary;
	}

	public List<HashMap<String,String>> getPageSummary()
	{
		return pageSummary;
	}

	public void setPageSummary(List<HashMap<String,String>> pageSummary)
	{
		this.pageSummary = pageSummary;
	}
	
	public List<HashMap<String,String>> getCustomSummary()
	{
		return customSummary;
	}

	public void setCustomSummary(List<HashMap<String,String>> customSummary)
	{
		this.customSummary = customSummary;
	}
	
	public HashMap<String, String> getAppSummary()
	{
		return appSummary;
	}

	public void setAppSummary(HashMap<String, String> appSummary) 
	{
		this.appSummary = appSummary;
	}

	public HashMap<String, String> getUserInfoSummary() {
		return userInfoSummary;
	}

	public void setUserInfoSummary(HashMap<String, String> userInfoSummary) {
		this.userInfoSummary = userInfoSummary;
	}

	public List<HashMap<String,String>> getServiceusageSummary() {
		return serviceusageSummary;
	}

	public void setServiceusageSummary(List<HashMap<String,String>> serviceusageSummary) {
		this.serviceusageSummary = serviceusageSummary;
	}
}
