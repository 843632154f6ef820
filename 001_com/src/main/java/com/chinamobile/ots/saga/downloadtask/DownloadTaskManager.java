/*
 * Entry point for downloading task packages in the background, plus a helper for deleting a file
 * tree. downloadTask returns at once; a new thread runs DownloadTaskRunnable, so all listener
 * callbacks arrive on that thread rather than the caller's.
 */
package com.chinamobile.ots.saga.downloadtask;

import com.chinamobile.ots.saga.downloadtask.listener.IDownloadTaskListener;

import java.io.File;
import java.util.ArrayList;

public class DownloadTaskManager
{
    /**
     * 根据任务请求集合进行下载
     *
     * @param requests
     *            任务集合
     * @param listener
     *            下载回调
     */
    public static void downloadTask(String uid,String probeId,String savePath,ArrayList requests,IDownloadTaskListener listener)
    {
        new Thread(new DownloadTaskRunnable(requests,listener,uid,probeId,savePath)).start();
    }

    /**
     * Deletes depth-first, with children going first. The first child that fails to delete stops
     * the walk and returns false, leaving the remaining entries in place. A plain file or an empty
     * folder is simply deleted.
     */
    static boolean deleteRecursive(File directory)
    {

        boolean result = false;
        if (directory.isDirectory()) // 判断是否是一个目录
        {
            for (String path : directory.list()) // 遍历目录内容
            {
                result = deleteRecursive(new File(directory, path)); // 递归删除内容

                if (!result) // 如果在删除内容时发生错误则直接返回false
                    return false;
            }
        }

        result = directory.delete(); // 删除空目录
        return result;
    }

}
