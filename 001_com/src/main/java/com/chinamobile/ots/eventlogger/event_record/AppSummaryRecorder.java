/*
 * Keeps one app-wide summary: a start time cached on each app-start event and, on each app-end
 * event, the run length in seconds plus an interval value. The state lives in static maps shared
 * through the singleton from getInstance, and release drops both maps and the instance so the next
 * getInstance starts empty. getRecord then folds in totals read from the page, custom and service
 * recorders, so those must be fed first for the totals to be current.
 */
package com.chinamobile.ots.eventlogger.event_record;

import com.chinamobile.ots.eventlogger.EventlogManager;
import com.chinamobile.ots.eventlogger.type.PageEvent;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *说明:应用总汇总记录
 *统计的数据为:启动间隔、持续时长、业务使用汇总、界面使用汇总、自定义事件汇总
 */
public class AppSummaryRecorder extends Recorder<HashMap<String,String>>
{
	private static final String TAG = "AppSummaryRecorder";

	//用于存储应用的记录信息
	private static HashMap<String,String> record = null;

	//用于缓存应用的启动时刻
	private static HashMap<String,Long> temp = null;

	private static AppSummaryRecorder appRecorder = null;  //单例引用

	public synchronized static AppSummaryRecorder getInstance()
    {
        if (appRecorder == null)
        {
            appRecorder = new AppSummaryRecorder();
        }
        return appRecorder;
    }

	@Override
	public HashMap<String,String> getRecord()
	{

		HashMap<String,String> appsummary = null;

		// Empty until countAppTime has stored a duration, so getRecord returns null before the
		// first app end that follows a recorded start.
		if(null != record && record.size() > 0){
			//界面活动记录
			List<HashMap<String,String>> pagesummary = PageSummaryRecorder.getInstance().getRecord();
			//求界面活动的总次数
			record.put("APP_PAGE_COUNT", getCountByKey(pagesummary,"PAGE_COUNTS")+"");
			// TOTAL counts entries, COUNT sums their visit counts: two pages with PAGE_COUNTS 3
			// and 2 give TOTAL 2 and COUNT 5.
			record.put("APP_PAGE_TOTAL", ((null == pagesummary || pagesummary.size() <= 0) ? 0 : pagesummary.size())+"");


			//求自定义事件的总记录
			List<HashMap<String,String>> custommsg = CustomSummaryRecorder.getInstance().getRecord();
			//求自定义事件的总次数
			record.put("APP_CUSTOM_COUNT", getCountByKey(custommsg,"PAGE_COUNTS")+"");
			record.put("APP_CUSTOM_TOTAL",((null == custommsg || custommsg.size() <= 0) ? 0 : custommsg.size()) +"");

			//求业务使用信息汇总信息
			List<HashMap<String,String>> serviceusagemsg = ServiceRecorder.getInstance().getRecord();
			//求业务使用的总次数
			record.put("APP_SERVICEUSAGE_COUNT", getCountByKey(serviceusagemsg,"EVENT_TOTAL_COUNTS")+"");
			record.put("APP_SERVICEUSAGE_TOTAL", ((null == serviceusagemsg || serviceusagemsg.size() <= 0) ? 0 : serviceusagemsg.size()) +"");
			
			// Returns the shared map itself, so the totals written above stay in it for later
			// calls.
			appsummary = record;
		}
		
		return appsummary;
	}

	@Override
	public Map<String,String> handlerInfo(Map<String,String> info, long time)
	{
		// info must carry PAGE_EVENT_TYPE; other event types pass through unchanged.
		String event_type = info.get("PAGE_EVENT_TYPE");

		//先记录开始时间   每一次的启动都会更新一次启动时间
		if(event_type.equals(PageEvent.Values.VALUE_APP_START))
		{
			//记录应用的启动时间
			recordStartTime(time);
		}
		//记录结束时间
		else if(event_type.equals(PageEvent.Values.VALUE_APP_END))
		{
			//计算应用的持续时长
			countAppTime(time);
		}
		return info;
	}

	@Override
	public void release() 
	{
		record = null;
		temp = null;
		appRecorder = null;
	}

	/**************************************** private field ************************************/

	private AppSummaryRecorder()
	{
		if(null == record)
		{
			record = new HashMap<String,String>();
		}
		if(null == temp)
		{
			temp = new HashMap<String,Long>();
		}
		appRecorder = this;
	}

	//记录开始时间
	private void recordStartTime(long timeStart)
	{
		temp.put("APP_START", timeStart);
	}

	//计算持续时间
	private void countAppTime(long timeEnd)
	{
		//  单位为秒
		Long timeStart = temp.get("APP_START");
		// A missing or zero start leaves record untouched.
		if(null == timeStart || 0 == timeStart){
			OTSLog.e(TAG, "no startTime recorded");
			return ;
		}
		
		//四舍五入
		long duration =  Math.round((timeEnd - timeStart)*1.0 / 1000);
		record.put("APP_DURATION", duration+"");
		record.put("APP_INTERVAL", EventlogManager.APP_INTERVAL);
	}

	//通用方法   方法通过传入的某个key的所对应的value值 求得该集合中的相关数量
	private int getCountByKey(List<HashMap<String,String>> li, String key)
	{
		int count = 0;
		if(null != li && li.size() != 0)
		{
			for(HashMap<String,String> map : li)
			{
				// A value that fails to parse is logged and adds 0, so values 3, x and 2 sum to 5.
				if(map.containsKey(key))
				{
					int value = 0;
					try
					{
						value = Integer.parseInt(map.get(key));
					}
					catch (Exception e)
					{
						OTSLog.e(TAG,"format failed,could not parse this value to int"+e.getLocalizedMessage());
					}
					count += value;
				}

			}
		}
		return count;
	}
}
