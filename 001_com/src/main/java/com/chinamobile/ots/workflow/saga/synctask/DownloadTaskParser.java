/*
 * Turns downloaded third-party task archives and task folders into DownloadTaskObject records.
 * After a download, each zip is unzipped into a folder beside it, the zip is deleted, and the new
 * folder is read. A scan reads every entry of a folder in the same way. Reading a task folder
 * collects the absolute paths of the files in its case subfolder and parses its task.conf JSON
 * with Gson into a DownloadTaskConf.
 */
package com.chinamobile.ots.workflow.saga.synctask;

import com.chinamobile.ots.saga.downloadtask.DownloadTaskRequest;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.workflow.saga.DataCenter;
import com.chinamobile.ots.workflow.saga.synctask.bean.DownloadTaskConf;
import com.chinamobile.ots.workflow.saga.synctask.bean.DownloadTaskObject;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadTaskParser {
    public DownloadTaskParser() {

    }

    /**
     * Produces one object per entry whose archive unzips, in the map's iteration order. Plan id and
     * name come from the request rather than the folder name.
     */
    public List<DownloadTaskObject> parseFileToTaskObject(Map<DownloadTaskRequest, String> downloadTaskMap) {
        Iterator<Map.Entry<DownloadTaskRequest, String>> iter = downloadTaskMap.entrySet().iterator();
        List<DownloadTaskObject> taskObjects = new ArrayList<DownloadTaskObject>();
        while (iter.hasNext()) {
            Map.Entry<DownloadTaskRequest, String> entry = iter.next();
            // 测试计划的ID,Name
            DownloadTaskRequest dtr = entry.getKey();
            String filepath = entry.getValue();
            // 开始解压文件
            String unzipTaskPath = unzipTaskFile(filepath);
            // A task whose archive did not unzip is left out.
            if (unzipTaskPath != null) {
                taskObjects.add(parseTaskFolder(unzipTaskPath, dtr.getPlanid(), dtr.getName()));
            }
        }
        return taskObjects;
    }

    /**
     * 任务检测，获取第三方任务下载目录下的所有测试任务
     */
    public List<DownloadTaskObject> parseTaskFolder() {
        return parseTaskFolder(DataCenter.getInstance().getThirdPartyTaskDownloadPath());
    }

    /**
     * 任务检测，获取当前文件夹内的所有测试任务
     *
     * @param folderPath 任务所在文件夹
     */
    public List<DownloadTaskObject> parseTaskFolder(String folderPath) {
        List<DownloadTaskObject> taskObjects;
        // An empty path gives null, whereas a path that is not a readable directory gives an empty
        // list, because listFiles then returns null.
        if (TextUtils.isEmpty(folderPath)) {
            taskObjects = null;
        } else {
            File taskFolder = new File(folderPath);
            // 这个目录下的所有测试任务文件夹
            File[] taskFiles = taskFolder.listFiles();
            taskObjects = new ArrayList<DownloadTaskObject>();
            if (taskFiles == null) {
                return taskObjects;
            }
            for (File f : taskFiles) {
                // An empty plan ID and name make the private parser take both from the entry's
                // folder name. Entries are not filtered to directories, so a plain file is parsed
                // too, and it yields an object with no cases.
                DownloadTaskObject taskObj = parseTaskFolder(f.getAbsolutePath(), "", "");
                if (taskObj != null) {
                    taskObjects.add(taskObj);
                }
            }
        }

        return taskObjects;
    }

    /**
     * 任务解压
     *
     * @param taskFilePath zip包路径
     * @return the unzip folder, or null when the archive did not unzip
     */
    private String unzipTaskFile(String taskFilePath) {
        File taskFile = new File(taskFilePath);
        // 解压到该目录下
        String plan_unzip_path = taskFile.getParent();
        // For example, /d/tasks/plan7.zip unzips into /d/tasks/plan7. String.replace removes every
        // ".zip" in the name, not only a trailing one.
        String fileName = taskFile.getName().replace(".zip", "");
        plan_unzip_path += File.separator + fileName;
        //解压完成之后删除zip包
        if (ZipUtil.unZip(taskFile.getAbsolutePath(), plan_unzip_path)) {
            // The zip is deleted only after a successful unzip, so a failed archive stays on disk.
            // The result of delete is not checked.
            taskFile.delete();
            return plan_unzip_path;
        }
        return null;
    }

    /**
     * 解析当前目录下的Task任务<br>
     *
     * @param taskUnzipFath 解压后的任务目录
     * @see DownloadTaskObject
     */
    private DownloadTaskObject parseTaskFolder(String taskUnzipFath, String planID, String planName) {
        DownloadTaskObject dtObject = null;
        if (!TextUtils.isEmpty(taskUnzipFath)) {
            //测试计划ID
            if (TextUtils.isEmpty(planID)) {
                // For example, /d/tasks/plan7 gives plan7 as both the ID and the name. Only "/" is
                // searched, so a path without a slash is used whole.
                planID = taskUnzipFath.substring(taskUnzipFath.lastIndexOf("/") + 1);
                planName = planID;
            }
            File tasksubFolderCase = new File(taskUnzipFath + "/case");
            File[] taskCaseList = tasksubFolderCase.listFiles();
            // listFiles returns null when the case folder is missing or is not a directory, and
            // that becomes an empty case list.
            List<File> caseFilelist = taskCaseList == null ? new ArrayList<File>() : Arrays.asList(taskCaseList);
            List<String> casePathlist = new ArrayList<String>();
            for (File f : caseFilelist) {
                casePathlist.add(f.getAbsolutePath());
            }
            String taskconf = FileUtils.ReadFile(taskUnzipFath + "/" + "task.conf", null);
            OTSLog.e("", "111-----taskconf-->" + taskconf);
            DownloadTaskConf planConf = null;
            // planConf stays null when task.conf reads as empty. Gson throws on malformed JSON,
            // and that exception leaves this method.
            if (!TextUtils.isEmpty(taskconf)) {
                Gson gson = new Gson();
                planConf = gson.fromJson(taskconf, DownloadTaskConf.class);
            }
            // The object is built even when the case list is empty and the conf is null, so
            // callers have to null-check getPlanConf.
            dtObject = new DownloadTaskObject();
            dtObject.setPlanID(planID);
            dtObject.setPlanName(planName);
            dtObject.setPlanFilePath(taskUnzipFath);
            dtObject.setCaselist(casePathlist);
            dtObject.setPlanConf(planConf);
        }
        return dtObject;
    }
}
