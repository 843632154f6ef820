/*
 * Runs app-side quality tests by wrapping a test engine manager for basic test cases and a
 * service-test connection helper for monitoring, device info and feedback collection. The
 * constructor sets up global config, records an init time and builds the helper around the monitor
 * report directory. Each report the helper finishes is passed to the upload controller singleton.
 * Two volatile flags start true: startMonitor and startBasicTest clear them, while stopMonitor and
 * the observer's onCaseFinish set them again. stopBasicAndServiceTest polls both flags on a
 * background thread before stopping everything.
 */
package com.chinamobile.ots.workflow.engine;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.IssueReportWriterCsv;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SlientMonitor;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorItem;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.engine.auto.servicetest.ServiceTestConnectionUtil;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.engine.report.exception.OTSCopyCapabilityFailExecption;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.workflow.eventlogger.EventloggerController;
import com.chinamobile.ots.workflow.saga.device.update.UpdateDeviceController;
import com.chinamobile.ots.workflow.saga.upload.UploadController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动化测试引擎类，提供服务质量基础测试和服务专项测试功能的对外接口.
 */
public class AutoEngineController {

	/**
	 * Holds the engine of the latest basic test; startBasicTest replaces it on each call and
	 * stopBasicTest stops only that one.
	 */
	private AutoEngineManager autoEngine;

	private ServiceTestConnectionUtil serviceTestUtil; // 服务质量专项测试

	private Context mContext;

	private String appID;
	
	private SlientMonitor slientMonitor = null;

	/**
	 * Set once in the constructor and formatted both into the helper's timestamp and into the name
	 * startMonitor returns, so the two match.
	 */
	private long initTime = 0;
	
	/**
	 * Written from caller threads and engine callbacks but read by the polling thread in
	 * stopBasicAndServiceTest; volatile keeps the change visible there.
	 */
	private volatile boolean isMonitorStop = true;
	
	/**
	 * Starts true, so a stop request made before any basic test starts does not wait on this flag.
	 */
	private volatile boolean isBasicStop = true;
	
	/**
	 * Set by close and read in onCaseFinish, so a case finishing after close skips the device-info
	 * update.
	 */
	private boolean isClose = false;
	/**
	 * 自动化测试引擎构造函数
	 * 
	 * @param context
	 * @param appID 业务系统ID
	 */
	public AutoEngineController(Context context, String appID) {
		this.mContext = context;

		this.appID = appID;
		// A null or empty appID falls back to the package name; if context is also null, appID
		// stays as it was passed.
		if ((appID == null || appID.equals("")) && context != null) {
			this.appID = context.getPackageName();
		}
		try {
			// A failure here is only logged, so construction goes on and the helper is still
			// built.
			GlobalConfEngine.init(context, new AutoEngineInitialization());
		} catch (OTSCopyCapabilityFailExecption e) {
			OTSLog.e("", "111---AutoEngineController init-->" + e.getMessage());
		}

		initTime = System.currentTimeMillis();

		String path = OTSDirManager.getFullPath(OTSDirManager.OTS_MONITOR_REPORT);

		// In a new instance the field is still null here, so the helper is created on every
		// construction.
		if (serviceTestUtil == null) {
			serviceTestUtil = new ServiceTestConnectionUtil(
					context,
					path, DateFormater.format4(initTime), null);
		}
		isClose = false;
	}

	/**
	 * 关闭引擎
	 */
	public void close() {
		// The flag is set before anything is stopped, so observer callbacks fired during shutdown
		// already see the controller as closed.
		isClose = true;
		if(serviceTestUtil != null)
			serviceTestUtil.stopAll();
		
		GlobalConfEngine.close();
	}

	/**
	 * 获取引擎实例
	 * 
	 * @return 引擎实例
	 */
	public AutoEngineManager getAutoEngineManager() {
		// Returns a new manager on each call without touching the field, and attaches the observer
		// as a self observer instead of registering it.
		AutoEngineManager autoEngine = new AutoEngineManager(mContext);
		autoEngine = new AutoEngineManager(mContext);
		autoEngine.setAppID(appID);
		autoEngine.setLanguage("zh");
		autoEngine.setSelfObserver(new ExecutionObserver(autoEngine));
		return autoEngine;
	}

	/**
	 * 开启静默监控
	 * 
	 * @param language
	 *            国际化
	 * @param name
	 *            应用名称
	 */
	public void startSlientMonitor(String language, String name) {
        // The config has one item, which ties the monitor to this app's own package under the
        // given name.
        List<SystemMonitorItem> monitorConfig = new ArrayList<SystemMonitorItem>();
        SystemMonitorItem item = new SystemMonitorItem();
        item.setMonitorConsumeName(name);
        item.setMonitorConsumePackageName(mContext.getPackageName());
        monitorConfig.add(item);
        // Each call replaces the reference, so stopSlientMonitor reaches only the most recently
        // started monitor.
        slientMonitor = new SlientMonitor(mContext);
        slientMonitor.setMonitorConfig(monitorConfig);
        slientMonitor.startSlientMonitor(language);
	}

