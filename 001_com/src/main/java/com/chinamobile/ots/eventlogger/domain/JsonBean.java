/*
 * Carries one logged event as two string maps plus a time string; the monitor event map is read
 * and written through getEventLogger and setEventLogger, whose names differ from the field's.
 */
package com.chinamobile.ots.eventlogger.domain;

import java.util.Map;

public class JsonBean
{

	private Map<String,String>  appEvent;
	private Map<String,String> monitorEvent;
	private String Time;

	public Map<String,String>  getAppEvent()
	{
		return appEvent;
	}

	public void setAppEvent(Map<String,String>  appEvent)
	{
		this.appEvent = appEvent;
	}

	public Map<String,String>  getEventLogger()
	{
		return monitorEvent;
	}

	public void setEventLogger(Map<String,String>  monitorEvent)
	{
		this.monitorEvent = monitorEvent;
	}

	public String getTime()
	{
		return Time;
	}

	public void setTime(String time)
	{
		Time = time;
	}

}
