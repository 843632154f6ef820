/*
 * Static entry point that starts, drives and shuts down the test SDK. The public init fills in
 * missing start-up info from the app manifest and the device, then the private init prepares
 * directories and logging and builds the init, saga, event-logger and auto-engine controllers. It
 * then starts the built-in basic tests and only after that sets isInit. Most public methods do
 * nothing, or return false, until isInit is true. Calls made on the main looper run on a new
 * thread, calls from other threads run inline, and the registered OTSEngineListener hears onInit
 * and onClose.
 */
package com.chinamobile.ots.conf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Looper;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.monitor.environment.EnvironmentMonitorManager;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.saga.upload.UploadImmediateCallBack;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;
import com.chinamobile.ots.util.jlog.IOTSLogger;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;
import com.chinamobile.ots.util.jlog.OTSFileLogger;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.workflow.crash.CrashController;
import com.chinamobile.ots.workflow.engine.AutoEngineController;
import com.chinamobile.ots.workflow.eventlogger.EventloggerController;
import com.chinamobile.ots.workflow.init.InitController;
import com.chinamobile.ots.workflow.saga.DataCenter;
import com.chinamobile.ots.workflow.saga.SagaController;
import com.chinamobile.ots.workflow.saga.synctask.DownloadTaskController;
import com.chinamobile.ots.workflow.saga.synctask.bean.DownloadTaskObject;
import com.chinamobile.ots.workflow.saga.synctask.listener.DownloadTaskListener;
import com.chinamobile.ots.workflow.saga.upload.UploadController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so there is one engine per process; closeSDK resets mContext and isInit,
 * while the controller fields stay until the next init replaces them.
 */
public class OTSEngine {
	/**
	 * context
	 */
	private static Context mContext;
	/**
	 * 初始化信息
	 */
	private static OTSEngineInitInfo mInitInfo;
	/**
	 * 初始化状态
	 */
	private static volatile boolean isInit = false;
	/**
	 * 日志记录
	 */
	private static IOTSLogger fileLogger = null;
	/**
	 * 监听器
	 */
	private static OTSEngineListener OTSEngineListener;
	/**
	 * 业务控制器
	 */
	private static SagaController sagaController;
	/**
	 * appID
	 */
	private static String appID = "";
	/**
	 * probeID
	 */
	private static String probeID = "";
	/**
	 * 初始化控制
	 */
	private static InitController initController;
	/**
	 * 日志控制器
	 */
	private static EventloggerController eventloggerController;
	/**
	 * 自动化控制器
	 */
	private static AutoEngineController autoEngineController;

	/**
	 * 设置监听器
	 * 
	 * @param OTSEngineListener
	 */
	public static void setOTSEngineListener(OTSEngineListener OTSEngineListener) {
		OTSEngine.OTSEngineListener = OTSEngineListener;
	}

	/**
	 * 云端任务下载监听器
	 * 
	 * @param listener
	 */
	public static void setOTSRemoteTaskDownloadListener(DownloadTaskListener listener) {
		DownloadTaskController.setDownloadTaskListener(listener);
	}

