/*
 * Holds mutable, process-wide SDK settings as public static fields with the defaults shown.
 * OTSEngine's init copies several of them into GlobalConfEngine and OTSDirManager, so they must be
 * set before init to take effect. Three of the flags can also be saved to and reloaded from
 * config.txt in the version directory.
 */
package com.chinamobile.ots.conf;

import android.os.Environment;

import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.util.common.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * <dl>
 * <dt>OTSEngineConf</dt>
 * </dl>
 * <dd>Description:配置类</dd>
 * 
 */
public class OTSEngineConf {
	/**
	 * ots_auto文件夹地址
	 */
	public static String ROOT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * sdk 版本号
	 */
	public static String VERSION_CODE = "3.0.4";

	/**
	 * Copied into OTSDirManager together with VERSION_CODE during OTSEngine's folder set-up.
	 */
	public static String REVISION_CODE = "r1";
	/**
	 * 默认服务器地址
	 */
	public static String defaultIP = "203.0.113.10";
	public static String defaultPort = "80";
	/**
	 * 配置文件名
	 */
	private static final String configFile = "config.txt";
	/**
	 * 是否读取配置文件
	 */
	public static boolean isReadConfigFile = false;
	/**
	 * 是否使用mosSDK
	 */
	public static boolean isMosSDK = false;
	public static boolean isMiGuSDK = false;
	/**
	 * 是否开启debug模式
	 */
	public static boolean isDebug = false;
	/**
	 * 是否开启安卓debug模式
	 */
	public static boolean isTrace = false;
	/**
	 * 是否删除源文件
	 */
	public static boolean isDeleteSrcReportFile = true;
	/**
	 * 是否开启心跳
	 */
	public static boolean isHeartbeat = false;
	/**
	 * 记录数据库
	 */
	public static boolean isRecordDB = false;
	/**
	 * 验证license
	 */
	public static boolean isCheckLicense = false;
	/**
	 * 自动上传报告
	 */
	public static boolean isUploadReport = true;
	/**
	 * 上传报告时，忽略wifi判定
	 */
	public static boolean isUploadReportAnyNetwork = false;

	/**
	 * 测试中监控环境信息
	 */
	public static boolean isMonitorDuringTest = true;

	/**
	 * 测试中记录设备信息
	 */
	public static boolean isDeviceInfoWhenTesting = true;
	/**
	 * 测试中记录日志
	 */
	public static boolean isEventloggerWhenTesting = true;
	/**
	 * 注册license类型
	 */
	public static int licenseApplyType=0;

	/**
	 * 保存配置文件
	 */
	public static void saveConfigFile() {
		// Only isDeleteSrcReportFile, isHeartbeat and isDebug are written, as name=value entries
		// separated by ";\r\n"; no other flag is saved.
		String filePath = OTSDirManager.getFullPath(OTSDirManager.OTS_VERSION_DIR);
		ArrayList<String> configs = new ArrayList<String>();
		configs.add("isDeleteSrcReportFile=" + isDeleteSrcReportFile);
		configs.add("isHeartbeat=" + isHeartbeat);
		configs.add("isDebug=" + isDebug);
		FileUtils.WriteFile(filePath, configFile, configs, ";\r\n", false);
	}

	/**
	 * 读取SDK配置文件
	 */
	public static void readConfigFile() {
		String filePath = OTSDirManager.getFullPath(OTSDirManager.OTS_VERSION_DIR);
		String configFilePath = filePath + File.separator + configFile;
		File file = new File(configFilePath);
		// A missing file is first written from the current in-memory values, so the first read
		// just returns them unchanged.
		if (!file.exists()) {
			saveConfigFile();
		}
		String configString = FileUtils.ReadFile(configFilePath, "");
		// For example, "isHeartbeat=true;\r\nisDebug=false" splits into "isHeartbeat=true" and
		// "\r\nisDebug=false", and trim drops the line break before the split on "=". Names match
		// ignoring case, and parseBoolean gives false for any text other than "true".
		String[] configArray = configString.split(";");
		for (String c : configArray) {
			try {
				// A known name with no "=" value throws when configs[1] is read, and the empty
				// catch skips that piece; blank and unknown pieces match nothing.
				String[] configs = c.trim().split("=");
				if (configs[0].equalsIgnoreCase("isDeleteSrcReportFile")) {
					isDeleteSrcReportFile = Boolean.parseBoolean(configs[1]);
				} else if (configs[0].equalsIgnoreCase("isHeartbeat")) {
					isHeartbeat = Boolean.parseBoolean(configs[1]);
				} else if (configs[0].equalsIgnoreCase("isDebug")) {
					isDebug = Boolean.parseBoolean(configs[1]);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 引擎标识
	 * 
	 * @Deprecated
	 */
	@Deprecated
	public class APPIDList {
		public static final String XIAOXUNTONG_APPID = "net.zdsoft.szxy.android";
		public static final String DATIBA_APPID = "com.example.datiba.servey";
		/**
		 * OTSEngine compares its appID with this value, ignoring case, to decide whether the third
		 * built-in case runs.
		 */
		public static final String LTEONLINE_APPID = "zz.dela.cmcc.traffic";
	}
}
