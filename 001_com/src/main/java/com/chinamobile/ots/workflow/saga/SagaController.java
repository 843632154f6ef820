/*
 * Wires the SDK's workflow controllers together and gives one entry point for login, heartbeat,
 * licence registration, case syncing and user-info publishing. The constructor initialises the
 * login, heartbeat, licence, case-sync and upload singletons and keeps references to three of
 * them. Later calls delegate to those references or to the licence singleton. login() first makes
 * sure a uid exists, registering when DataCenter has none. After close() the kept references are
 * null, so calling login, logout, the heartbeat methods or syncCases on the same object throws a
 * NullPointerException.
 */
package com.chinamobile.ots.workflow.saga;

import android.content.Context;

import com.chinamobile.ots.conf.OTSEngineInitInfo;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.workflow.saga.heartbeat.HeartbeatController;
import com.chinamobile.ots.workflow.saga.license.LicenseController;
import com.chinamobile.ots.workflow.saga.login.LoginController;
import com.chinamobile.ots.workflow.saga.synccase.SynccasesController;
import com.chinamobile.ots.workflow.saga.upload.UploadController;

/**
 * 协同中心，负责协调各个保障模块（更新设备信息、登录/退出、心跳保持、注册信息获取、共享信息获取、用例值守、等）之间的信息传递及保持
 * 
 */
public class SagaController
{
    private LoginController loginController;

    private HeartbeatController heartbeatController;

    private SynccasesController synccasesController;

    private OTSEngineInitInfo mInitInfo;

    /**
     * mInitInfo must be non-null, since its app id is read here for case syncing; the context goes
     * only to the upload controller.
     */
    public SagaController(Context mContext, OTSEngineInitInfo mInitInfo)
    {
        this.mInitInfo = mInitInfo;
        loginController = LoginController.getInstance().init(mInitInfo);
        heartbeatController = HeartbeatController.getInstance().init();
        LicenseController.getInstance().init();
        synccasesController = SynccasesController.getInstance().init(mInitInfo.getAppID());
        UploadController.getInstance().init(mContext);
    }

    /**
     * 登陆
     */
    public void login()
    {
    	// An empty uid means no registration has been stored, so a forced registration with
    	// project code android runs before logging in.
    	String uid = DataCenter.getInstance().getUid();
    	if(TextUtils.isEmpty(uid)){
    		OTSRegister reg=new OTSRegister();
    		reg.setProjectCode("android");
    		// Login runs inside both callbacks. It therefore happens after registration finishes
    		// rather than during this call, and it goes ahead even when registration fails.
    		LicenseController.getInstance().registerCTP(reg,true, new LicenseListener() {
				
				@Override
				public void onSuccess(String result) {
					loginController.login();
				}
				
				@Override
				public void onFailure(String reason) {
					loginController.login();
				}
			});
    	}else{
    		// A stored uid skips registration and logs in directly.
    		loginController.login();
    	}
    }

    /**
     * 退出登陆
     */
    public void logout()
    {
        loginController.logout();
    }

    /**
     * 释放资源
     */
    public void close()
    {
        // Logs out first, while the login controller still exists. The upload controller is closed
        // through its singleton because no reference to it is kept.
        logout();
        loginController.close();
        heartbeatController.close();
        loginController.close();
        synccasesController.close();
        UploadController.getInstance().close();

        loginController = null;
        heartbeatController = null;
        loginController = null;
        synccasesController = null;
    }

    /**
     * 开始心跳
     */
    public void startHeartbeat()
    {
        heartbeatController.startHeartbeat();
    }

    /**
     * 停止心跳
     */
    public void stopHeartbeat()
    {
        heartbeatController.stopHeartbeat();
    }

    /**
     * 心跳是否启动
     * 
     * @return：true表示心跳已经启动，false表示心跳没启动
     */
    public boolean isHeartbeat()
    {
        return heartbeatController.isHeartbeat();
    }

    /**
     * 注册获取授权cookie
     */
    public void registerCTP(OTSRegister registerInfo, boolean isForceRegister, LicenseListener listener)
    {
        // Unlike login(), this passes the caller's register info and force flag through unchanged.
        LicenseController.getInstance().registerCTP(registerInfo, isForceRegister, listener);
    }

    /**
     * 下载更新用例
     */
    public void syncCases(SynccasesResultListener listener)
    {
        synccasesController.doSyncCases(listener);
    }

    /**
     * 保存注册信息
     */
    public void saveRegisterInfo()
    {
        // The last registration is fetched up front but only used in the else branch, when the
        // init info has no phone number.
        OTSRegister registerInfo = LicenseController.getInstance().getLastRegisterInfo();
        // The engine init info takes priority when it carries a non-empty phone number: its phone,
        // province, city, description and role are then copied into the third-party user info.
        if (mInitInfo != null && (!TextUtils.isEmpty(mInitInfo.getPhoneNum())
                || !TextUtils.isEmpty(mInitInfo.getPhoneNum()) || !TextUtils.isEmpty(mInitInfo.getPhoneNum())))
        {
            if (mInitInfo != null && (!TextUtils.isEmpty(mInitInfo.getPhoneNum())
                    || !TextUtils.isEmpty(mInitInfo.getPhoneNum()) || !TextUtils.isEmpty(mInitInfo.getPhoneNum())))
            {
                EnvironmentInfo.getInstance().getThirdPartUserInfo()
                        .setPhoneNum(mInitInfo == null ? "N/A" : mInitInfo.getPhoneNum());
                EnvironmentInfo.getInstance().getThirdPartUserInfo()
                        .setProvince(mInitInfo == null ? "N/A" : mInitInfo.getProvince());
                EnvironmentInfo.getInstance().getThirdPartUserInfo()
                        .setCity(mInitInfo == null ? "N/A" : mInitInfo.getCity());
                EnvironmentInfo.getInstance().getThirdPartUserInfo()
                        .setDescription(mInitInfo == null ? "N/A" : mInitInfo.getDescription());
                EnvironmentInfo.getInstance().getThirdPartUserInfo()
                        .setUserRole(mInitInfo == null ? "N/A" : mInitInfo.getUserRole());
            }
        } else
        {
            // Otherwise the values come from the last registration. For example, with no phone in
            // the init info and no prior registration, all five fields become N/A.
            EnvironmentInfo.getInstance().getThirdPartUserInfo()
                    .setPhoneNum(registerInfo == null ? "N/A" : registerInfo.getPhoneNum());
            EnvironmentInfo.getInstance().getThirdPartUserInfo()
                    .setProvince(registerInfo == null ? "N/A" : registerInfo.getProvince());
            EnvironmentInfo.getInstance().getThirdPartUserInfo()
                    .setCity(registerInfo == null ? "N/A" : registerInfo.getCity());
            EnvironmentInfo.getInstance().getThirdPartUserInfo()
                    .setDescription(registerInfo == null ? "N/A" : registerInfo.getDescription());
            EnvironmentInfo.getInstance().getThirdPartUserInfo()
                    .setUserRole(registerInfo == null ? "N/A" : registerInfo.getUserRole());
        }
    }

    public OTSRegister getLastRegisterInfo()
    {
        // Returns null instead of throwing when the licence singleton is absent.
        return LicenseController.getInstance() == null ? null : LicenseController.getInstance().getLastRegisterInfo();
    }

	public void queryLicenseGroup(LicenseListener listener) {
		// Delegates directly; the result arrives only through the listener.
		LicenseController.getInstance().queryLicenseGroup(listener);
	}
}
