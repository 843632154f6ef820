/*
 * Acts as the splash screen. After a 1.5-second delay it tries to log in with saved credentials,
 * then hands off to MainActivity. On success, login (task type 7) stores the user type and id and
 * starts the account-info task (type 9), whose success opens MainActivity and marks the user
 * logged in. Missing credentials, or an error from either task, open MainActivity directly. Each
 * task id is -1 while no task of that kind is pending, which stops duplicate requests.
 */
package com.example.datiba.servey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.cmcc.datiba.activity.BaseActivity;
import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.activity.MainActivity;
import com.cmcc.datiba.bean.UserInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.datiba.utils.encrypt.Base64;
import com.cmcc.framework.log.LogTracer;

import java.io.File;

/**
 * 启动页
 */
public class LaunchActivity extends BaseActivity implements DTBEngineListener {
    private static final String TAG = LaunchActivity.class.getSimpleName();
    private int mLoginTaskId = -1;
    private int mGetUserInfoTaskId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launch);

        startAutoLogin();
    }

    /**
     * 自动登录
     */
    private void startAutoLogin() {
        Handler handler = new Handler();
        // The Handler is created on the thread running onCreate, so the delayed work runs on that
        // same thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String userName = AppSettingManager.readUserName(LaunchActivity.this);
                String password = AppSettingManager.readPassword(LaunchActivity.this);
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    LogTracer.printLogLevelDebug(TAG, "userName or password is null!");
                    startActivity(MainActivity.class);
                } else {
                    doLogin(userName, password);
                }
                // The first-launch check runs on both branches, so the ots directory is cleared
                // whether or not credentials exist.
                if (AppSettingManager.readIsFirstLaunch(LaunchActivity.this)) {
                    deleteOTSDirectory();
                    AppSettingManager.saveIsFirstLaunch(LaunchActivity.this, false);
                }
            }
        }, 1500);
    }


    /**
     * 删除ots目录
     */
    private void deleteOTSDirectory() {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ots";
        File file = new File(filePath);
        if (file.exists()) {
            delete(file);
        }
    }

    /**
     * Recursive and depth-first: a file is deleted directly, and a directory has its children
     * deleted before itself. An empty or unlistable directory is deleted at once. Anything that is
     * neither a file nor a directory is left alone.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    private void doLogin(String userName, String password) {
        if (mLoginTaskId == -1) {
            // Only the user name is Base64-encoded before being sent; the password goes to the
            // engine exactly as it was read.
            String userName1 = new String(Base64.encode(userName.getBytes()));
            mLoginTaskId = DTBTaskEngine.getInstance().doLogin(userName1, password, this);
            LogTracer.printLogLevelDebug(TAG, "LoginTask started!");
        }
    }

    private void startGetUserInfoTask(String uid, String userType) {
        if (mGetUserInfoTaskId == -1) {
            mGetUserInfoTaskId = DTBTaskEngine.getInstance().doGetAccountInfoTask(uid, userType, this);
            LogTracer.printLogLevelDebug(TAG, "startGetUserInfoTask!");
        }
    }

    @Override
    public void onDTBEngineInProgress(int taskType, Object processingData) {
    }

    @Override
    public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
        // 9: account info task, 7: login task
        if (taskType == 9) {
            mGetUserInfoTaskId = -1;
            startActivity(MainActivity.class);
            DaTiBaApplication.getUserInfo().setLogin(true);
        } else if (taskType == 7) {
            mLoginTaskId = -1;
            MATrackHelper.onEvent(LaunchActivity.this, "login_success");
            UserInfo userInfo = (UserInfo) extraData;
            String userId = userInfo.getUserId();
            String utype = userInfo.getUserType();
            DaTiBaApplication.getUserInfo().setUserType(utype);
            AppSettingManager.saveUserType(this, utype);
            AppSettingManager.saveUserId(this, userId);
            // Login success continues the chain instead of opening MainActivity, so navigation
            // waits for the account-info result.
            startGetUserInfoTask(userId, utype);
        }
    }

    @Override
    public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
        if (taskType == 9) {
            mGetUserInfoTaskId = -1;
        } else if (taskType == 7) {
            MATrackHelper.onEvent(LaunchActivity.this, "login_failed");
            mLoginTaskId = -1;
        }
        // Navigation happens for any failed task type, so one error ends the chain and leaves the
        // splash screen.
        startActivity(MainActivity.class);
    }

    /**
     * Every navigation path from this screen also finishes it, which keeps the splash off the back
     * stack.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        finish();
    }
}
