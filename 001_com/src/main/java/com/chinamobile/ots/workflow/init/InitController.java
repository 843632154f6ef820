/*
 * Sets up the engine for a host app and tears it down. The constructor fills the DataCenter
 * singleton from the init info: app ID, version, probe, device and channel fields, the upload URL,
 * and report and task paths. It then unpacks data archives bundled in the app's assets onto
 * storage and starts environment monitoring. setIP points the SagaUrl endpoint groups at the
 * configured server and overrides several of them when a flag is set. exit saves the located
 * province and city into the DataCenter preferences if none are stored yet, then stops monitoring
 * and closes the shared state.
 */
package com.chinamobile.ots.workflow.init;

import android.content.Context;

import com.chinamobile.ots.conf.OTSEngineConf;
import com.chinamobile.ots.conf.OTSEngineInitInfo;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.monitor.environment.EnvironmentMonitorManager;
import com.chinamobile.ots.util.common.AssertUtils;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.util.jdatasharing.DataSharingManager;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.workflow.saga.DataCenter;

import java.io.File;
import java.io.IOException;

public class InitController {
	private Context mContext;
	private String appID;

	public InitController(Context mContext, OTSEngineInitInfo mInitInfo) {
		super();
		this.mContext = mContext;
		appID = mInitInfo.getAppID();
		// The app ID falls back to the package name; DataCenter and the report path below use it.
		if (appID == null || appID.equals("")) {
			appID = mContext.getPackageName();
		}
		// Kept in DataCenter, where EventloggerInitialization reads it back when it creates its
		// monitor thread.
		DataCenter.getInstance().setAppid(appID);
		DataCenter.getInstance().setAppName(mInitInfo.getAppName());
		// An empty version in the init info is replaced by the installed package's version name.
		String appversion = TextUtils.isEmpty(mInitInfo.getAppVersion())
				? ComponentUtil.getAPPVersionName(mContext, mContext.getPackageName()) : mInitInfo.getAppVersion();
		DataCenter.getInstance().setAppVersion(appversion);
		DataCenter.getInstance().setProbeid(mInitInfo.getProbeID());
		DataCenter.getInstance().setProbever(OTSEngineConf.VERSION_CODE);
		DataCenter.getInstance().setProberev(OTSEngineConf.REVISION_CODE);
		DataCenter.getInstance().setInterval(15000L);
		DataCenter.getInstance().setImei(mInitInfo.getIMEI());
		DataCenter.getInstance().setChannel(mInitInfo.getChannelID());
		DataCenter.getInstance().setReportupload(SagaUrl.ReportUploadUrl.REPORT_UPLOAD_URL);
		
		DataCenter.getInstance().setThirdPartyReportPath(
				OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT) + File.separator + appID);
		
