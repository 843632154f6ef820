package com.chinamobile.ots.nativemethod;

import com.evrerel.ftp.dao.TaskDataCollector;
import com.evrerel.ftp.domain.FtpConfiguration;
import com.evrerel.ftp.util.OTSLog;

/**
 * Forwards start, progress and finish events for a download task into the TaskDataCollector entry
 * keyed by threadID.
 */
public class FtpDownloadCallback {
	private static final String TAG = "FtpDownloadCallback";
	
	/**
	 * 传递任务开始时的信息
	 * @param totalsize 文件大小  
	 * @param delay 传输总时长
	 * @param threadID 线程ID
	 * @param url   下载路径
	 */
	public void start(String totalsize, String delay, String threadID, String url){
		//初始化任务信息类
		TaskDataCollector.getInstance().getTaskInfo(threadID).setTaskID(threadID);
		//只保留url中"@"之后的部分
		try {
			// Keeps only the text between the first and second "@". A url with no "@", or a null
			// url, throws here; the error is logged and the download address stays unset.
			TaskDataCollector.getInstance().getTaskInfo(threadID).setDownloadAddr(url.split("@")[1]);
		} catch (Exception e) {
			OTSLog.e(TAG,"url格式不对:" + url, e);
		}
		TaskDataCollector.getInstance().getTaskInfo(threadID).setMethod("下载");  //method:下载、上传
		try {
			// totalsize and delay are parsed separately, so a bad delay leaves totalsize as parsed.
			// delay goes into a static field shared by all tasks.
			TaskDataCollector.getInstance().getTaskInfo(threadID).setTotalsize(Long.parseLong(totalsize)); //totalsize
		} catch (NumberFormatException e) {
			OTSLog.e(TAG,"传递的totalsize转换失败:" + totalsize, e);
			TaskDataCollector.getInstance().getTaskInfo(threadID).setTotalsize(0); //totalsize
		}
		try {
			FtpConfiguration.delay=Double.parseDouble(delay);  //总时长
		} catch (NumberFormatException e) {
			OTSLog.e(TAG,"传递的delay转换失败:" + delay, e);
		}
	}
	
	/**
	 * 传递实时流量/速度信息
	 * @param flux 实时流量/速度
	 * @param threadID  线程ID
	 * @param url  下载路径
	 */
	public void porgress(String flux, String threadID, String url){
		// The flux string is stored unchanged on the shared "detail" entry and on this thread's
		// entry.
		TaskDataCollector.getInstance().getTaskInfo("detail").setSumFlux(flux);
		TaskDataCollector.getInstance().getTaskInfo(threadID).setSumFlux(flux);
	}
    
	/**
	 * 传递任务结束信息
	 * @param success 任务结果
	 * @param savePath 存储路径
	 * @param threadID  线程ID
	 * @param url  下载路径
	 */
	public void finish(String success, String savePath, String threadID, String url){
		TaskDataCollector.getInstance().getTaskInfo(threadID).setResult(success);
		TaskDataCollector.getInstance().getTaskInfo(threadID).setSavePath(savePath);
	}
}
