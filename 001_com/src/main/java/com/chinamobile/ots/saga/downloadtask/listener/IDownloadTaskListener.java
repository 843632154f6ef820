package com.chinamobile.ots.saga.downloadtask.listener;

import java.util.Map;

/**
 * 任务下载过程回调
 */
public interface IDownloadTaskListener {

	void onPreDownload(int taskCount);

	/**
	 * @param downloadCount 第几个任务，从1开始
	 * @param taskFilePath 下载成功时为zip路径，否则为null
	 */
	void onDownloading(String taskID, int downloadCount, String taskFilePath, boolean isDownloadSuccess);

	/**
	 * @param downloadTaskMap 下载成功的任务请求与其zip路径
	 */
	void onDownloadFinish(Map downloadTaskMap);
}
