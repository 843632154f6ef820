/*
 * Static entry point for third-party test tasks. downloadTask starts a download through
 * DownloadTaskManager into the path held by DataCenter, and checkDownloadedTask scans a folder for
 * tasks already on disk. Progress comes back through the private DownloadListener. When the
 * download finishes, that listener has DownloadTaskParser unzip and parse the files, then passes
 * the resulting list to the listener set through setDownloadTaskListener. That listener is held in
 * a static field, so the one set last receives events for every download in progress.
 */
package com.chinamobile.ots.workflow.saga.synctask;

import com.chinamobile.ots.saga.downloadtask.DownloadTaskManager;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskRequest;
import com.chinamobile.ots.saga.downloadtask.listener.IDownloadTaskListener;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.workflow.saga.DataCenter;
import com.chinamobile.ots.workflow.saga.synctask.bean.DownloadTaskObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadTaskController {

    /**
     * Static and shared by all downloads. While it is null, download events are only logged.
     */
    private static com.chinamobile.ots.workflow.saga.synctask.listener.DownloadTaskListener downloadTaskListener;

    public static void setDownloadTaskListener(com.chinamobile.ots.workflow.saga.synctask.listener.DownloadTaskListener listener) {
        // Replaces any earlier listener. Passing null stops start and end events from being
        // forwarded.
        downloadTaskListener = listener;
    }

    public static void downloadTask(String uid, String probeid, ArrayList<DownloadTaskRequest> tasklist) {
        String downloadPath = DataCenter.getInstance().getThirdPartyTaskDownloadPath();

        // Each call creates its own DownloadListener, but all of them report to the same static
        // listener field.
        DownloadTaskManager.downloadTask(uid, probeid, downloadPath, tasklist, new DownloadListener());
    }

    /**
     * 第三方测试任务检测<br>
     * 具体返回值请参考DownloadTaskObject类
     *
     * @return List<DownloadTaskObject>
     * @see DownloadTaskObject
     */
    public static List<DownloadTaskObject> checkDownloadedTask() {
        DownloadTaskParser downloadTaskParser = new DownloadTaskParser();
        return downloadTaskParser.parseTaskFolder();
    }

    /**
     * 第三方测试任务检测<br>
     * 具体返回值请参考DownloadTaskObject类<br>
     * 这里提供自定义路径检测，使用DownloadTaskController.checkDownloadedTask保持默认路径即可
     *
     * @param checkFolderPath 自定义检测路径
     * @return List<DownloadTaskObject>
     * @see DownloadTaskObject
     */
    public static List<DownloadTaskObject> checkDownloadedTask(String checkFolderPath) {
        DownloadTaskParser downloadTaskParser = new DownloadTaskParser();
        return downloadTaskParser.parseTaskFolder(checkFolderPath);
    }

    private static class DownloadListener implements IDownloadTaskListener {

        @Override
        public void onPreDownload(int taskCount) {
            OTSLog.e("", "111---DownloadTaskListener--onPreDownload-->" + taskCount);
            // Only the task count is forwarded at start. Per-task progress in onDownloading is
            // logged and not passed on.
            if (downloadTaskListener != null) {
                downloadTaskListener.onTaskDownloadStart(taskCount);
            }

        }

        @Override
        public void onDownloading(String taskID, int downloadCount, String taskFilePath, boolean isDownloadSuccess) {
            OTSLog.e("", "111---DownloadTaskListener--onDownloading-->" + taskID);

        }

        @Override
        public void onDownloadFinish(Map downloadTaskMap) {
            // Parsing runs inside this callback before onTaskDownloadEnd, so the listener receives
            // parsed task objects rather than zip paths. Entries whose archive failed to unzip are
            // missing from the list.
            DownloadTaskParser downloadTaskParser = new DownloadTaskParser();
            List<DownloadTaskObject> taskObjects = downloadTaskParser.parseFileToTaskObject(downloadTaskMap);
            if (downloadTaskListener != null) {
                downloadTaskListener.onTaskDownloadEnd(taskObjects);
            }
            OTSLog.e("", "111---DownloadTaskListener--onDownloadFinish-->" + downloadTaskMap.size());
        }
    }


}
