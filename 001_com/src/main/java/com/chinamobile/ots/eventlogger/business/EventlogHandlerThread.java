/*
 * Queues per-event user and monitor maps on a handler thread and turns them into one-line JSON log
 * entries plus a footer. Callers push a pair with setEventlogContentData, and each later
 * dispatchEventlogData call consumes the oldest pair, so the two lists stay aligned by index.
 * initial must run before dispatch, because dispatch reads the config's context. Footer data set
 * by setLogFooterMonitorData is used once by getEventlogFooter and then cleared.
 */
package com.chinamobile.ots.eventlogger.business;

import android.os.HandlerThread;

import com.chinamobile.ots.eventlogger.EventLogConfig;
import com.chinamobile.ots.eventlogger.config.EventlogConstants;
import com.chinamobile.ots.eventlogger.event_record.SummaryRecordControler;
import com.chinamobile.ots.eventlogger.utils.JsonUtils;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventlogHandlerThread extends HandlerThread {
	
	private EventLogConfig cfg;
	/**
	 * 数据由往下追加 集合（先进先出）
	 */
	private List<Map<String,String>> usrDatas = Collections.synchronizedList(new ArrayList<>());
	private List<Map<String,String>> monitorDatas = Collections.synchronizedList(new ArrayList<>());
	
	private static final String TAG = "EventlogHandlerThread";
	
	/**
	 * Copied into a LinkedHashMap on set, so later changes to the caller's map do not reach the
	 * footer, and key order is kept.
	 */
	private Map<String,String> logFooterMonitorData;
	
	public EventlogHandlerThread(String name) {
		super(name);
	}

	/**
	 * 初始化参数
	 */
	public void initial(EventLogConfig cfg){
		this.cfg = cfg;
	}
	
	public void setEventlogContentData(Map<String,String> userdata,Map<String,String> monitorData) {
		usrDatas.add(userdata);
		monitorDatas.add(monitorData);
	}
	
	/**
	 * 记录文件尾所需监控数据
	 */
	public void setLogFooterMonitorData(Map<String,String> data) {
		logFooterMonitorData = new LinkedHashMap<String,String>(data);
	}
	/**
	 * 数据来源 userdatas 和 monitorData,输出为json格式
	 */
	public String dispatchEventlogData() {
		
		String ret;
		
		if(monitorDatas.size() == 0) {
			OTSLog.e(TAG, "monitorData is empty");
			// Thrown when nothing is queued; the handler catches it and writes no entry.
			throw new NullPointerException("monitorDatas is empty,please call setEventlogContentMap() first");
		}
		if(usrDatas.size() == 0) {
			OTSLog.e(TAG, "userdata is empty");
			throw new NullPointerException("usrData is empty,please call setEventlogContentMap() first");
		}
		if(cfg.getCtx() == null) {
			OTSLog.e(TAG, "context is empty");
			throw new NullPointerException("please call initial first");
		}
		
		String currentTime = JsonUtils.getCurrentTime();
		
		/**
		 * 解析汇总数据
		 */
		Map<String, String> summaryDataMap = SummaryRecordControler.dispatchRecod(
				usrDatas.get(0), JsonUtils.convertString2Millisecond(currentTime), cfg);
		
		/**
		 * 无效的命令，直接丢弃该条数据
		 */
		if(summaryDataMap.containsKey(EventlogConstants.KEY_ISVALIDCOMMAND)) {
			// Both heads are removed so the two queues stay in step.
			usrDatas.remove(0);
			monitorDatas.remove(0);	//无效的命令链路，不需要记录监控数据
			return "";
		} 
		
		/**
		 * 文本内容合并为一行json类型的数据
		 */
		ret = JsonUtils.wrapperInfo(summaryDataMap, monitorDatas.get(0),currentTime);
		
		usrDatas.remove(0);
		monitorDatas.remove(0);
		
		return ret;
	}

	public String getEventlogFooter() {
		String ret;
		
		if(logFooterMonitorData == null) {
			OTSLog.e(TAG, "monitorData is empty");
		}
		
		/**
		 * 获取记录尾统计的数据
		 */
		ret = JsonUtils.getFileEnd(logFooterMonitorData, cfg.getAPP_ID(), cfg.getCHANNEL_ID(), cfg.getIMEI(), 
				cfg.getVersionCode(),cfg.getResolution());
		// Cleared so a footer's data is used only once.
		logFooterMonitorData = null;
		return ret;
	}
}