	/**
	 * 关闭静默监控
	 */
	public void stopSlientMonitor() {
		if(slientMonitor != null)
			slientMonitor.stopSlientMonitor();
	}

	/**
	 * 开启基础测试
	 */
	public void startBasicTest(String language, ArrayList<String> taskCaseList) {
		// The observer built here sets isBasicStop back to true in onCaseFinish; nothing else
		// does.
		autoEngine = new AutoEngineManager(mContext);
		autoEngine.setLanguage(language);
		autoEngine.registerObserver(new ExecutionObserver(autoEngine));
		autoEngine.setAppID(appID);
		autoEngine.startTestEngine("", taskCaseList, false);

		isBasicStop = false;
	}

	/**
	 * 停止基础测试
	 */
	public void stopBasicTest() {
		// This does not change isBasicStop; that waits for the observer's onCaseFinish.
		if (autoEngine != null) {
			autoEngine.stopTestEngine();
		}
	}

	/**
	 * 开启设备信息收集
	 */
	public void doDeviceInfo() {
		if (serviceTestUtil != null) {
			serviceTestUtil.doDeviceInfo("zh", new DevicewriteCsv.DeviceInfoWriterListener() {

				@Override
				public void onDeviceInfoWrite(String reportPath) {
					// The upload destination is the external storage root plus the local execute
					// directory plus a separator; the source is the helper's stored report path,
					// not the callback's reportPath.
					String filePath = android.os.Environment
							.getExternalStorageDirectory()
							+ OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL + File.separator;
					// 上传基本信息收集文件
					UploadController.getInstance().uploadResultFile(appID,
							serviceTestUtil.getDeviceInfoReportPath(),
							filePath, true, true, GlobalConfEngine.isDeleteSrcReportFile);
				}
			});
		}
	}

	/**
	 * 停止设备信息收集
	 */
	public void stopDeviceInfo() {
		if (serviceTestUtil != null) {
			serviceTestUtil.stopDeviceInfo();
		}
	}

	/**
	 * 提交用户反馈
	 * 
	 * @param loginMap
	 *            插入的内容
	 */
	public void reportFeedback(Map<String, String> loginMap) {
		if (serviceTestUtil != null) {
			serviceTestUtil.doIssueReportInfo("zh", loginMap,
					new IssueReportWriterCsv.IssueReportListener() {

						@Override
						public void onIssueReport(String reportPath) {
							// Same destination as for device info; the source comes from the
							// helper, not from reportPath.
							String filePath = android.os.Environment
									.getExternalStorageDirectory()
									+ OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL + File.separator;
							// 上传用户意见
							UploadController.getInstance().uploadResultFile(appID,
									serviceTestUtil.getIssueReportPath(),
									filePath, true, true, GlobalConfEngine.isDeleteSrcReportFile);

						}
					});
		}
	}

	/**
	 * 开启服务质量专项测试
	 * 
	 * @return 报告文件名
	 */
	public String startMonitor() {

		// Built from a fixed prefix and the init time rather than the current time, so every call
		// on one instance returns the same name.
		String startTime = "00000000_09002.000_0-" + DateFormater.format4(initTime);

		if (serviceTestUtil != null) {
			serviceTestUtil.doMonitor("zh", "09002", 30);
			// Cleared only when the helper exists; otherwise nothing started and the flag stays
			// true.
			isMonitorStop = false;
		}

		return startTime;
	}
	
	/**
	 * 异步停止监控，并上传报告文件
	 * 
	 * @param listener
	 */
	public void stopMonitorInThread(MonitorStopListener listener){
	    // Runs the stop and upload off the calling thread; the stop time from stopMonitor is
	    // dropped and only the listener is told.
	    Thread t = new Thread(){
	           @Override
	        public void run() {
               
	            stopMonitor();
	                
	               if(listener != null)
	                   listener.onStop();
	           }
	    };
	    
	    t.start();
	}

