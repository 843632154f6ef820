/*
 * Writes the issue report once, on its own worker thread or on the caller's thread, then passes
 * the report path to the listener. The wrapped DeviceReportInfo is filled with the
 * construction-time timestamp and flushed with the current feedback map. A volatile flag marks the
 * write as running and then finished, and the wait methods poll it every 20 ms. Set the feedback
 * map and listener before starting the write, because the worker reads both only when it runs.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;

import java.util.Map;

public class IssueReportWriterCsv {
	
	private long timeStamp = System.currentTimeMillis();
	private String reportOutputPath = "";
	private volatile boolean isWriterThreadFinish = true;
	private IssueReportListener listener = null;
	/**
	 * Null is allowed and yields a report that holds only the header.
	 */
	private Map<String, String> feedbackMap = null;
	
	public Map<String, String> getFeedbackMap() {
		return feedbackMap;
	}

	public void setFeedbackMap(Map<String, String> feedbackMap) {
		this.feedbackMap = feedbackMap;
	}

	protected DeviceReportInfo mDetail;

	public IssueReportWriterCsv(Context context, String reportOutputPath, String languageCode) {
		
		this.reportOutputPath = reportOutputPath;
		mDetail = new DeviceReportInfo(context, reportOutputPath, languageCode);		
	}
	
	@Deprecated
	public IssueReportWriterCsv(Context context,String reportOutputPath,String reportUploadZipDir, String ip, String port,
			String testType,String languageCode) {
		
		this.reportOutputPath = reportOutputPath;
		
		mDetail = new DeviceReportInfo(context , reportOutputPath , reportUploadZipDir, languageCode);
	}
	
	
	
	public void setListener(IssueReportListener listener) {
		this.listener = listener;
	}
	
	public String getReportOutputPath() {
		return reportOutputPath;
	}

	public interface IssueReportListener {
		public void onIssueReport(String deviceInfoFilePath);
	}
	
	public void writeCsvFile() {
		
		// Only a never-started thread clears the flag here; a second call throws
		// IllegalThreadStateException from start.
		if (deviceInfoWriterThread.getState() == Thread.State.NEW) {
			isWriterThreadFinish = false;
		}
		deviceInfoWriterThread.start();
	}
	
	public void writeCsvFileOnMainThread() {
		
		// Runs the write synchronously. Afterwards mDetail is null, so only one write, by either
		// method, succeeds per instance.
		deviceInfoWriterThread.run();
	}
	
	Thread deviceInfoWriterThread = new Thread(new Runnable() {
		
		@Override
		public void run() {	
			
			isWriterThreadFinish = false;	
						
			mDetail.fillHeader(timeStamp);
				
			// The map is read through the getter at write time, so a map set after construction
			// but before the write is included; its entries become extra rows after the header.
			mDetail.flush(getFeedbackMap());
			
			// Finish is flagged before clear and the listener call, so waiters may return before
			// onIssueReport runs.
			isWriterThreadFinish = true;

			mDetail.clear();
			mDetail = null;
			
			if (null != listener) {
				listener.onIssueReport(reportOutputPath);	
			}					
		}
	});
	
	/**
	 * Spins until the run completes. If no write has been requested yet, it returns immediately
	 * because the flag starts true.
	 */
	public void waitForWriterThreadEnd() {
		while (!isWriterThreadFinish) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {

			}
			if (isWriterThreadFinish) {
				break;
			}
		}
	}
	
	public void waitForWriterThreadEnd(long wait_time) {
		long start_time = System.currentTimeMillis();
		long end_time = System.currentTimeMillis();
		// Gives up once elapsed time exceeds wait_time. An interrupt during the sleep is swallowed
		// and polling continues. Example: with wait_time 0 the loop still sleeps once, for 20 ms,
		// before the time check ends it.
		while (!isWriterThreadFinish && ((end_time - start_time) <= wait_time)) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {

			}
			if (isWriterThreadFinish) {
				break;
			}
			
			end_time = System.currentTimeMillis();
		}
	}
}
