/*
 * Wires the login workflow into the shared LoginManager. getInstance lazily creates one
 * process-wide controller, and init stores the engine init info and hands a new
 * LoginInitialization to LoginManager as its callback. login, logout and close then delegate to
 * that manager. init must run before login, because the success handler reads the stored init
 * info. close releases the manager and the callback, then clears the singleton so the next
 * getInstance builds a fresh controller.
 */
package com.chinamobile.ots.workflow.saga.login;

import com.chinamobile.ots.conf.OTSEngineConf;
import com.chinamobile.ots.conf.OTSEngineInitInfo;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.login.listener.LoginListener;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.workflow.saga.license.LicenseController;

/**
 * 登录
 */
public class LoginController {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built controller.
     */
    private static volatile LoginController instance;
    private LoginInitialization loginInitialization;

    private OTSEngineInitInfo mInitInfo;

    public static LoginController getInstance() {
        if (instance == null) {
            synchronized (LoginController.class) {
                if (instance == null) {
                    instance = new LoginController();
                }
            }
        }
        return instance;
    }

    private LoginController() {
    }

    public LoginController init(final OTSEngineInitInfo initinfo) {

        mInitInfo = initinfo;
        loginInitialization = new LoginInitialization();
        LoginManager.getInstance().init(loginInitialization);
        // Returns the shared instance so that calls can be chained, as in
        // getInstance().init(info).login().
        return instance;
    }

    public void login() {
        // The heartbeat and license-check switches are read from OTSEngineConf on each call, so a
        // change to them takes effect at the next login.
        LoginManager.getInstance().login(OTSEngineConf.isHeartbeat, OTSEngineConf.isCheckLicense, loginListener);
    }

    public void logout() {
        LoginManager.getInstance().logout();
    }

    public void close() {
        LoginManager.getInstance().close();
        if (loginInitialization != null) {
            loginInitialization.close();
        }
        instance = null;
    }

    private LoginListener loginListener = new LoginListener() {

        @Override
        public void onRelogin() {
        }

        @Override
        public void onLoginSuccess() {
            // Automatic license registration runs only when init has stored init info and the
            // engine is configured for the MiGu SDK; otherwise a successful login does nothing
            // here.
            if (mInitInfo != null && OTSEngineConf.isMiGuSDK) {
                OTSLog.e("", "111---loginsuccess--sendregister");
                LicenseController.getInstance().registerCTPAuto(mInitInfo);
            }
        }

        @Override
        public void onLoginFailure(String exception) {

        }

        @Override
        public void loginResonse(int state, String msg) {
        }
    };

}
