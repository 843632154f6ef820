/*
 * Funnels event-log writes from any thread onto one HandlerThread, so header, body and footer
 * entries reach the report in send order. init creates and starts the worker thread and its
 * handler once. addReportHeader, addReportContent and addReportFooter then post EVENTLOG_FLAG
 * messages tagged with a ContentType in a Bundle. The body path queues the data on the worker
 * first, then posts a message that dequeues it. The footer path writes the end entry, hands the
 * file path to the listener and tears everything down. Start and end page events are each accepted
 * at most once per session.
 */
package com.chinamobile.ots.eventlogger.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.ots.eventlogger.EventLogConfig;
import com.chinamobile.ots.eventlogger.data_record.UserInfoRecorder;
import com.chinamobile.ots.eventlogger.event_record.SummaryRecordControler;
import com.chinamobile.ots.eventlogger.ifunction.EventlogListener;
import com.chinamobile.ots.eventlogger.report.EventlogReportManager;
import com.chinamobile.ots.eventlogger.type.PageEvent;
import com.chinamobile.ots.eventlogger.utils.JsonUtils;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.Map;

public class TaskManager {

	private final static String TAG = "TaskManager";

	private static final int EVENTLOG_FLAG =1;

	private static volatile TaskManager instance;
	private Handler workHandler = null;
	private EventlogHandlerThread workThread = null;
	private EventlogListener listener;

	/**
	 * Set on the first APP_START and APP_END body events; reset by release or when no handler
	 * exists.
	 */
	private boolean hasAddedStart = false;/*避免多次重复添加开始头，末尾尾的问题*/
	private boolean hasAddedEnd = false;
	public class ContentType {
		/**
		 * With EVENTLOG_FLAG at 1, these evaluate to Header 2, Body 3, Footer 4 and Monitor 5.
		 */
		public static final int Header = EVENTLOG_FLAG + 1;
		public static final int Body = Header + 1;
		public static final int Footer = Header + 2;
		public static final int Monitor = Header + 3;
	}

	private TaskManager() {
	}

	/**
	 * Repeat calls keep the thread, config and handler from the first call, while a non-null
	 * listener replaces the old one. The looper is read after start, and getLooper waits until the
	 * started thread has prepared it, so the handler is bound to the worker thread.
	 */
	public TaskManager init(EventLogConfig cfg,EventlogListener listener) {
		if(listener != null) {
			this.listener = listener;
		}
		if (workThread == null) {
			workThread = new EventlogHandlerThread("eventlog_thread");
			workThread.initial(cfg);
		}
		if (workThread.getState() == Thread.State.NEW) {
			workThread.start();
		}
		if (workHandler == null) {
			workHandler = new WorkHandler(workThread.getLooper(),cfg);
		}
		return instance;
	}