	/**
	 * 停止服务专项测试,并上传报告文件
	 * 
	 * @return 停止时间
	 */
	public long stopMonitor() {
		if (serviceTestUtil != null) {
			serviceTestUtil.stopMonitor();

			String uploadFilePath = android.os.Environment
					.getExternalStorageDirectory()
					+ OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL + File.separator;
			
			// The report path is read after stopMonitor so it refers to the report that was just
			// closed.
			String srcFilePath = serviceTestUtil.getMonitorReportPath();
			
			// 上传测试文件
			UploadController.getInstance().uploadResultFile(appID,
					srcFilePath, uploadFilePath, true, true, GlobalConfEngine.isDeleteSrcReportFile);
		}

		// Set even without a helper, so a pending stopBasicAndServiceTest wait can end.
		isMonitorStop = true;
		
		long l =  System.currentTimeMillis();
		
		return l;
	}

	/**
	 * 等待监控和基础测试结束后，异步停止全部服务测试
	 * 
	 * @param listener
	 */
	public void stopBasicAndServiceTest(BasicAndServiceTestStopListener listener) {
		new Thread() {
			@Override
			public void run() {
				// 轮询等待监控和基础测试均已停止
				while (!isMonitorStop || !isBasicStop) {
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
					}
				}
				// stopAll runs only once both tests report stopped, and the listener is called
				// after it returns.
				if (serviceTestUtil != null)
					serviceTestUtil.stopAll();
				if (listener != null)
					listener.onStop();
			}
		}.start();
	}

	public interface BasicAndServiceTestStopListener{
	    public void onStop();
	}

	public interface MonitorStopListener{
	    public void onStop();
	}
	
	/**
	 * Of all the callbacks, only onCaseFinish and onSingleCaseSectionKPI do anything.
	 */
	private class ExecutionObserver implements AutoEngineExecutionObserver {

		private AutoEngineManager engineController;

		public ExecutionObserver(AutoEngineManager engineController) {
			this.engineController = engineController;
		}

		@Override
		public void onSingleTaskStart(TaskObject taskObject, int index, int totalSize) {

		}

		@Override
		public void onSingleTaskFinish(TaskObject taskObject) {

		}

		@Override
		public void onTaskStart(int totalTask) {
		}

		@Override
		public void onTaskInterrupt() {
		}

		@Override
		public void onTaskFinish() {

		}

		@Override
		public void onSingleCasePreStart(
				CaseExecuteStatusObject casePreStartObject) {

		}

		@Override
		public void onCaseStart(List<File> files) {

		}

		@Override
		public void onSingleCaseProgress(CaseObject caseObject,
				ArrayList<String> executingRes) {

		}

		@Override
		public void onSingleCaseFinish(String... reportPaths) {

		}

		@Override
		public void onCaseProgress() {

		}

		@Override
		public void onCaseInterrupt() {

		}

		@Override
		public void onCaseFinish() {
			// Both detach calls are made because startBasicTest registers the observer while
			// getAutoEngineManager sets it as self observer.
			engineController.unregisterObserver();
			engineController.removeSelfObserver();
			
			isBasicStop = true;
			// The device-info update runs only while the controller is not closed.
			if(!isClose)
			    UpdateDeviceController.updateDeviceInfo(mContext,null);
        }

		/**
		 * KPI总值指标
		 */
		@Override
		public void onSingleCaseFinalKPI(CaseObject caseObject, String kpiInfo) {

		}

		/**
		 * KPI过程指标
		 */
		@Override
		public void onSingleCaseProgressKPI(CaseObject caseObject, String kpiInfo) {

		}

		/**
		 * KPI分段指标
		 * 
		 * @param caseObject
		 * @param kpiInfo
		 */
		@Override
		public void onSingleCaseSectionKPI(CaseObject caseObject, String kpiInfo) {
				OTSLog.e("", "555----->" + kpiInfo);
				// The regex escapes '$' so it splits on the literal character; for "a$b$c" the map
				// gets KPI=a, P1=b, P2=c, and String.split drops trailing empty parts.
				String[] result = kpiInfo.split("\\$");
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("EVENT_LOG_TYPE", "TYPE_TESTRESULT");
				map.put("EVENT_NAME", caseObject.getCaseItem().getChildFileName());
				map.put("EVENT_TAG", caseObject.getCaseItem().getCasenumber());
				map.put("EVENT_TESTRESULT_PLANID", caseObject.getPlanID());
				map.put("EVENT_TESTRESULT_TYPE", caseObject.getCaseItem().getTaskitemname());
				map.put("EVENT_TESTRESULT_NETWORK", NetworkUtil.getCurrentInUseNetworkType(mContext));
				// The first segment is the total KPI, and later segments are numbered from 1 by
				// their index.
				for(int i = 0; i < result.length; i++){
					if(i == 0){
						map.put("EVENT_TESTRESULT_KPI",result[i]);
					} else {
						map.put("EVENT_TESTRESULT_P" + i,result[i]);
					}
				}
				// The map is handed to the event logger singleton as one test-result event.
				EventloggerController.getInstance().addEventLogger(map);
		}

	}
}
