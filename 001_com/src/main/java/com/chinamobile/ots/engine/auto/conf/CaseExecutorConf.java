/*
 * Process-wide holder of test-execution settings: a lazily created singleton with boolean switches
 * and a UI stay time that callers read and change through getters and setters. Any part of the
 * program that calls getInstance or init gets the same object, so a change made in one place is
 * seen everywhere else.
 */
package com.chinamobile.ots.engine.auto.conf;

import android.content.Context;

public class CaseExecutorConf {

    /**
     * volatile is required by the double-checked locking in getInstance, so that another thread
     * never sees a partly constructed instance.
     */
    private static volatile CaseExecutorConf instance = null;

    private boolean isUploadReportAuto = true;
    private boolean isUploadAnyNetwork = true;
    private boolean isCapturePacketWhenTesting= false;
    private boolean isMonitorWhenTesting= false;
    private boolean isDeviceInfoWhenTesting= true;
    private boolean isEventloggerWhenTesting= true;
    private boolean isCloseWhenFinish = false;
    /**
     * Defaults to 10. The unit is not defined in this class.
     */
    private int uiStayTime = 10;
    private boolean isRecordToDB = false;

    private CaseExecutorConf() {
    }

    public static CaseExecutorConf getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // instance from being created when two threads race past the first check.
        if (instance == null) {
            synchronized (CaseExecutorConf.class) {
                if (instance == null) {
                    instance = new CaseExecutorConf();
                }
            }
        }
        return instance;
    }

    /**
     * The context is ignored, and the shared instance is returned whatever is passed.
     */
    public CaseExecutorConf init(Context context) {
        return getInstance();
    }

    public void setUiStayTime(int uiStayTime) {
        this.uiStayTime = uiStayTime;
    }

    public int getUiStayTime() {
        return this.uiStayTime;
    }

    /**
     * This class has no setter for the flag, so it keeps its initial false.
     */
    public boolean isCloseWhenFinish() {
        return isCloseWhenFinish;
    }

    public boolean isUploadReportAuto() {
        return isUploadReportAuto;
    }

    public void setUploadReportAuto(boolean isUploadReportAuto) {
        this.isUploadReportAuto = isUploadReportAuto;
    }

    public boolean isUploadAnyNetwork() {
        return isUploadAnyNetwork;
    }

    public void setUploadAnyNetwork(boolean isUploadAnyNetwork) {
        this.isUploadAnyNetwork = isUploadAnyNetwork;
    }

    public boolean isCapturePacketWhenTesting() {
        return isCapturePacketWhenTesting;
    }

    public void setCapturePacketWhenTesting(boolean isCapturePacketWhenTesting) {
        this.isCapturePacketWhenTesting = isCapturePacketWhenTesting;
    }

    public boolean isMonitorWhenTesting() {
        return isMonitorWhenTesting;
    }

    public void setMonitorWhenTesting(boolean isMonitorWhenTesting) {
        this.isMonitorWhenTesting = isMonitorWhenTesting;
    }

    public boolean isDeviceInfoWhenTesting() {
        return isDeviceInfoWhenTesting;
    }

    public void setDeviceInfoWhenTesting(boolean isDeviceInfoWhenTesting) {
        this.isDeviceInfoWhenTesting = isDeviceInfoWhenTesting;
    }

    public boolean isRecordToDB() {
        return this.isRecordToDB;
    }

    public void setRecordToDB(boolean isRecordToDB) {
        this.isRecordToDB = isRecordToDB;
    }

    public boolean isEventloggerWhenTesting() {
        return isEventloggerWhenTesting;
    }

    public void setEventloggerWhenTesting(boolean isEventloggerWhenTesting) {
        this.isEventloggerWhenTesting = isEventloggerWhenTesting;
    }
}
