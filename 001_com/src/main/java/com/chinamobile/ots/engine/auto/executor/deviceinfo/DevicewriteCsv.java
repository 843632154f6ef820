/*
 * Writes the device-info report once, on its own worker thread or on the caller's thread, then
 * passes the report path to a listener. The Runnable fills the wrapped DeviceReportInfo with the
 * construction-time timestamp and flushes it. It then sets the volatile finish flag, clears and
 * drops the report, and calls the listener. The wait methods poll that flag every 20 ms.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;

public class DevicewriteCsv {
	
	/**
	 * Captured at construction, so the report time is when this object was made, not when the
	 * write runs.
	 */
	private long timeStamp = System.currentTimeMillis();
	private String reportOutputPath = "";
	/**
	 * Starts true, so waiting before any write returns at once.
	 */
	private volatile boolean isWriterThreadFinish = true;
	private DeviceInfoWriterListener listener = null;
	
	protected DeviceReportInfo mDetail;

	public DevicewriteCsv(Context context, String reportOutputPath, String languageCode) {
		this.reportOutputPath = reportOutputPath;
		
		mDetail = new DeviceReportInfo(context, reportOutputPath, languageCode);		
	}
	
	public DevicewriteCsv(Context context,String reportOutputPath,String reportUploadZipDir, String ip, String port,
			String testType,String languageCode) {
		this.reportOutputPath = reportOutputPath;
		
		mDetail = new DeviceReportInfo(context , reportOutputPath , reportUploadZipDir, languageCode);
	}
	
	public void setListener(DeviceInfoWriterListener listener) {
		this.listener = listener;
	}
	
	public String getReportOutputPath() {
		return reportOutputPath;
	}

	public interface DeviceInfoWriterListener {
		public void onDeviceInfoWrite(String deviceInfoFilePath);
	}
	
	public void writeCsvFile() {		
		// Clearing the flag before start, not only inside run, stops a wait called right after
		// this from seeing the old true value. Calling start on an already-started thread throws
		// IllegalThreadStateException.
		if (deviceInfoWriterThread.getState() == Thread.State.NEW) {
			isWriterThreadFinish = false;
		}
		deviceInfoWriterThread.start();
	}
	
	public void writeCsvFileOnMainThread() {
		// run() executes the Runnable on the calling thread without starting a new one.
		deviceInfoWriterThread.run();
	}
	
	Thread deviceInfoWriterThread = new Thread(new Runnable() {
		
		@Override
		public void run() {	
			
			isWriterThreadFinish = false;	
						
			mDetail.fillHeader(timeStamp);
				
			mDetail.flush();
			
			// Set before clear and the listener call, so a waiter can resume before
			// onDeviceInfoWrite fires.
			isWriterThreadFinish = true;

			mDetail.clear();
			// The report is nulled after one write, so each instance can write only once.
			mDetail = null;
			
			if (null != listener) {
				listener.onDeviceInfoWrite(reportOutputPath);	
			}					
		}
	});
	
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
	
	/**
	 * Example: with wait_time 50, polls happen at about 20, 40 and 60 ms, and the loop ends once
	 * elapsed time passes 50.
	 */
	public void waitForWriterThreadEnd(long wait_time) {
		long start_time = System.currentTimeMillis();
		long end_time = System.currentTimeMillis();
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