	/**
	 * Runs on the worker thread, so every report write and queue removal happens there in message
	 * order.
	 */
	class WorkHandler extends Handler {
		private EventLogConfig cfg;
		public WorkHandler(Looper mLooper,EventLogConfig cfg) {
			super(mLooper);
			this.cfg = cfg;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == EVENTLOG_FLAG) {
				int type = msg.getData().getInt("type");
				switch (type) {

				/**
				 * 写入eventlog日志头信息
				 */
				case ContentType.Header:
					String title  = JsonUtils.getFileTitle(cfg.getAPP_ID(), cfg.getCHANNEL_ID(), cfg.getIMEI(),cfg.getVersionCode());
					EventlogReportManager.getInstance().generateReport(title);
					break;

					/**
					 * 写入eventlog的内容
					 */
				case ContentType.Body:
					String json = "";
					try {
						// An empty-queue exception is logged and leaves json empty, as does an
						// invalid command, so nothing is written.
						json = workThread.dispatchEventlogData();
					} catch (NullPointerException e) {
						OTSLog.e(TAG, "miss userdata or monitordata" + e.getMessage());
					}
					if(!TextUtils.isEmpty(json)) {
						EventlogReportManager.getInstance().generateReport(json);
					}
					break;

					/**
					 * 写入eventlog报告结束语
					 */
				case ContentType.Footer:
					String end = workThread.getEventlogFooter();
					EventlogReportManager.getInstance().generateReport(end);
					if(listener != null) {
						listener.uploadReportFile(cfg.getEventlogReportPath()+File.separator+cfg.getEventlogFileName(),cfg.getAPP_ID());
					}
					// Ends the session: after the footer the thread quits and the singleton is
					// dropped, so a fresh getInstance needs init again before more logging.
					release();
					break;
				default:
					break;
				}
			} else {
				OTSLog.e(TAG, "error message info : msg.what-->" + msg.what);
			}

		}

	}

	public static TaskManager getInstance() {
		if (instance == null) {
			synchronized (TaskManager.class) {
				if (instance == null) {
					instance = new TaskManager();
				}
			}
		}
		return instance;
	}

	public void addReportHeader() {
		if (workHandler != null) {
			Message msg = workHandler.obtainMessage();
			msg.what = EVENTLOG_FLAG;
			Bundle bundle = new Bundle();
			bundle.putInt("type", ContentType.Header);
			msg.setData(bundle);
			workHandler.sendMessage(msg);
		} else {
			OTSLog.e(TAG, "error: workHandler is null");
		}
	}

	public void addReportContent(Map<String,String> userData, Map<String,String> monitorData) {

		/**
		 * 避免反复添加 APP_START 和 APP_END
		 */
		if(!TextUtils.isEmpty(userData.get("PAGE_EVENT_TYPE")) && userData.get("PAGE_EVENT_TYPE").equals(PageEvent.Values.VALUE_APP_START)) {
			if(hasAddedStart) {
				OTSLog.e(TAG, "has record app_start info already");
				return;
			}
			hasAddedStart = true;
		}
		
		if(!TextUtils.isEmpty(userData.get("PAGE_EVENT_TYPE")) && userData.get("PAGE_EVENT_TYPE").equals(PageEvent.Values.VALUE_APP_END)) {
			if(hasAddedEnd) {
				OTSLog.e(TAG, "has record app_end info already");
				return;
			}
			hasAddedEnd = true;
		}
		
		if (workHandler != null) {
			// Data is queued before the message is sent, so the handler finds its pair at the head
			// of the queue when the message runs.
			workThread.setEventlogContentData(userData,monitorData);
			Message msg = workHandler.obtainMessage();
			msg.what = EVENTLOG_FLAG;
			Bundle bundle = new Bundle();
			bundle.putInt("type", ContentType.Body);
			msg.setData(bundle);
			workHandler.sendMessage(msg);
		} else {
			OTSLog.e(TAG, "error: workHandler is null");
			// Without a handler nothing is recorded, so the flags are cleared to let a later start
			// or end event through.
			hasAddedStart = false;
			hasAddedEnd = false;
		}
	}
	
	public void addReportFooter(Map<String,String> monitorData) {
		if(workHandler != null) {
			// Footer data is stored before posting; a second footer set before the first message
			// runs replaces it.
			workThread.setLogFooterMonitorData(monitorData);
			Message msg = workHandler.obtainMessage();
			msg.what = EVENTLOG_FLAG;
			Bundle bundle = new Bundle();
			bundle.putInt("type", ContentType.Footer);
			msg.setData(bundle);
			workHandler.sendMessage(msg);
			
		} else {
			OTSLog.e(TAG, "error: workHandler is null");
		}
	}
	
	
	/**
	 * 清理
	 */
	private void release() {
		EventlogReportManager.getInstance().release();
		SummaryRecordControler.release();
		UserInfoRecorder.getInstance().release();
		
		// Drops pending log messages, then quits the looper; clearing instance makes the next
		// getInstance build a new manager.
		if(workHandler != null) workHandler.removeMessages(EVENTLOG_FLAG);
		if(workThread != null) workThread.quit();
		
		if(instance != null) instance = null;
		
		hasAddedStart = false;	//重置
		hasAddedEnd = false;	//重置
		
	}

}
