/*
 * Measures how long each page tag stays between a resume event and the following pause. A resume
 * stores the time in tempTimeRecord under that tag; a pause takes the gap since it, adds it to the
 * tag's running total and visit count in record, and writes the gap back into the event as
 * PAGE_DURATION. Both lists are instance fields of the singleton from getInstance, and release
 * clears them with the instance so the next getInstance starts fresh.
 */
package com.chinamobile.ots.eventlogger.event_record;

import android.text.TextUtils;

import com.chinamobile.ots.eventlogger.type.PageEvent;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *说明:界面耗时汇总
 */
public class PageSummaryRecorder extends Recorder<List<HashMap<String,String>>>
{
	private static final String TAG = "PageSummaryRecorder";
	//记录每次启动的时刻
	public List<HashMap<String,String>> tempTimeRecord;
	//对应的界面相关时间的记录信息
	public List<HashMap<String,String>> record;

	private static PageSummaryRecorder pageRecoder = null;  //单例引用

	public synchronized static PageSummaryRecorder getInstance()
	{
		if (pageRecoder == null)
		{
			pageRecoder = new PageSummaryRecorder();
		}
		return pageRecoder;
	}

	@Override
	public Map<String,String> handlerInfo(Map<String,String> info, long time)
	{
		String page_type = info.get("PAGE_EVENT_TYPE");
		String ctag = info.get("EVENT_TAG");

		// An empty type is logged and the event is returned unchanged, as are types other than
		// pause and resume.
		if(TextUtils.isEmpty(page_type))
		{
			OTSLog.e(TAG,"PAGE_EVENT_TYPE is empty ; please make sure the date complete");
		}
		//界面活动一次生命周期的结束
		else if(page_type.equals(PageEvent.Values.VALUE_PAGE_PAUSE))
		{
			recordPause(ctag,time);
			// Read after recordPause so it reports this pause's stay, or the tag's previous value
			// (0 if none) when the pause was rejected.
			info.put("PAGE_DURATION", getTargetViewDuration(ctag)+"");
		}
		//记录界面恢复的时刻
		else if(page_type.equals(PageEvent.Values.VALUE_PAGE_RESUME))
		{
			recordResume(ctag, time);
		}
		return info;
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
		tempTimeRecord = null;
		pageRecoder = null;
	}

	/**************************************** private field ************************************/

	private PageSummaryRecorder()
	{
		if(null == tempTimeRecord)
		{
			tempTimeRecord = new ArrayList<HashMap<String,String>>();
		}
		if(null == record)
		{
			record = new ArrayList<HashMap<String,String>>();
		}
	}


	//记录恢复的时刻
	private void recordResume(String ctag, long time)
	{
		HashMap<String,String> targetRecord = null; //目标记录
		if(null != tempTimeRecord && tempTimeRecord.size() > 0)
		{
			for(int i=0;i<tempTimeRecord.size();i++)
			{
				if(tempTimeRecord.get(i).containsValue(ctag))
				{
					targetRecord = tempTimeRecord.get(i);
					break;
				}
			}
		}

		// A later resume of the same tag overwrites RESUME_TIME in place.
		if(null == targetRecord)
		{
			targetRecord = new HashMap<String,String>();
			targetRecord.put("PAGE_TAG" , ctag);
			tempTimeRecord.add(targetRecord);
		}

		String resume_time = TextUtils.isEmpty(""+time) ? "0" : ""+time;
		targetRecord.put("RESUME_TIME", resume_time);
	}

	//记录暂停的时刻
	private void recordPause(String ctag, long time)
	{
		HashMap<String,String> temp = new HashMap<String,String>();  //缓存记录
		if(null != tempTimeRecord && tempTimeRecord.size() > 0)
		{
			for(int i=0;i<tempTimeRecord.size();i++)
			{
				if(tempTimeRecord.get(i).containsValue(ctag))
				{
					temp = tempTimeRecord.get(i);
					break;
				}
			}
		}

		//针对未进行启动埋点就进行暂停的情况
		if( (!temp.containsValue(ctag)) && (!temp.containsValue("RESUME_TIME")))
		{
			OTSLog.e(TAG, "illegal record state in activity/fragment:"+ctag+". \n"
					+" you may not complete record 'PAGE_EVENT_TYPE'");
			return ;
		}

		HashMap<String,String> targetRecord = new HashMap<String,String>();

		if(null != record && record.size() > 0)
		{
			for(int i=0;i<record.size();i++)
			{
				//如果找到之前的记录  则取出来更新
				if(record.get(i).containsValue(ctag))
				{
					targetRecord = record.get(i);
					// Removed here and re-added at the end, so record lists pages in order of
					// their latest pause.
					record.remove(i);
					break;
				}
			}
		}

		if(!targetRecord.containsValue(ctag))
		{
			targetRecord.put("PAGE_TAG", ctag);
		}

		/************************************* 更新每次停留时间 总的停留时间 和 访问次数********************************/
		long resume_time = 0;
		resume_time = Long.parseLong(temp.get("RESUME_TIME"));

		// Example: resume 1000, pause 4000 with earlier total 5000 and count 2 stores LAST 3000,
		// TOTAL 8000 and count 3, in the units time is given in.
		long stayTime = time - resume_time;  //每次停留界面活动的时间

		//记录之前的总停留时间
		String response_totaltime = targetRecord.get("TOTAL_DURATION");
		//加上本次停留的时间
		long totaltime = TextUtils.isEmpty(response_totaltime) ? stayTime : Long.parseLong(response_totaltime)+stayTime;

		//之前的每个页面的访问次数
		String response_counts = targetRecord.get("PAGE_COUNTS");
		int count = TextUtils.isEmpty(response_counts)? 1 : Integer.parseInt(response_counts)+1;

		targetRecord.put("LAST_DURATION",stayTime+"");
		targetRecord.put("TOTAL_DURATION",totaltime +"");
		targetRecord.put("PAGE_COUNTS", count+"");

		//每次都往集合中加入最新的数据
		record.add(targetRecord);
	}

	//通过页面的唯一标识  取出之前的记录实例
	private HashMap<String,String> getTargetViewRecord(String name)
	{
		HashMap<String,String> targetRecord = null;

		if(record != null)
		{
			for(int i=0;i<record.size();i++)
			{
				if(record.get(i).containsValue(name))
				{
					targetRecord = record.get(i);
					break;
				}
			}
		}

		if(targetRecord == null)
		{
			OTSLog.e(TAG, "could not find target view record info");
		}
		return targetRecord;
	}

	//获得指定页面最后一次的停留时间
	private long getTargetViewDuration(String name)
	{
		long duration = 0;
		HashMap<String,String> targetMessage = getTargetViewRecord(name);
		if(null != targetMessage)
		{
			String response = targetMessage.get("LAST_DURATION");
			response = response == null ? "0" : response;
			duration = Long.parseLong(response);
		}
		return duration;
	}

}
