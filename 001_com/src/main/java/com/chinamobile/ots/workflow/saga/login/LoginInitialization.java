/*
 * Answers LoginManager's callbacks during login. Identity values are read from DataCenter on each
 * call. The license, heartbeat and upload steps are forwarded to their own controllers. Each
 * Obtain method copies one value returned by the login into DataCenter, where other workflows read
 * it. The class keeps no state of its own, so every instance behaves the same and DataCenter is
 * the only shared store.
 */
package com.chinamobile.ots.workflow.saga.login;

import android.util.Log;

import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.login.callback.ILoginCallback;
import com.chinamobile.ots.workflow.saga.DataCenter;
import com.chinamobile.ots.workflow.saga.heartbeat.HeartbeatController;
import com.chinamobile.ots.workflow.saga.license.LicenseController;
import com.chinamobile.ots.workflow.saga.upload.UploadController;

public class LoginInitialization implements ILoginCallback {

    public LoginInitialization() {
    }

    public void close() {

    }

    @Override
    public String getUid() {
        // Read from DataCenter on every call rather than cached, so a value changed after init is
        // used by the next login.
        return DataCenter.getInstance().getUid();
    }

    @Override
    public String getProbeId() {
        return DataCenter.getInstance().getProbeid();
    }

    @Override
    public String getOrgId() {
        return DataCenter.getInstance().getOrgid();
    }

    @Override
    public String getLicenseId() {
        return "";
    }

    @Override
    public String getChannel() {
        return DataCenter.getInstance().getChannel();
    }

    @Override
    public String getHav() {
        return DataCenter.getInstance().getAppVersion();
    }

    @Override
    public void applyLicense() {
        // A new register request is built for each call, with only the project code set. The true
        // flag and the null listener are passed as they are to LicenseController.registerCTP.
        OTSRegister register = new OTSRegister();
        register.setProjectCode("android");
        LicenseController.getInstance().registerCTP(register, true, null);// 获取license
    }

    @Override
    public void startHeartbeat() {
        HeartbeatController.getInstance().startHeartbeat();// 启动心跳
    }

    @Override
    public void stopHeartbeat() {
        // Stopping is delegated to the same HeartbeatController singleton that startHeartbeat
        // uses, so both act on one heartbeat.
        HeartbeatController.getInstance().stopHeartbeat();
    }

    @Override
    public void startUploadModel() {
        Log.e("", "111----start Upload");
        UploadController.getInstance().startUpload();// 登录成功后的后续流程
    }

    @Override
    public void checkLicenseState(String licenseKey) {
        // Exceptions from the license check are caught and printed, so a failing check does not
        // propagate back into LoginManager's login flow.
        try {
            LicenseController.getInstance().checkLicenseState(licenseKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ObtainAuthcookie(String authcookie) {
        // Each Obtain method stores its value exactly as received and overwrites the previous one.
        // No null or empty check is made before storing.
        DataCenter.getInstance().setAuthcookie(authcookie);
    }

    @Override
    public void ObtainLoginstatus(String loginstatus) {
        DataCenter.getInstance().setLoginstatus(loginstatus);
    }

    @Override
    public void ObtainPubIP(String pubIP) {
        DataCenter.getInstance().setPubIP(pubIP);
    }

    @Override
    public void ObtainSync_adrs(String sync_adrs) {
        DataCenter.getInstance().setSync_adrs(sync_adrs);
    }

    @Override
    public void ObtainReportupload(String reportupload) {
        DataCenter.getInstance().setReportupload(reportupload);
    }

    @Override
    public void ObtainOrgidstate(String orgidstate) {
        DataCenter.getInstance().setOrgidstate(orgidstate);
    }

    @Override
    public void ObtainLicstate(String licstate) {
        DataCenter.getInstance().setLicstate(licstate);
    }

    @Override
    public void ObtainUidstate(String uidstate) {
        DataCenter.getInstance().setUidstate(uidstate);
    }

}
