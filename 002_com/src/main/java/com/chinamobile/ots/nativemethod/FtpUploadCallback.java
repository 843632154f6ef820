package com.chinamobile.ots.nativemethod;

import com.evrerel.ftp.dao.TaskDataCollector;
import com.evrerel.ftp.domain.TaskInfo;
import com.evrerel.ftp.util.OTSLog;

public class FtpUploadCallback {
	private static final String TAG = "FtpUploadCallback";
	
	/**
	 * 传递任务开始时的信息
	 * @param totalsize 文件大小  
	 * @param threadID 线程ID
	 * @param url   上传路径
	 */
	public void start(String totalsize, String threadID, String url){
		//初始化任务信息类
		TaskInfo ti = TaskDataCollector.getInstance().getTaskInfo(threadID);
		// The shared "detail" entry gets the same total size as this thread's entry.
		TaskInfo tiDetail = TaskDataCollector.getInstance().getTaskInfo("detail");
		ti.setTaskID(threadID);
		//只保留url中"@"之后的部分
		try {
			ti.setDownloadAddr(url.split("@")[1]);
		} catch (Exception e) {
			OTSLog.e(TAG,"url格式不对:" + url, e);
		}
		ti.setMethod("上传");  //method:下载、上传
		// Stays 0 when totalsize is not a number, and that 0 is still written to both entries.
		long lTotalsize = 0;
		try {
			lTotalsize = Long.parseLong(totalsize);
		} catch (NumberFormatException e) {
			OTSLog.e(TAG,"传递的totalsize转换失败:" + totalsize, e);
		}
		ti.setTotalsize(lTotalsize);
		tiDetail.setTotalsize(lTotalsize);
	}
	
	/**
	 * 传递实时流量/速度信息
	 * @param flux 实时流量/速度
	 * @param threadID  线程ID
	 * @param url  上传路径
	 */
	public void porgress(String flux, String threadID, String url){
		// Each progress string is stored unchanged on the shared "detail" entry and on this
		// thread's own entry.
		TaskDataCollector.getInstance().getTaskInfo("detail").setSumFlux(flux);
		TaskDataCollector.getInstance().getTaskInfo(threadID).setSumFlux(flux);
	}
    
	/**
	 * 传递任务结束信息
	 * @param success 任务结果
	 * @param filepath 存储路径
	 * @param threadID  线程ID
	 * @param url  上传路径
	 */
	public void finish(String success, String filepath, String threadID, String url){
		TaskDataCollector.getInstance().getTaskInfo(threadID).setResult(success);
		TaskDataCollector.getInstance().getTaskInfo(threadID).setSavePath(filepath);
	}
}
