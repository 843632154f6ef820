/*
 * Forwards engine requests (event-logger path registration, result uploads, and reads of the uid,
 * probe id and auth cookie) to one IEngineCallback held by a lazily created process-wide
 * singleton. GlobalConfEngine.init installs the callback through setCallback, and every later call
 * on the proxy is handed straight to it, returning its value unchanged.
 */
package com.chinamobile.ots.engine.callback;

import android.os.Handler;

/**
 * 引擎的代理，用于处理引擎和Server端的交互
 * 
 */
public class EngineProxy
{
    private static EngineProxy instance = null;

    /**
     * Null until setCallback runs; each forwarding method below dereferences it, so calling one of
     * them first throws NullPointerException.
     */
    public IEngineCallback callback;

    public static EngineProxy getInstance()
    {
        // The unsynchronized check skips locking once the instance exists; the second check inside
        // the lock stops two threads that both saw null from each creating one.
        if (instance == null)
        {
            synchronized (EngineProxy.class)
            {
                if (instance == null)
                {
                    instance = new EngineProxy();
                }
            }
        }
        return instance;
    }

    private EngineProxy()
    {

    }

    /**
     * 设置代理job执行的具体引擎
     * 
     * @param callback
     */
    public void setCallback(IEngineCallback callback) {
        this.callback = callback;
    }

    public void addEventloggerPath(String eventloggerPath) {
		callback.addEventloggerPath(eventloggerPath);
	}

	public void removeEventloggerPath(String eventloggerPath) {
		callback.removeEventloggerPath(eventloggerPath);
	}

    public void uploadResultFolder(String appid, String taskItemName,
            String caseReportOutputPath, String caseReportZipPath,
            boolean isUploadInNewThread, Handler receiveHandler,
            boolean isDeleteSrcFile)
    {
        callback.uploadResultFolder(appid, taskItemName, caseReportOutputPath,
                caseReportZipPath, isUploadInNewThread, receiveHandler,
                isDeleteSrcFile);
    }

    public void uploadResult(String appid, String testType,
            String caseReportOutputPath, String caseReportZipPath,
            boolean isUploadInNewThread, boolean isUploadAnyNW,
            boolean isDeleteScrFile)
    {
        callback.uploadResult(appid, testType, caseReportOutputPath,
                caseReportZipPath, isUploadInNewThread, isUploadAnyNW,
                isDeleteScrFile);
    }

    public String getUid()
    {
        return callback.getUid();
    }

    public String getProbeid()
    {
        return callback.getProbeid();
    }

    public String getAuthcookie()
    {
        return callback.getAuthcookie();
    }

}
