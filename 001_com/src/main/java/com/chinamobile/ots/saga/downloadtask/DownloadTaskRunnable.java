/*
 * Worker that downloads and unpacks each task package in turn, reporting progress to an
 * IDownloadTaskListener. For each request it takes the file name from the last segment of the
 * request path and checks that both the zip and its unpack folder stay under savePath. It then
 * downloads with the synchronous client and unzips. The listener sees onPreDownload once if there
 * is any request, then onDownloading once per request, then onDownloadFinish with the map of
 * successful requests to their zip paths, even when that map is empty.
 */
package com.chinamobile.ots.saga.downloadtask;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.downloadtask.listener.IDownloadTaskListener;
import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class DownloadTaskRunnable implements Runnable
{

    private ArrayList requests;

    private IDownloadTaskListener listener;

    private String uid;

    private String probeId;

    private String savePath;

    DownloadTaskRunnable(ArrayList requests, IDownloadTaskListener listener, String uid, String probeId,
                         String savePath)
    {
        this.requests = requests;
        this.listener = listener;
        this.uid = uid;
        this.probeId = probeId;
        this.savePath = savePath;
    }

    @Override
    public final void run()
    {
        // 下载成功文件对应的任务
        Map<DownloadTaskRequest, String> success = new HashMap<DownloadTaskRequest, String>();
        // 下载失败文件对应的任务
        ArrayList<String> fail = new ArrayList<String>();
        // Iterates over a copy, so changes the caller makes to its list during the run do not
        // alter the loop.
        ArrayList reqs = new ArrayList(requests);

        if (reqs.size() > 0)
        {
            listener.onPreDownload(reqs.size());
        }

        for (int i = 0; i < reqs.size(); i++)
        {
            String suffix = ".zip";
            // 获取任务请求实体
            DownloadTaskRequest request = (DownloadTaskRequest) reqs.get(i);

            // Example: path "tasks/plan1.zip" gives fileName "plan1.zip" and fileName_nosuffix
            // "plan1". Because replace removes every ".zip", a name like "a.zip.zip" gives "a".
            String[] str = request.getPath().split("/");
            boolean downloadResult = false;
            String downloadPath = null;

            // The download URL is keyed on the plan id and the uid/probeId pair, not on the
            // request path, which only names the local file.
            String downloadUrl = SagaUrl.apprendUrlUidProbeid(uid, probeId, SagaUrl.TaskUrl.TASK_DOWNLOAD + "&planid="
                    + request.getPlanid());
            try
            {

                String fileName = str[str.length - 1];
                String fileSavePath = savePath;
                String fileName_nosuffix = fileName.replace(suffix, "").trim();
                if (!fileSavePath.endsWith(File.separator))
                {
                    fileSavePath = fileSavePath + File.separator;
                }
                File baseFolder = new File(fileSavePath);
                // Rejects names that resolve outside the save folder, such as "..". The
                // IOException is caught below, and the request counts as failed.
                if (!isInside(baseFolder, new File(fileSavePath + fileName))
                        || !isInside(baseFolder, new File(fileSavePath + fileName_nosuffix)))
                {
                    throw new IOException("invalid task file name: " + fileName);
                }
                // Only the status string "200" proceeds. Any other reply leaves downloadPath null,
                // so the request is reported with a null path and false.
                if ("200".equals(OTSHttpClientManager.getSyncHttpClient().download(
                        OTSCTPEncryptionUtil.encodeUrl(downloadUrl), fileSavePath + fileName)))
                {
                    File zipFolder = new File(fileSavePath + fileName_nosuffix);
                    File tmpZipFile = new File(fileSavePath + fileName);
                    File tmpFile = new File(fileSavePath + fileName);
                    boolean upZipResult = ZipUtil.unZip(tmpFile.getAbsolutePath(), fileSavePath + fileName_nosuffix);
                    // After a successful unzip, the unpacked folder is removed and the zip path is
                    // kept as the result. When the unzip fails, the zip file itself is deleted and
                    // no path is recorded.
                    if (upZipResult)
                    {
                        deleteRecursive(zipFolder);
                        downloadPath = fileSavePath + fileName;
                    }
                    else
                    {
                        tmpZipFile.delete();
                    }
                }
                if (downloadPath != null)
                {
                    success.put(request, downloadPath);
                    downloadResult = true;
                }
            }
            catch (Exception e)
            {
                fail.add(downloadPath);
                OTSLog.e("", "111---task file download fail->" + e.getLocalizedMessage());
            }
            // i + 1 gives a 1-based count of the requests handled so far, and it is sent whether
            // the request succeeded or not.
            listener.onDownloading(request.getPlanid(), i + 1, downloadPath, downloadResult);
        }
        listener.onDownloadFinish(success);
    }

    private static boolean deleteRecursive(File directory)
    {
        return DownloadTaskManager.deleteRecursive(directory);
    }

    private static boolean isInside(File base, File target) throws IOException
    {
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/tasks2 from matching the base
        // /data/tasks.
        if (!basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

}