	/**
	 * 初始化控制类
	 * 
	 * @param context
	 * @param initInfo
	 */
	public static void init(final Context context, final OTSEngineInitInfo initInfo) {
		// The body holds the class lock, so overlapping init calls run one after another. If the
		// engine is already initialised, it polls every 30 ms for up to 6000 ms for isInit to be
		// cleared, for example by a close; if isInit is still true after that, nothing is rebuilt.
		Thread thread = new Thread() {
			@Override
			public void run() {
				synchronized (OTSEngine.class) {
				long startTime = System.currentTimeMillis();
				long currentTime = System.currentTimeMillis();
				while (isInit && (currentTime - startTime < 6000)) {
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
					}
					currentTime = System.currentTimeMillis();
				}
				if (isInit) {
					// onInit is reported as true in both branches; neither branch passes a failure
					// to the listener.
					if (OTSEngineListener != null) {
						OTSEngineListener.onInit(true);
					}
				} else {
					// mContext must be set before checkInitInfo, which reads the package name and
					// manifest meta-data through it.
					mContext = context;
					mInitInfo = checkInitInfo(initInfo);
					init();
					if (OTSEngineListener != null) {
						OTSEngineListener.onInit(true);
					}
				}
				}
			}
		};
		// On the main looper the wait loop and set-up go to a new thread so the UI thread is not
		// blocked; on any other thread run() executes synchronously, so the caller returns only
		// after init has finished.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			thread.start();
		} else {
			thread.run();
		}
	}

	/**
	 * 开始测试
	 * 
	 * @param objs
	 *            CaseJsonBean 或 String
	 * @param isUploadReport
	 */
	public static <T> void startTestEngine(ArrayList<T> objs, boolean isUploadReport) {
		// Nothing happens before init or for a null or empty list. The overload is chosen from the
		// first element only: CaseJsonBean items go to the bean overload, String items to the
		// overload that takes an empty first argument, and a list whose first element is neither
		// is ignored.
		if (isInit && objs != null && !objs.isEmpty()) {
			// A new AutoEngineManager is built on each call with the appID stored by checkInitInfo
			// and the language fixed to "zh".
			AutoEngineManager engineController = new AutoEngineManager(mContext);
			engineController.setAppID(appID);
			engineController.setLanguage("zh");
			engineController.setUploadReportAuto(isUploadReport);
			if (objs.get(0) instanceof CaseJsonBean) {
				@SuppressWarnings("unchecked")
				ArrayList<CaseJsonBean> objs_casebean = (ArrayList<CaseJsonBean>) objs;
				engineController.startTestEngine(objs_casebean, false);
			} else if (objs.get(0) instanceof String) {
				@SuppressWarnings("unchecked")
				ArrayList<String> objs_string = (ArrayList<String>) objs;
				engineController.startTestEngine("", objs_string, false);
			}
		}
	}

	/**
	 * 结束ots sdk
	 */
	public static void close() {
		// Same thread rule as init: main-looper callers get a background thread, while other
		// callers block until shutdown is done.
		Thread thread = new Thread() {
			@Override
			public void run() {
				closeBeforeKillProcess();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			thread.start();
		} else {
			thread.run();
		}
	}

	/**
	 * 关闭sdk进程
	 */
	public static void closeBeforeKillProcess() {
		// onClose(true) is sent even when the engine was never initialised, because closeSDK just
		// skips its work in that case.
		closeSDK();
		if (OTSEngineListener != null) {
			OTSEngineListener.onClose(true);
		}
	}

	/**
	 * 自动注册CTP
	 * 
	 * @param register
	 */
	public static void registerCTP(OTSRegister register, boolean isForceRegister,
			LicenseListener licenseListener) {
		// Only this call also checks sagaController for null; the other saga calls rely on isInit
		// alone, which init sets after sagaController is built.
		if (isInit && sagaController != null) {
			sagaController.registerCTP(register, isForceRegister, licenseListener);
		}
	}

	/**
	 * 查询用户License权限组
	 * 
	 * @param listener
	 */
	public static void queryLicenseGroup(LicenseListener listener) {
		if (isInit) {
			sagaController.queryLicenseGroup(listener);
		}
	}

	/**
	 * 业务同步
	 */
	public static void doSyncCases(SynccasesResultListener synccasesResultListener) {
		if (isInit) {
			sagaController.syncCases(synccasesResultListener);
		}
	}

	/**
	 * 上传报告
	 * 
	 * @param isDeleteSrcFiles
	 * @param reportArray
	 */
	public static void uploadReports(boolean isDeleteSrcFiles, String... reportArray) {
		if (isInit) {
			// Arrays.asList wraps the varargs array as a fixed-size list, so a call with no paths
			// passes an empty list.
			List<String> reports = Arrays.asList(reportArray);
			// Reports are uploaded under the appID from checkInitInfo, with the SDK temp directory
			// passed as the working path.
			UploadController.getInstance().uploadResultFile(appID, reports,
					OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR), true, true,
					isDeleteSrcFiles);
		}
	}

	/**
	 * 立即上传报告
	 * 
	 * @param fileFullpathList
	 * @param isDeleteSrcFile
	 * @param listener
	 * @return
	 */
	public static boolean uploadReportsImmediately(ArrayList<String> fileFullpathList,
			boolean isDeleteSrcFile, final UploadImmediateCallBack listener) {
		// Returns false before init; otherwise it returns UploadController's result unchanged.
		if (!isInit) {
			return false;
		} else {
			return UploadController.getInstance().uploadResultImmediately(appID,
					fileFullpathList, isDeleteSrcFile, listener);
		}
	}

	/**
	 * 开始心跳
	 */
	public static void startHeartbeat() {
		if (isInit) {
			sagaController.startHeartbeat();
		}
	}

	/**
	 * 停止心跳
	 */
	public static void stopHeartbeat() {
		if (isInit) {
			sagaController.stopHeartbeat();
		}
	}

	/**
	 * 返回心跳状态
	 * 
	 * @return
	 */
	public static boolean isHeartbeat() {
		// Before init this reports false without asking the saga controller.
		if (!isInit) {
			return false;
		} else {
			return sagaController.isHeartbeat();
		}
	}

	/**
	 * 开始记录事件
	 */
	public static void startEventLogger() {
		// The event-logger calls are all gated on isInit and go to the controller created in
		// init().
		if (isInit) {
			eventloggerController.startEventLogger();
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param map
	 */
	public static void addEventLogger(Map<String, String> map) {
		if (isInit) {
			eventloggerController.addEventLogger(map);
		}
	}

	/**
	 * 停止记录事件
	 */
	public static void stopEventLogger() {
		if (isInit) {
			eventloggerController.stopEventLogger();
		}
	}

	/**
	 * 手动更新设备信息
	 * 
	 * @param map
	 */
	public static void updateDeviceInfo(Map<String, String> map) {
		// Ignored before init and for a null or empty map. Each recognised DeviceInfoKey updates
		// both the in-memory third-party user info in EnvironmentInfo and the config preferences
		// under the matching SPMetaData key. For example, key "Location_City" sets the city and
		// writes "city_ots_sdk". Unknown keys are skipped.
		if (isInit && map != null && !map.isEmpty()) {
			Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
			// One editor collects every write made in the loop.
			SharedPreferences.Editor edit = DataCenter.getInstance().getConfigSharePreference().edit();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				if (entry.getKey().equals(DeviceInfoKey.Location_Addr)) {
					EnvironmentInfo.getInstance().getThirdPartUserInfo().setAddress(entry.getValue());
					edit.putString(SPMetaData.ADDRESS, entry.getValue());
				} else if (entry.getKey().equals(DeviceInfoKey.Location_Province)) {
					EnvironmentInfo.getInstance().getThirdPartUserInfo().setProvince(entry.getValue());
					edit.putString(SPMetaData.PROVINCE, entry.getValue());
				} else if (entry.getKey().equals(DeviceInfoKey.Location_City)) {
					EnvironmentInfo.getInstance().getThirdPartUserInfo().setCity(entry.getValue());
					edit.putString(SPMetaData.CITY, entry.getValue());
				} else if (entry.getKey().equals(DeviceInfoKey.Location_District)) {
					EnvironmentInfo.getInstance().getThirdPartUserInfo().setDistrict(entry.getValue());
					edit.putString(SPMetaData.DISTRICT, entry.getValue());
				} else if (entry.getKey().equals(DeviceInfoKey.PhoneNumber)) {
					EnvironmentInfo.getInstance().getThirdPartUserInfo().setPhoneNum(entry.getValue());
					edit.putString(SPMetaData.PHONENUMBER, entry.getValue());
				}
				else if (entry.getKey().equals(DeviceInfoKey.Description)) {
					EnvironmentInfo.getInstance().getThirdPartUserInfo().setDescription(entry.getValue());
					edit.putString(SPMetaData.DESCRIPTION, entry.getValue());
				} else if (entry.getKey().equals(DeviceInfoKey.Location_Manual)) {
					EnvironmentInfo.getInstance().getThirdPartUserInfo().setLocationManual(entry.getValue());
					edit.putString(SPMetaData.Location_Manual, entry.getValue());
				} else if (entry.getKey().equals(DeviceInfoKey.ISP_Manual)) {
					EnvironmentInfo.getInstance().getThirdPartUserInfo().setIspManual(entry.getValue());
					edit.putString(SPMetaData.ISP_Manual, entry.getValue());
				} else if (entry.getKey().equals(DeviceInfoKey.PhoneNumber_Broadband)) {
					EnvironmentInfo.getInstance().getThirdPartUserInfo().setPhoneNumberBroadband(entry.getValue());
					edit.putString(SPMetaData.PhoneNumber_Broadband, entry.getValue());
				}
			}
			// A single commit after the loop stores all recognised entries together.
			edit.commit();
		}
	}

	/**
	 * 扫描指定目录下状态为下载完成的任务
	 * 
	 * @return
	 */
	public static List<DownloadTaskObject> checkDownloadedTask() {
		// The no-argument form leaves the choice of folder to DownloadTaskController; the overload
		// below scans the given folder path.
		return DownloadTaskController.checkDownloadedTask();
	}

	/**
	 * 扫描指定目录下状态为下载完成的任务
	 * 
	 * @param folderPath
	 * @return
	 */
	public static List<DownloadTaskObject> checkDownloadedTask(String folderPath) {
		return DownloadTaskController.checkDownloadedTask(folderPath);
	}

	/**
	 * 获取自动化引擎对象，主要用于解析类，根据解析类开始测试。
	 * 
	 * @return
	 */
	public static AutoEngineManager getAutoEngineManager() {
		// Returns the manager held by the controller that init() creates.
		return autoEngineController.getAutoEngineManager();
	}

	/**
	 * 初始化控制方法
	 */
	private static boolean init() {
		/* 初始化目录 */
		checkFolder();
		/* 初始化日志 */
		IOTSLoggerConf.DEBUG = OTSEngineConf.isDebug;
		// checkFolder runs first because it sets the OTSDirManager root and version fields and
		// uses the appID and probeID stored by checkInitInfo; the log directory is resolved only
		// after that.
		fileLogger = new OTSFileLogger(OTSDirManager.getFullPath(OTSDirManager.OTS_LOG_DIR));
		OTSLog.addOTSLogger(fileLogger);
		/* 初始化crash */
		CrashController.enable(mContext);
		/* 初始化控制器 */
		initController = new InitController(mContext, mInitInfo);
		initController.copyTestData();
		initController.setIP();
		sagaController = new SagaController(mContext, mInitInfo);
		// 初始化iotsEventlogger
		eventloggerController = EventloggerController.getInstance().init(mContext, mInitInfo);
		autoEngineController = new AutoEngineController(mContext, mInitInfo.getAppID());
		// Packet capture off and inner capacity on are fixed values, and the rest copy the current
		// OTSEngineConf values. A later change to OTSEngineConf therefore reaches GlobalConfEngine
		// only on the next init.
		GlobalConfEngine.isCapturePacketWhenTesting = false;
		GlobalConfEngine.isUseInnerCapacity = true;
		GlobalConfEngine.isDeleteSrcReportFile = OTSEngineConf.isDeleteSrcReportFile;
		GlobalConfEngine.isMonitorWhenTesting = OTSEngineConf.isMonitorDuringTest;
		GlobalConfEngine.isUploadAnyNetwork = OTSEngineConf.isUploadReportAnyNetwork;
		GlobalConfEngine.isUploadReportAuto = OTSEngineConf.isUploadReport;
		 GlobalConfEngine.isRecordIntoDB = OTSEngineConf.isRecordDB;
		// Environment monitoring starts before the saved registration info is stored and the saga
		// controller logs in.
		initController.monitorEnvironment();
		sagaController.saveRegisterInfo();
		sagaController.login();
		String pingCase = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN)
				+ File.separator + "OSQ.V1.0-04002.9003.zip";
		String dnsCase = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN)
				+ File.separator + "OSQ.V1.0-04003.9003.zip";
		String browseCase = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN)
				+ File.separator + "OSQ.V1.0-02001.9003.zip";
		// The basic list always holds the first two built-in case files. The third is added only
		// when appID equals LTEONLINE_APPID ignoring case, so a default appID taken from any other
		// package name runs two cases.
		ArrayList<String> caseList = new ArrayList<String>();
		caseList.add(pingCase);
		caseList.add(dnsCase);
		if (appID.equalsIgnoreCase(OTSEngineConf.APPIDList.LTEONLINE_APPID)) {
			caseList.add(browseCase);
		}
		autoEngineController.startBasicTest("zh", caseList);
		// isInit is set last, after every controller exists and the basic test has started, so the
		// isInit-guarded public methods only reach a fully built engine.
		isInit = true;
		return isInit;
	}

	/**
	 * 初始化配置信息
	 * 
	 * @param initInfo
	 * @return
	 */
	private static OTSEngineInitInfo checkInitInfo(OTSEngineInitInfo initInfo) {
		// A null initInfo becomes a fresh object that is then filled in. Each field is filled only
		// when empty: appID from the package name, version from the package's version name, IMEI
		// and IMSI from the device.
		if (initInfo == null) {
			initInfo = new OTSEngineInitInfo();
		}
		String packName = "";
		if (mContext != null) {
			packName = mContext.getPackageName();
		}
		if (TextUtils.isEmpty(initInfo.getAppID())) {
			initInfo.setAppID(packName);
		}
		if (TextUtils.isEmpty(initInfo.getAppVersion())) {
			initInfo.setAppVersion(ComponentUtil.getAPPVersionName(mContext, packName));
		}
		// A missing probe ID is read from the PROBE_KEY manifest meta-data, and a failed lookup is
		// logged and leaves probeId as it was. Any value that TextUtils.isNumeric rejects is
		// passed through OTSCTPEncryptionUtil.decode with OTSEngineConf.defaultIP as the first
		// argument, and the result is stored.
		String probeId = initInfo.getProbeID();
		if (TextUtils.isEmpty(probeId)) {
			try {
				PackageManager pm = mContext.getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(mContext.getPackageName(),
						PackageManager.GET_META_DATA);
				probeId = ai.metaData.getString("PROBE_KEY");
			} catch (Exception e) {
				OTSLog.e("", "获取PROBE_KEY失败,找不到" + mContext.getPackageName() + ",或者没有metadata元素");
			}
		}
		if (!TextUtils.isNumeric(probeId)) {
			probeId = OTSCTPEncryptionUtil.decode(OTSEngineConf.defaultIP, probeId);
		}
		initInfo.setProbeID(probeId);
		if (TextUtils.isEmpty(initInfo.getIMEI())) {
			initInfo.setIMEI(DeviceInfoUtil.getIMEI(mContext));
		}
		if (TextUtils.isEmpty(initInfo.getIMSI())) {
			initInfo.setIMSI(SIMUtil.getIMSI(mContext));
		}
		// The channel ID comes from the CHANNEL_ID meta-data; if the lookup fails, it is logged
		// and the field is left unset.
		if (TextUtils.isEmpty(initInfo.getChannelID())) {
			try {
				PackageManager pm = mContext.getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(mContext.getPackageName(),
						PackageManager.GET_META_DATA);
				initInfo.setChannelID(ai.metaData.getString("CHANNEL_ID"));
				OTSLog.e("", "111----channelid-->" + ai.metaData.getString("CHANNEL_ID"));
			} catch (Exception e) {
				OTSLog.e("", "获取CHANNEL_ID失败,找不到" + mContext.getPackageName() + ",或者没有metadata元素");
			}
		}
		// appID and probeID are copied into static fields because checkFolder, startTestEngine and
		// the upload methods read them; the project code is always overwritten with "android".
		appID = initInfo.getAppID();
		probeID = initInfo.getProbeID();
		initInfo.setProjectCode("android");
		return initInfo;
	}

	/**
	 * 关闭ots-sdk,所有sdk留下的必要操作写在这 需要关闭的服务或在清单文件注册需要关闭的服务写在这
	 */
	private static void closeSDK() {
		// Runs only when initialised, so a second close does nothing. The file logger is detached
		// first, then the tests, the environment monitor and optional method tracing stop, the
		// controllers close and the temp folder is cleared; mContext and isInit are reset last.
		if (isInit) {
			OTSLog.removeOTSLogger(fileLogger);
			autoEngineController.stopBasicTest();
			EnvironmentMonitorManager.getInstance().stop();
			if (OTSEngineConf.isTrace) {
				Debug.stopMethodTracing();
			}
			// The stop listener only writes a log line.
			autoEngineController.stopBasicAndServiceTest(new AutoEngineController.BasicAndServiceTestStopListener() {
				@Override
				public void onStop() {
					OTSLog.e("", "111----BasicAndServiceTestStopListener onStop");
				}
			});
			autoEngineController.close();
			sagaController.close();
			initController.clearTempFolder();
			initController.exit();
			OTSLog.e("", "111----sdk close");
			mContext = null;
			isInit = false;
		}
	}

	/**
	 * 初始化文件夹
	 */
	private static void checkFolder() {
		// The root path, version and revision are copied into OTSDirManager before updateDir and
		// initOTSRootDir, so the directory paths are built from them.
		OTSDirManager.SD_PATH = OTSEngineConf.ROOT_PATH;
		OTSDirManager.OTS_VERSION_CODE = OTSEngineConf.VERSION_CODE;
		OTSDirManager.OTS_REVISION_CODE = OTSEngineConf.REVISION_CODE;
		OTSDirManager.updateDir();
		OTSDirManager.initOTSRootDir();
		// Per-app report folder and per-probe task folder; for example, appID "com.example.app"
		// gives the third-party report directory plus "/com.example.app".
		String appIDPath = OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT)
				+ File.separator + appID;
		String taskPath = OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR) + File.separator
				+ probeID;
		OTSDirManager.checkDir(appIDPath, taskPath);
		// The local case, plan and monitor execute directories are emptied on every init.
		FileUtils.delAllFile(OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL));
		FileUtils.delAllFile(OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_EXECUTE_DIR_LOCAL));
		FileUtils.delAllFile(OTSDirManager.getFullPath(OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL));
	}

	/**
	 * 监听器
	 */
	public interface OTSEngineListener {
		/**
		 * 初始化回调
		 * 
		 * @param isOK
		 */
		void onInit(boolean isOK);

		/**
		 * 关闭回调
		 * 
		 * @param isOK
		 */
		void onClose(boolean isOK);
	}
}
