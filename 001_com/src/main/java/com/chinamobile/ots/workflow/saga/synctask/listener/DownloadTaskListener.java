/*
 * Callback contract for task downloads: the start callback reports the task id, and the end
 * callback delivers the downloaded task objects.
 */
package com.chinamobile.ots.workflow.saga.synctask.listener;

import com.chinamobile.ots.workflow.saga.synctask.bean.DownloadTaskObject;

import java.util.List;

/**
 * 任务下载的回调接口
 */

public interface DownloadTaskListener {

    public void onTaskDownloadStart(int taskid);

    public void onTaskDownloadEnd(List<DownloadTaskObject> taskObjects);
}
