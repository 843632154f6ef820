package com.chinamobile.ots.jcommon.conf;

import java.io.File;

/**
 * OTS目录管理。各目录为相对SD_PATH的路径（以"/"开头），getFullPath得到完整路径：
 * <pre>
 * /ots_auto/&lt;OTS_VERSION_CODE&gt;         本版本的配置(config.txt)
 *     capacity, data                      能力插件，测试数据
 *     case/buildin, case/recommended/zh|en 内置用例，精选用例
 *     ad                                  广告
 * /ots_auto/task, /ots_auto/synccase      下载的任务，同步的用例
 * /ots_auto/execute/case|plan|monitor     执行中的临时文件，每次初始化时清空
 * /ots_auto/report/case|plan|monitor|thirdpart|fetion_manual  报告
 * /ots_auto/upload, /ots_auto/log, /ots_auto/temp
 * </pre>
 */
public class OTSDirManager {

	/**
	 * The storage root the directories are under, without a trailing separator.
	 */
	public static String SD_PATH = "";
	public static String OTS_VERSION_CODE = "";
	public static String OTS_REVISION_CODE = "";

	private static final String OTS_ROOT_DIR = "/ots_auto";

	/*
	 * Directories of the running version; updateDir rebuilds them from OTS_VERSION_CODE.
	 */
	public static String OTS_VERSION_DIR;
	public static String OTS_CAPACITY_DIR;
	public static String OTS_DATA_DIR;
	public static String OTS_CASE_FILE_BUILDIN;
	public static String OTS_RECOMMENDED_DIR;
	public static String OTS_RECOMMENDED_CASE_DIR_ZH;
	public static String OTS_RECOMMENDED_CASE_DIR_EN;
	public static String OTS_AD_DIR;

	/*
	 * Directories shared by all versions.
	 */
	public static String OTS_TASK_DIR = OTS_ROOT_DIR + "/task";
	public static String OTS_SYNCCASE_DIR = OTS_ROOT_DIR + "/synccase";
	public static String OTS_CASE_EXECUTE_DIR_LOCAL = OTS_ROOT_DIR + "/execute/case";
	public static String OTS_PLAN_EXECUTE_DIR_LOCAL = OTS_ROOT_DIR + "/execute/plan";
	public static String OTS_MONITOR_EXECUTE_DIR_LOCAL = OTS_ROOT_DIR + "/execute/monitor";
	public static String OTS_REPORT_DIR = OTS_ROOT_DIR + "/report";
	public static String OTS_CASE_REPORT = OTS_REPORT_DIR + "/case";
	public static String OTS_PLAN_REPORT = OTS_REPORT_DIR + "/plan";
	public static String OTS_MONITOR_REPORT = OTS_REPORT_DIR + "/monitor";
	public static String OTS_THIRDPART_REPORT = OTS_REPORT_DIR + "/thirdpart";
	public static String OTS_FETION_REPORT_MANUAL = OTS_REPORT_DIR + "/fetion_manual";
	public static String OTS_UPLOAD_DIR = OTS_ROOT_DIR + "/upload";
	public static String OTS_LOG_DIR = OTS_ROOT_DIR + "/log";
	public static String OTS_TEMP_DIR = OTS_ROOT_DIR + "/temp";

	static {
		updateDir();
	}

	/**
	 * Rebuilds the version directories after OTS_VERSION_CODE has changed.
	 */
	public static void updateDir() {
		OTS_VERSION_DIR = OTS_ROOT_DIR + "/" + OTS_VERSION_CODE;
		OTS_CAPACITY_DIR = OTS_VERSION_DIR + "/capacity";
		OTS_DATA_DIR = OTS_VERSION_DIR + "/data";
		OTS_CASE_FILE_BUILDIN = OTS_VERSION_DIR + "/case/buildin";
		OTS_RECOMMENDED_DIR = OTS_VERSION_DIR + "/case/recommended";
		OTS_RECOMMENDED_CASE_DIR_ZH = OTS_RECOMMENDED_DIR + "/zh";
		OTS_RECOMMENDED_CASE_DIR_EN = OTS_RECOMMENDED_DIR + "/en";
		OTS_AD_DIR = OTS_VERSION_DIR + "/ad";
	}

	/**
	 * @param dir a directory above, or one with more path appended
	 * @return the path under SD_PATH
	 */
	public static String getFullPath(String dir) {
		return SD_PATH + dir;
	}

	/**
	 * Creates the directories above under SD_PATH, except the recommended-case language folders,
	 * which the unzipped archives bring.
	 */
	public static void initOTSRootDir() {
		String[] dirs = { OTS_VERSION_DIR, OTS_CAPACITY_DIR, OTS_DATA_DIR, OTS_CASE_FILE_BUILDIN,
				OTS_RECOMMENDED_DIR, OTS_AD_DIR, OTS_TASK_DIR, OTS_SYNCCASE_DIR, OTS_CASE_EXECUTE_DIR_LOCAL,
				OTS_PLAN_EXECUTE_DIR_LOCAL, OTS_MONITOR_EXECUTE_DIR_LOCAL, OTS_REPORT_DIR, OTS_CASE_REPORT,
				OTS_PLAN_REPORT, OTS_MONITOR_REPORT, OTS_THIRDPART_REPORT, OTS_FETION_REPORT_MANUAL,
				OTS_UPLOAD_DIR, OTS_LOG_DIR, OTS_TEMP_DIR };
		for (int i = 0; i < dirs.length; i++) {
			dirs[i] = getFullPath(dirs[i]);
		}
		checkDir(dirs);
	}

	/**
	 * Creates each of the given full paths that does not exist yet.
	 */
	public static void checkDir(String... paths) {
		for (String path : paths) {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}
}
