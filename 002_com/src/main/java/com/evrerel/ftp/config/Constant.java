/*
 * Fixed defaults and integer codes for the FTP test: retry, run and thread counts, a 4096 cache
 * size, a 5242880-byte upload file, timing values, server login and addresses, and report and temp
 * paths. Each path is built once, when the class loads, from Environment's external storage
 * directory. The integer codes are compared against configuration values: download is 1 and any
 * other request type is treated as upload, commonTest is 0, and typeSingle is 0.
 */
package com.evrerel.ftp.config;

import android.os.Environment;

import java.io.File;

/**
 * Every member is static; the three path Strings and defaultTaskItemName are not final, so they
 * can be reassigned at run time, while all other members stay fixed.
 */
public class Constant {
	public static final boolean isMbps=true;
	
	/**默认重连次数*/
	public static final int defaultReconnect=5;
	/**默认运行次数*/
	public static final int defaultRunTime=1;
	/**默认优先等待时间*/
	public static final int defaultPreWaitTime=0;
	/**默认线程个数*/
	public static final int defaultThreadNumber=1;
	/**默认cacheSize*/
	public static final int defaultCacheSize=4*1024;
	/**默认持续时长*/
	public static final long defaultDuration=300000;
	/**默认更新间隔*/
	public static final long defaultInterval=1000;
	
	/**
	 * Sits with defaultDuration (300000) and defaultInterval (1000); no unit for 20000 is given
	 * here.
	 */
	public static final long defaultTimeOut=20000;
	
	/**
	 * 默认的上传测试文件大小：5M
	 */
	public static final long defaultUploadFileSize=5 * 1024 * 1024;
	
	/**默认汇总报告路径*/
	public static String defaultSummaryReportPath=Environment.getExternalStorageDirectory().getPath()
										+"/ots/ftp_default.summary.csv";
	
	/**默认详细报告路径*/
	public static String defaultDetailReportPath=Environment.getExternalStorageDirectory().getPath()
											+"/ots/ftp_default.detail.csv";
	
	/**默认任务项名称*/
	public static String defaultTaskItemName="FTP";
	
	/**默认用户名*/
	public static final String defaultUserName="lte-test";
	/**默认密码*/
	public static final String defaultPWD="YOUR_FTP_PASSWORD";
	/**默认ip*/
	public static final String defaultIP="203.0.113.10";
	/**默认端口*/
	public static final String defaultPort="80";
	
	/**默认ftp地址*/
	public static final String defaultFTPAddr="203.0.113.20";
	/**默认ftp端口*/
	public static final String defaultFTPPort="21";
	
	/**默认tastName*/
	public static final String defaultTastName="ftpdownload.txt";
	
	/**默认测试任务项ID*/
	public static final String defaultTaskitemid="03002";
	
	/**默认临时目录*/
	public static String defaultTempDir=Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "ots";
	
	/**默认日志版本号*/
	public static final String defaultLogVersion="_10";
	
	/**存储*/
	public static final int save=1;
	/**不存储*/
	public static final int unSave=0;
	
	/**下载*/
	public static final int download=1;
	
	/**上传*/
	public static final int upload=0;
	
	/**按时长测试*/
	public static final int durationTest=1;
	/**通用测试*/
	public static final int commonTest=0;
	
	
	/** 单地址测试*/
	public static final int typeSingle=0;
	/** 多地址测试*/
	public static final int typeList=1;
}
