/*
 * Wraps the shared UploadManager behind a lazily created singleton. init builds a full
 * UploadConfig from DataCenter account values, device identity from EnvironmentInfo and the upload
 * directory, and registers an UploadInitialization listener. startUpload then refreshes only the
 * user id and report URL before it starts the upload thread. The isUploadStart flag keeps repeated
 * startUpload calls from launching the thread twice, until stopUpload clears it. close stops
 * uploads, releases the manager and drops the singleton, so the next getInstance returns a fresh
 * controller that must be initialised again.
 */
package com.chinamobile.ots.workflow.saga.upload;

import android.content.Context;

import com.chinamobile.ots.conf.OTSEngineConf;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.upload.UploadConfig;
import com.chinamobile.ots.saga.upload.UploadImmediateCallBack;
import com.chinamobile.ots.saga.upload.UploadManager;
import com.chinamobile.ots.workflow.saga.DataCenter;

import java.util.ArrayList;
import java.util.List;

public class UploadController {

    private static UploadController instance;
    // 避免重复启动
    private boolean isUploadStart=false;
    private Context mContext;

    private UploadController() {
    }

    /**
     * The second null check inside the lock stops a caller that waited on the lock from creating
     * another instance.
     */
    public static UploadController getInstance() {
        if (instance == null) {
            synchronized (UploadController.class) {
                if (instance == null) {
                    instance = new UploadController();
                }
            }
        }
        return instance;
    }

    /**
     * Clears isUploadStart so the next startUpload starts the thread again. Returns the singleton
     * so calls can be chained as getInstance().init(context).
     */
    public UploadController init(Context mContext){
        this.mContext = mContext;
        isUploadStart = false;
        UploadConfig cfg = new UploadConfig(true);
        cfg.setDebugCTPType(4);
        cfg.setUploadCodeURL(DataCenter.getInstance().getReportupload());
        cfg.setAppUID(DataCenter.getInstance().getUid());
        cfg.setProbeID(DataCenter.getInstance().getProbeid());
        cfg.setDefaultAppid(DataCenter.getInstance().getAppid());
        cfg.setDevImei(EnvironmentInfo.getInstance().getDeviceInfo().getImei());
        cfg.setDevMAC(EnvironmentInfo.getInstance().getDeviceInfo().getMac());
        cfg.setDevModel(EnvironmentInfo.getInstance().getDeviceInfo().getModel());
        cfg.setDevType("Mobile");
        cfg.setUploadDir(OTSDirManager
                .getFullPath(OTSDirManager.OTS_UPLOAD_DIR));
        // Under this engine flag the upload parameters are marked as not XML; otherwise the
        // config's default applies.
        if(OTSEngineConf.isMiGuSDK){
            cfg.setUploadParamIsXML(false);
        }
        UploadManager.getInstance().init(cfg, new UploadInitialization(mContext));
        return instance;
    }

    /**
     * Can be called repeatedly: it re-pushes the current uid and report URL each time, so account
     * changes in DataCenter reach the manager even while the thread is already running.
     */
    public void startUpload() {
        UploadConfig config = new UploadConfig();
        config.setAppUID(DataCenter.getInstance().getUid());
        config.setUploadCodeURL(DataCenter.getInstance().getReportupload());
        UploadManager.getInstance().updateUploadConfig(config,false);
        if(!isUploadStart){
            UploadManager.getInstance().startUploadThread();
            isUploadStart = true;
        }
    }

    public void stopUpload() {
        UploadManager.getInstance().stopUploadThreads();
        isUploadStart = false;
    }

    public void close() {
        stopUpload();
        UploadManager.getInstance().release();
        mContext = null;
        instance = null;
    }

    public void uploadResultFolder(String appid, String caseReportOutputPath,
                                   String caseReportZipPath, boolean isUploadInNewThread,
                                   boolean isDeleteSrcFile) {
        UploadManager.getInstance().putDirFiles2UploadDir(caseReportOutputPath,
                caseReportZipPath, isUploadInNewThread, isDeleteSrcFile, null,
                appid);
    }

    public void uploadResultFile(String appid, String caseReportOutputPath,
                                   String caseReportZipPath, boolean isUploadInNewThread,
                                 boolean isUploadAnyNW, boolean isDeleteScrFile) {
        // Wraps the single path in a list so both overloads feed the same putFile2UploadDir call.
        ArrayList<String> lists = new ArrayList<String>();
        lists.add(caseReportOutputPath);
        UploadManager.getInstance().putFile2UploadDir(lists,
                caseReportZipPath, isUploadInNewThread, isDeleteScrFile, null,
                appid,false);
    }


    public void uploadResultFile(String appid, List<String> caseReportOutputPath,
                                 String caseReportZipPath, boolean isUploadInNewThread,
                                 boolean isUploadAnyNW, boolean isDeleteScrFile) {
        UploadManager.getInstance().putFile2UploadDir(caseReportOutputPath,
                caseReportZipPath, isUploadInNewThread, isDeleteScrFile, null,
                appid,false);
    }

    public boolean uploadResultImmediately(String appid,
                                           ArrayList<String> fileFullpathList, boolean isDeleteAfterSucc,
                                           UploadImmediateCallBack listener){
        // Returns UploadManager's own result and passes the engine's version code along with the
        // files.
        return UploadManager.getInstance().uploadFileImmediate(fileFullpathList,
                appid, listener,isDeleteAfterSucc,true,OTSDirManager.OTS_VERSION_CODE);
    }
}
