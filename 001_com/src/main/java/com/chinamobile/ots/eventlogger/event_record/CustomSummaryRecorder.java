/*
 * Counts how often each custom event tag fires. Each handlerInfo call looks up the map for the
 * event's EVENT_TAG in a static list, adding one on first sight, and bumps its PAGE_COUNTS string;
 * getRecord returns that list, or null while it is empty, and release drops the list and the
 * singleton.
 */
package com.chinamobile.ots.eventlogger.event_record;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *说明:自定义事件的汇总信息
 */
public class CustomSummaryRecorder extends Recorder<List<HashMap<String,String>>>
{
	//自定义事件的记录信息   每个事件标签一个hashmap
	private static List<HashMap<String,String>> record = null;

	private static CustomSummaryRecorder customRecorder = null;  //单例引用

	public synchronized static CustomSummaryRecorder getInstance()
	{
		if (customRecorder == null)
		{
			customRecorder = new CustomSummaryRecorder();
		}
		return customRecorder;
	}

	@Override
	public List<HashMap<String,String>> getRecord()
	{
		return (null != record && record.size() > 0) ? record : null;
	}

	@Override
	public void release()
	{
		record = null;
		customRecorder = null;
	}

	@Override
	public Map<String,String> handlerInfo(Map<String,String> info, long time)
	{
		String tag = info.get("EVENT_TAG");
		record(tag);
		return info;
	}


	/**************************************** private field ************************************/

	private CustomSummaryRecorder()
	{
		if(null == record)
		{
			record = new ArrayList<HashMap<String,String>>();
		}
	}

	//记录每个事件标签的触发次数
	private void record(String tag)
	{
		HashMap<String,String> targetrecord = null;  //针对每个事件标签的记录
		if(null != record && record.size() > 0)
		{
			for(int i=0;i<record.size();i++)
			{
				// The first map holding the tag as a value is reused, so each tag keeps one entry.
				if(record.get(i).containsValue(tag))
				{
					targetrecord = record.get(i);
					break;
				}
			}
		}

		//针对每个事件标签第一次出现的情况
		if(null == targetrecord)
		{
			targetrecord = new HashMap<String,String>();
			targetrecord.put("EVENT_TAG",tag);
			// New entries go to the end, so the list keeps first-seen order.
			record.add(targetrecord);  //加进集合中
		}

		//之前的触发次数
		String response_counts = targetrecord.get("PAGE_COUNTS");
		// First hit stores 1; a stored 4 becomes 5.
		int count = TextUtils.isEmpty(response_counts)? 1 : Integer.parseInt(response_counts)+1;
		targetrecord.put("PAGE_COUNTS", count+"");
	}
}
