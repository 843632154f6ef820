/*
 * Runs one automated case on its own thread. The constructor stamps fresh report file names onto
 * the CaseObject. run() then starts the optional eventlogger, monitor, packet-capture and
 * device-info side tasks, executes the case through a CaseExecutorImpl and waits for it. After
 * that it shuts the side tasks down and optionally uploads the report folder. The volatile
 * isCaseExecuteThreadFinish flag is shared with other threads: it starts true, turns false while
 * run() works and returns to true at its end, which is what waitForCaseExecuteThreadEnd() polls.
 * stopCaseExecuteThread() may come from another thread at any time, and clear() drops the
 * references once the case is done.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.callback.EngineProxy;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.lang.ref.WeakReference;

public class CaseExecutorThread extends Thread {
    /**
     * Held weakly so this thread does not keep the Context alive; context.get() can return null
     * once the Context is collected.
     */
    private WeakReference<Context> context = null;
    private CaseObject caseObject = null;
    private volatile CaseExecutorImpl caseExecutorImpl = null;
    private Looper mLooper = null;
    private AutoEngineManager manager = null;
    /**
     * True until run() begins, so waiting on a thread that was never started returns at once.
     */
    private volatile boolean isCaseExecuteThreadFinish = true;
    private volatile boolean stopRequested = false;

    private Handler reportUploadHandler;

    public CaseExecutorThread(Context context, CaseObject caseObject, Handler reportUploadHandler, AutoEngineManager manager) {
        this.context = new WeakReference<Context>(context);
        this.caseObject = caseObject;
        this.manager = manager;
        this.reportUploadHandler = reportUploadHandler;

        isCaseExecuteThreadFinish = true;
        // Runs after context is assigned because the device-info writer it may create needs
        // context.get(). Each construction stamps a new time into every report name.
        updateReportsExecuteTime(caseObject, System.currentTimeMillis());
    }

    public CaseObject getCaseObject() {
        return caseObject;
    }

    @Override
    public void run() {
        // A Looper is prepared only off the main thread. If this thread already has one,
        // Looper.prepare() throws, the error is logged and mLooper stays null, so no quit happens
        // at the end.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                Looper.prepare();
                mLooper = Looper.myLooper();
            } catch (Exception e) {
                OTSLog.e("", "111---ex-->" + e.getMessage());
            }
        }

        isCaseExecuteThreadFinish = false;

        caseExecutorImpl = new CaseExecutorImpl(context.get(), caseObject, manager);

        String eventloggerPath = null;
        if (caseObject.isEventlogger()) {
            // String.replace swaps every "summary" in the absolute path, e.g.
            // ".../P_C_E-T.summary.csv" becomes ".../P_C_E-T.eventlogger.csv"; the same string is
            // removed from EngineProxy again after the case.
            eventloggerPath = caseObject.getCaseAbstractReportFilePathAbsolute().replace("summary", "eventlogger");
            EngineProxy.getInstance().addEventloggerPath(eventloggerPath);
        }

        // start monitor task
        if (caseObject.isMonitorCase()) {
            caseObject.getMonitorCaseObject().startMonitorThread();
        }

        // start capture packet task
        if (caseObject.isCapturePacket()) {
            caseObject.getPcapExecuteObject().startPcapThread();
        }

        // start deviceinfo writer task
        if (caseObject.isDeviceInfo()) {
            caseObject.getDeviceInfoWriter().writeCsvFile();
        }

        // execute case
        caseExecutorImpl.executeCase();
        if (stopRequested) {
            caseExecutorImpl.stopTask();
        }

        // wait for the case execute thread end
        caseExecutorImpl.waitForThreadEnd();

        // wait for csv write thread end
        if (caseObject.isDeviceInfo()) {
            // The device-info writer gets a limit of 10000 for its thread to finish before monitor
            // and capture are stopped.
            caseObject.getDeviceInfoWriter().waitForWriterThreadEnd(10000);
        }

        if (caseObject.isMonitorCase()) {
            caseObject.getMonitorCaseObject().stopMonitorThread();
        }

        if (caseObject.isCapturePacket()) {
            caseObject.getPcapExecuteObject().stopPcapThread();
        }

        if (caseObject.isEventlogger()) {
            EngineProxy.getInstance().removeEventloggerPath(eventloggerPath);
        }

        // Upload comes last so the folder includes the monitor, capture and device-info files,
        // which were all placed under the case's output path.
        if (caseObject.isUploadReportAuto()) {
            EngineProxy.getInstance().uploadResultFolder(caseObject.getAppID(), caseObject.getCaseItem().getTaskitemname(), caseObject.getCaseReportOutputPath(), caseObject.getCaseReportZipPath(), true, reportUploadHandler, GlobalConfEngine.isDeleteSrcReportFile);
        }

        isCaseExecuteThreadFinish = true;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mLooper != null) {
                // Quitting before loop() makes loop() return right away, so run() ends instead of
                // waiting for messages.
                mLooper.quit();
                Looper.loop();
            }
        }
    }

    /**
     * true runs the case on this new thread. false calls run() directly, so the case blocks the
     * caller's thread, and the main-Looper check in run() then decides whether a Looper is
     * prepared.
     */
    public void startCaseExecuteThread(boolean isInThread) {
        if (isInThread) {
            this.start();
        } else {
            this.run();
        }

    }

    /**
     * Before run() has created the executor there is nothing to stop yet, so the request is
     * recorded and run() stops the case once started; otherwise the flag becomes true when run()
     * reaches its end.
     */
    public void stopCaseExecuteThread() {
        stopRequested = true;
        if (caseExecutorImpl != null) {
            caseExecutorImpl.stopTask();
        } else {
            isCaseExecuteThreadFinish = true;
        }
    }

    /**
     * @return the isCaseExecuteThreadFinish
     */
    public boolean isCaseExecuteThreadFinish() {
        return isCaseExecuteThreadFinish;
    }

    /**
     * Polls every 20 ms; an interrupt is swallowed and does not end the wait, so this returns only
     * once the flag is true.
     */
    public void waitForCaseExecuteThreadEnd() {
        while (!isCaseExecuteThreadFinish()) {
            try {
                Thread.sleep(20l);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * run() reads caseObject and context, so this belongs after the case has ended; afterwards
     * getCaseObject() returns null.
     */
    public void clear() {
        if (caseExecutorImpl != null) {
            caseExecutorImpl.clear();
            caseExecutorImpl = null;
        }
        caseObject = null;
        reportUploadHandler = null;
        context = null;
    }


    /**
     * Builds all report names from one prefix, planID_caseID_executeID-<formatted time>. E.g. with
     * output path /r and prefix P_C_E-T, the output path becomes /r/P_C_E-T, the summary file
     * /r/P_C_E-T/P_C_E-T.summary.csv and the detail file /r/P_C_E-T/P_C_E-T.detail.csv.
     */
    private void updateReportsExecuteTime(CaseObject caseObject, long time) {
        // 摘要文件
        String planID = caseObject.getPlanID();
        String executeID = caseObject.getExecuteID();
        String caseID = caseObject.getCaseItem().getBaseStandardNum();
        String caseAbstractReportOutputFileName = planID + "_" + caseID + "_" + executeID + "-" + DateFormater.format4(time) + ".summary.csv";

        String report_Suffix = planID + "_" + caseID + "_" + executeID + "-" + DateFormater.format4(time);
        // Appended to whatever path the CaseObject holds now, so every later path in this method
        // sits in the new per-run folder; another construction with the same object extends it
        // again.
        caseObject.setCaseReportOutputPath(caseObject.getCaseReportOutputPath() + File.separator + report_Suffix);

        // 明细文件
        String caseDetailReportOutputFileName = caseAbstractReportOutputFileName.replace(".summary.csv", ".detail.csv");

        caseObject.setCaseAbstractReportFilePathAbsolute(caseObject.getCaseReportOutputPath() + File.separator + caseAbstractReportOutputFileName);
        caseObject.setCaseDetailReportFilePathAbsolute(caseObject.getCaseReportOutputPath() + File.separator + caseDetailReportOutputFileName);

        // 为本次执行创建新的DevicewriteCsv对象
        if (caseObject.isDeviceInfo()) {
            String deviceInfoOutputFileName = planID + "_" + caseID + "_" + executeID + "-" + DateFormater.format4(time) + ".deviceinfo.csv";
            String deviceInfoOutputFilePath = caseObject.getCaseReportOutputPath() + File.separator + deviceInfoOutputFileName;
            // A fresh writer per run so its file carries this run's time.
            DevicewriteCsv deviceInfoWriter = new DevicewriteCsv(context.get(), deviceInfoOutputFilePath, caseObject.getLanguage());
            caseObject.setDeviceInfoWriter(deviceInfoWriter);
        }

        // 更新monitor任务
        if (caseObject.isMonitorCase()) {
            String monitorReportOutputFileName = planID + "_" + caseID + "_" + executeID + "-" + DateFormater.format4(time) + ".monitor.csv";
            String MonitorReportFilePath = caseObject.getCaseReportOutputPath() + File.separator + monitorReportOutputFileName;
            caseObject.getMonitorCaseObject().updateMonitorReportFilePath(MonitorReportFilePath);
        }

        // 更新抓包文件
        if (caseObject.isCapturePacket()) {
            // Capture gets two files, a detail and a summary, both in the per-run folder.
            String pcapDetailReportOutputFileName = planID + "_" + caseID + "_" + executeID + "-" + DateFormater.format4(time) + ".pcap.detail.csv";
            String pcapDetailReportOutputFilePath = caseObject.getCaseReportOutputPath() + File.separator + pcapDetailReportOutputFileName;
            String pcapAbstractReportOutputFileName = planID + "_" + caseID + "_" + executeID + "-" + DateFormater.format4(time) + ".pcap.summary.csv";
            String pcapAbstractReportOutputFilePath = caseObject.getCaseReportOutputPath() + File.separator + pcapAbstractReportOutputFileName;
            caseObject.getPcapExecuteObject().updatePcapReportFilePath(pcapDetailReportOutputFilePath, pcapAbstractReportOutputFilePath);
        }

    }

}