		// Downloaded tasks are kept in a per-probe-ID folder under the task directory.
		DataCenter.getInstance().setThirdPartyTaskDownloadPath(
				OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR) + File.separator + mInitInfo.getProbeID());

		//初始化一些已下载文件和目录
		copyTestData();
		IOTSLoggerConf.DEBUG = OTSEngineConf.isDebug;
		monitorEnvironment();
	}

	/**
	 * 启动监控
	 */
	public void monitorEnvironment() {
		EnvironmentMonitorManager.getInstance().init(mContext);
		EnvironmentMonitorManager.getInstance().start();
	}

	/**
	 * 清理掉空文件夹
	 */
	public void clearTempFolder() {
		FileUtils.deleteEmptyFolders(OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_REPORT));
		FileUtils.deleteEmptyFolders(OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_REPORT));
		FileUtils.deleteEmptyFolders(OTSDirManager.getFullPath(OTSDirManager.OTS_MONITOR_REPORT));
		FileUtils.deleteEmptyFolders(OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT));
	}

	/**
	 * Built-in scripts and ad files pass isCopyIfExist true, so they are unpacked on every call.
	 * Each recommended-case archive is skipped once its Chinese or English case directory holds
	 * files, though both unpack into the shared recommended directory.
	 */
	public void copyTestData() {
		// 把自带的脚本释放到主目录中
		copyTestDataFromAPK2Phone("buildin.zip", OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR),
				OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN),
				OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN), true);
		// 把精选用例释放到主目录中
		copyTestDataFromAPK2Phone("recommendedcases.zip", OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR),
				OTSDirManager.getFullPath(OTSDirManager.OTS_RECOMMENDED_DIR),
				OTSDirManager.getFullPath(OTSDirManager.OTS_RECOMMENDED_CASE_DIR_ZH), false);

		copyTestDataFromAPK2Phone("recommendedcases_en.zip", OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR),
				OTSDirManager.getFullPath(OTSDirManager.OTS_RECOMMENDED_DIR),
				OTSDirManager.getFullPath(OTSDirManager.OTS_RECOMMENDED_CASE_DIR_EN), false);

		// 把广告文件释放到主目录中
		copyTestDataFromAPK2Phone("ad.zip", OTSDirManager.getFullPath(OTSDirManager.OTS_TEMP_DIR),
				OTSDirManager.getFullPath(OTSDirManager.OTS_AD_DIR),
				OTSDirManager.getFullPath(OTSDirManager.OTS_AD_DIR), true);
	}

	/**
	 * 将APK内的测试数据解压到手机中
	 * 
	 * @param copyFileName
	 *            APK中数据文件名称
	 * @param unzipTargetFolderPath
	 *            解压后数据放入的外部文件路径
	 */
	public void copyTestDataFromAPK2Phone(String copyFileName, String copyTargetFolder, String unzipTargetFolderPath,
			String dataExistPath, boolean isCopyIfExist) {
		// The early return needs all of these: the path exists, isCopyIfExist is false, and it is
		// a file or a directory with at least one entry. An empty or unlistable directory falls
		// through to a fresh copy.
		File file_temp = new File(dataExistPath);// 判断用例文件夹有没有创建
		if (file_temp.exists() && !isCopyIfExist) {
			if (file_temp.isFile()) {
				return;
			} else {
				File files[] = file_temp.listFiles();
				// 判断用例文件夹中是否有文件
				if (files != null && files.length != 0) {
					return;
				}
			}
		}
		String copyTargetFilePath;
		// Example: folder tmp with ad.zip gives tmp/ad.zip whether or not tmp already ends with a
		// separator.
		if (copyTargetFolder.endsWith(File.separator)) {
			copyTargetFilePath = copyTargetFolder + copyFileName;
		} else {
			copyTargetFilePath = copyTargetFolder + File.separator + copyFileName;
		}
		try {
			// A failed copy is only logged; the unzip below still runs on that path.
			AssertUtils.copyDateFromAssetToPhone(mContext, copyFileName, copyTargetFilePath);
		} catch (IOException e) {
			OTSLog.e("", "copyTestDataFromAPK2Phone-exception->" + e.getMessage());
		}
		// 解压到目标目录
		ZipUtil.unZip(copyTargetFolder + File.separator + copyFileName, unzipTargetFolderPath);
	}

	/**
	 * 灌入IP地址和端口
	 */
	public void setIP(){
		// All endpoints start on the default IP and port, except report upload on 9000.
		SagaUrl.updateIPAndPort(OTSEngineConf.defaultIP, OTSEngineConf.defaultPort);
		SagaUrl.LoginUrl.updateUrls(OTSEngineConf.defaultIP,OTSEngineConf.defaultPort);
		SagaUrl.IPSearchUrl.updateUrls(OTSEngineConf.defaultIP,OTSEngineConf.defaultPort);
		SagaUrl.LicenseUrl.updateUrls(OTSEngineConf.defaultIP,OTSEngineConf.defaultPort);
		SagaUrl.TaskUrl.updateUrls(OTSEngineConf.defaultIP,OTSEngineConf.defaultPort);
		SagaUrl.SyncCasesUrl.updateUrls(OTSEngineConf.defaultIP,OTSEngineConf.defaultPort);
		SagaUrl.DevicestandbyUrl.updateUrls(OTSEngineConf.defaultIP,OTSEngineConf.defaultPort);
		SagaUrl.SyncNetworkTimeUrl.updateUrls(OTSEngineConf.defaultIP,OTSEngineConf.defaultPort);
		SagaUrl.VersionManagerUrl.updateUrls(OTSEngineConf.defaultIP,OTSEngineConf.defaultPort);
		SagaUrl.UpdateDeviceUrl.updateUrls(OTSEngineConf.defaultIP,OTSEngineConf.defaultPort);
		// Report upload keeps the default IP but takes its own port string, here and in the
		// flagged branch.
		SagaUrl.ReportUploadUrl.REPORT_UPLOAD_IP=OTSEngineConf.defaultIP;
		SagaUrl.ReportUploadUrl.REPORT_UPLOAD_PORT="9000";
		
		//判断是不是定向SDK
		if(OTSEngineConf.isMiGuSDK){
			// Reassigns the shared OTSEngineConf.defaultIP, so later readers see the override too.
			// Login, update-device and the base URLs move to port 80, license and case sync move
			// to 81, and the IP search URL is replaced whole.
			OTSEngineConf.defaultIP="203.0.113.10";
			SagaUrl.updateIPAndPort(OTSEngineConf.defaultIP, "80");
			SagaUrl.LoginUrl.updateUrls(OTSEngineConf.defaultIP,"80");
			SagaUrl.LicenseUrl.updateUrls(OTSEngineConf.defaultIP,"81");
			SagaUrl.SyncCasesUrl.updateUrls(OTSEngineConf.defaultIP,"81");
			SagaUrl.IPSearchUrl.updateIPSearchUrl("http://203.0.113.10:8008/v3/ots/iphelper/search_script?authcookie=AUTH_COOKIE_PLACEHOLDER&ip=");
			// Task, device standby, network time and version manager URLs are not touched in this
			// branch and keep the default IP and port set above.
			SagaUrl.UpdateDeviceUrl.updateUrls(OTSEngineConf.defaultIP,"80");
			SagaUrl.ReportUploadUrl.REPORT_UPLOAD_IP=OTSEngineConf.defaultIP;
			SagaUrl.ReportUploadUrl.REPORT_UPLOAD_PORT="9000";
		}
	}
	/**
	 * 退出：DataCenter.getInstance().close(), EnvironmentMonitorManager.getInstance().stop()
	 */
	public void exit() {
		// Province and city are each saved only when nothing is stored yet and the environment
		// info has a non-empty value, so a saved value is never overwritten; each write commits on
		// its own.
		SharedPreferences sharePreference=DataCenter.getInstance().getConfigSharePreference();
		String province = sharePreference.getString(
				"province_ots_sdk", "");
		String city = sharePreference.getString(
				"city_ots_sdk", "");
		if (TextUtils.isEmpty(province)
				&& !TextUtils
						.isEmpty(EnvironmentInfo.getInstance().getLocationData().province))
			sharePreference
					.edit()
					.putString(
							"province_ots_sdk",
							EnvironmentInfo.getInstance().getLocationData().province)
					.commit();
		if (TextUtils.isEmpty(city)
				&& !TextUtils.isEmpty(EnvironmentInfo.getInstance().getLocationData().city))
			sharePreference
					.edit()
					.putString(
							"city_ots_sdk",
							EnvironmentInfo.getInstance().getLocationData().city)
					.commit();
		// Shutdown follows the preference writes, and DataCenter, which supplied the preferences,
		// is closed last.
		EnvironmentMonitorManager.getInstance().stop();
		DataSharingManager.getInstance().release();
		DataCenter.getInstance().close();
	}
}
