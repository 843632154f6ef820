/*
 * handlerInfo folds one timed event in and returns the map; getRecord reads the summary; release
 * discards it.
 */
package com.chinamobile.ots.eventlogger.event_record;

import java.util.Map;

/**
 *说明:记录创建
 */
public abstract class Recorder<T>
{
	public abstract Map<String,String> handlerInfo(Map<String,String> info,long time);
	public abstract T getRecord();
	public abstract void release();
}
