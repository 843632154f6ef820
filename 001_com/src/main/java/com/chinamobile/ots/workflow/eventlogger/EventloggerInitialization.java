/*
 * Supplies the event logger with monitor data, report uploads and report writing. The constructor
 * starts an OTSMonitorRecoder whose upload traffic figures come from UploadManager, and
 * getMonitorMap and recordAtEnding read that recorder. initMonitorReport must come before the
 * other report calls: it creates the ServiceEventMonitor thread, which appends a monitor row about
 * every 10 seconds. The summary, device and stop methods all go through that thread object and its
 * CapacityReportCreator, then report completion through WriteReportCallBack.
 */
package com.chinamobile.ots.workflow.eventlogger;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import com.chinamobile.ots.conf.OTSEngineConf;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.report.CapacityReportCreator;
import com.chinamobile.ots.eventlogger.ifunction.EventlogListener;
import com.chinamobile.ots.eventlogger.ifunction.ServiceEventReportListener;
import com.chinamobile.ots.eventlogger.ifunction.WriteReportCallBack;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.monitorrecorder.OTSMonitorRecoder;
import com.chinamobile.ots.monitorrecorder.callback.IMonitorRecorderCallback;
import com.chinamobile.ots.saga.upload.UploadManager;
import com.chinamobile.ots.workflow.saga.DataCenter;
import com.chinamobile.ots.workflow.saga.upload.UploadController;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class EventloggerInitialization implements EventlogListener, ServiceEventReportListener {

	private Context mContext;
	private OTSMonitorRecoder monitorRecoder;
	private ServiceEventMonitor serviceEventMonitor;
	
	public EventloggerInitialization(Context mContext){
		this.mContext = mContext;
		// monitorRecorderCallback is already set here, because instance field initializers run
		// before the constructor body wherever the field appears in the class.
		monitorRecoder = new OTSMonitorRecoder(mContext, monitorRecorderCallback);
		monitorRecoder.recordAtBeging();
	}
	
	public void close(){
		if(monitorRecoder!=null){
			monitorRecoder.clear();
		}
	}

	@Override
	public Map<String, String> getMonitorMap() {
		return monitorRecoder.getMonitorMap();
	}

	@Override
	public Map<String, String> recordAtEnding() {
		return monitorRecoder.recordAtEnding();
	}

	@Override
	public void uploadReportFile(String fileAbsPath, String appid) {
		// The temporary directory is the monitor execute directory under external storage with a
		// trailing separator; the folder upload below builds the same path.
		String report_upload_temp_path =Environment.getExternalStorageDirectory()+ OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL+File.separator;
		
		UploadController.getInstance().uploadResultFile(appid, 
				fileAbsPath, 
				report_upload_temp_path, 
				true,
				true, 
				OTSEngineConf.isDeleteSrcReportFile);
	}

	@Override
	public void uploadReportFolder(String folderAbsPath, String appid) {
		String report_upload_temp_path =Environment.getExternalStorageDirectory()+ OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL+File.separator;
		
		UploadController.getInstance().uploadResultFolder(appid,
				folderAbsPath,
				report_upload_temp_path, 
				true, 
				OTSEngineConf.isDeleteSrcReportFile);
	}

	@Override
	public void initMonitorReport(String reportPath, String languageCode) {
		// Replaces any earlier monitor thread reference; the app ID comes from DataCenter, and
		// languageCode is not used.
		serviceEventMonitor = new ServiceEventMonitor(reportPath, mContext, DataCenter.getInstance().getAppid());
		serviceEventMonitor.start();
	}

	@Override
	public void stopMonitorReport(String reportPath, String languageCode, final WriteReportCallBack back) {
		// Only sets the stop flag before reporting the write finished; the thread sees the flag
		// after its current 10-second sleep and writes the end row itself.
		serviceEventMonitor.stopMonitor();
		back.finishWrite(true);
	}

	@Override
	public void initSummaryReport(String reportPath, String languageCode) {
		serviceEventMonitor.initSummaryReport(reportPath);
	}

	@Override
	public void stopSummaryReport(String reportPath, String languageCode, String summaryContent,
			final WriteReportCallBack back) {
		serviceEventMonitor.stopSummaryReport(summaryContent);
		back.finishWrite(true);
	}

	@Override
	public void initDeviceReport(String reportPath, String languageCode, final WriteReportCallBack back) {
		// Completion is reported only when DevicewriteCsv calls onDeviceInfoWrite, not when
		// writeCsvFile returns.
		serviceEventMonitor.recordDeviceInfo(reportPath, languageCode, new DevicewriteCsv.DeviceInfoWriterListener() {
			
			@Override
			public void onDeviceInfoWrite(String reportPath) {
				back.finishWrite(true);
			}
		});
		
	}
	
	IMonitorRecorderCallback monitorRecorderCallback=new IMonitorRecorderCallback() {
		
		@Override
		public long getUploadReportWifiTraffic() {
			return UploadManager.getInstance().getWifiTraffic();
		}
		
		@Override
		public long getUploadReportMobileTraffic() {
			return UploadManager.getInstance().getMobileTraffic();
		}
	};
	
	/**
	 * The report creator is made and the monitor file opened in the constructor, on the calling
	 * thread; sampling starts only when start() runs this thread.
	 */
	public class ServiceEventMonitor extends Thread{

		private long start_time;
		private boolean isStop=false;
		private CapacityReportCreator creator;
		private boolean hasEnd;
		
		public ServiceEventMonitor(String monitorPath,Context context,String appid) {
			start_time=System.currentTimeMillis();
			creator=new CapacityReportCreator(context, appid);
			creator.createMonitorReport(monitorPath);
		}
		
		public void initSummaryReport(String reportPath){
			// Header row with 13 comma-separated columns; its suffix differs from the
			// |summarycontent suffix used for data rows in stopSummaryReport.
			String summaryTitle="测试时间,网络类型,事件标识,事件名称,平均时长(ms),平均时延(ms),平均上行速率(Mbps),平均下行速率(Mbps),上行流量(MB),下行流量(MB),成功次数,失败次数,成功率";
			ArrayList<String> summaryLi=new ArrayList<>();
			summaryLi.add(summaryTitle+"|summarytitle");
			// The summary file goes on the creator the sampling loop writes the monitor file with.
			creator.createSummaryReport(reportPath);
			creator.addSummaryHeader();
			creator.addSummaryReportInfo(summaryLi);
		}
		
		public void stopSummaryReport(String summaryContent){
			ArrayList<String> summaryLi=new ArrayList<>();
			summaryLi.add(summaryContent+"|summarycontent");
			creator.addSummaryReportInfo(summaryLi);
		}
		
		public void recordDeviceInfo(String reportPath, String languageCode, DevicewriteCsv.DeviceInfoWriterListener listener){
			// Uses the outer class's Context, not the one given to this thread's constructor.
			final DevicewriteCsv deviceInfoWriter = new DevicewriteCsv(mContext, reportPath, languageCode);
			deviceInfoWriter.setListener(listener);
			deviceInfoWriter.writeCsvFile();
		}
		
		@Override
		public void run() {
			// 最多记录5分钟，每10秒记录一次
			while((System.currentTimeMillis()-start_time)<5*60*1000){
				// One row is added before each sleep, so a run that is never stopped writes about
				// 30 rows (at 0, 10, ..., 290 seconds) before the 300-second limit ends the loop.
				creator.addMonitorReportInfo();
				SystemClock.sleep(10000);
				if(isStop){
					// hasEnd records whether the end row was written after a stop; the check below
					// adds it when the time limit ended the loop instead, or when this call
					// returned false.
					hasEnd=creator.addMonitorEnd();
					break;
				}
			}
			if(!hasEnd) creator.addMonitorEnd();
		}
		
		public void stopMonitor(){
			isStop=true;
		}
	}
}
