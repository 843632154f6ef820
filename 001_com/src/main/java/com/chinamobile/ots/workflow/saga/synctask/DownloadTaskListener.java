/*
 * Logs each download stage and does nothing else: the task count before the start, each task ID
 * while downloading, and the number of finished entries. It fits a DownloadTaskManager call where
 * only logging is wanted.
 */
package com.chinamobile.ots.workflow.saga.synctask;

import com.chinamobile.ots.saga.downloadtask.listener.IDownloadTaskListener;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.Map;

/**
 * 下载任务执行结果监听
 */
public class DownloadTaskListener implements IDownloadTaskListener {
    @Override
    public void onPreDownload(int taskCount) {
        OTSLog.e("", "111---DownloadTaskListener--onPreDownload-->" + taskCount);
    }

    @Override
    public void onDownloading(String taskID, int downloadCount, String taskFilePath, boolean isDownloadSuccess) {

        OTSLog.e("", "111---DownloadTaskListener--onDownloading-->" + taskID);
    }

    @Override
    public void onDownloadFinish(Map downloadTaskMap) {
        OTSLog.e("", "111---DownloadTaskListener--onDownloadFinish-->" + downloadTaskMap.size());
    }
}
