/*
 * Signs a user in with two chained engine tasks and then opens the main screen. The login button's
 * listener checks that name and password are filled in; doLogin then Base64-encodes both and
 * starts the login task. That task's success callback stores the user's id, type, name and encoded
 * password in the settings and starts the account-info task. The account-info callback marks the
 * user logged in, opens MainActivity, sets RESULT_OK and closes this screen. Each task-id field
 * holds -1 while no task of that kind runs, which keeps a task from starting twice and lets
 * onDestroy cancel only live ones.
 */
package com.cmcc.datiba.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.datiba.bean.UserInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.datiba.utils.encrypt.Base64;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

/**
 * 用户登录,注册页面
 *
 */
public class LoginActivity extends BaseActivity implements DTBEngineListener,
        View.OnClickListener {

    /**
     * Screen size in pixels, overwritten from the display metrics each time findViews runs; 240 by
     * 480 is what it holds before any login screen has been created.
     */
    public static int width = 240, height = 480;

    private EditText mEditTextUserName = null;
    private EditText mEditTextPassword = null;
    /*登录taskid*/
    private int mLoginTaskId = -1;
    /*获取用户信息taskid*/
    private int mGetUserInfoTaskId = -1;
    /**
     * Created by doLogin and kept open across both tasks; it is dismissed only when the
     * account-info task ends or a task fails.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Assigned only when the debug panel is set up, so changeServer may only run in that mode.
     */
    private EditText mEditTextIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // Keeps the keyboard closed when the screen opens, even though a text field may take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Views must be found before initData, which writes the saved name into the name field.
        findViews();
        initData();

        // In debug builds the server-address panel is shown and filled with the last address used.
        // That address is applied at once, so the login request goes to it.
        if (DaTiBaApplication.IS_DEBUG){
            findViewById(R.id.debug_ip).setVisibility(View.VISIBLE);
            mEditTextIp = (EditText)findViewById(R.id.editText_ip);
            findViewById(R.id.button_ip).setOnClickListener(this);
            mEditTextIp.setText(AppSettingManager.readLastLoginIp(this));
            changeServer();
        }
    }

    private void initData() {
        setUserName();
    }

    /**
     * 设置显示用户名
     */
    private void setUserName() {
        // Prefills the name saved after the last successful login; an empty or missing value
        // leaves the field as the layout has it.
        String name = AppSettingManager.readUserName(this);
        if (!TextUtils.isEmpty(name)) {
            mEditTextUserName.setText(name);
        }
    }

    /**
     * Does nothing before the first login attempt, when no dialog has been created yet.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Starts the login task only when none is running (id -1), so repeated taps while waiting are
     * ignored. Name and password are sent Base64-encoded, e.g. "ab" becomes "YWI=". The returned
     * id is what the callbacks reset and onDestroy cancels.
     */
    private void doLogin(String name, String password) {

        if (mLoginTaskId == -1) {
            String base64Name = new String(Base64.encode(name.getBytes()));
            String base64Password = new String(Base64.encode(password.getBytes()));
            // This overload gives an indeterminate spinner that the user cannot cancel, so it
            // stays until dismissDialog.
            mProgressDialog = ProgressDialog.show(LoginActivity.this, null,
                    getString(R.string.dialog_progress_loging_in), true);

            mLoginTaskId = DTBTaskEngine.getInstance().doLogin(base64Name, base64Password,
                    LoginActivity.this);
            LogTracer.printLogLevelDebug(BaseActivity.TAG, "LoginTask started!");

            // Request-time and login-start events go to both analytics helpers; the matching end
            // events are sent only when the account-info task succeeds.
            MATrackHelper.onEventLoginRequestTime(LoginActivity.this);
            MATrackHelper.onLoginStart(LoginActivity.this);
            //百度埋点
            BaiduDataStatisticsHelper.getInstance(LoginActivity.this)
                    .onEventLoginRequestTime(LoginActivity.this);
            BaiduDataStatisticsHelper.getInstance(LoginActivity.this)
                    .onLoginStart(LoginActivity.this);
        }
    }

    /**
     * Starts the account-info task for the id and type the login returned, guarded by its own -1
     * sentinel in the same way as doLogin.
     */
    private void startGetUserInfoTask(String uid, String type) {
        if (mGetUserInfoTaskId == -1) {
            mGetUserInfoTaskId = DTBTaskEngine.getInstance().doGetAccountInfoTask(uid, type, this);
            LogTracer.printLogLevelDebug(BaseActivity.TAG, "startGetUserInfoTask!");
        }
    }

    /**
     * Engine callback shared by both tasks; taskType tells them apart.
     */
    @Override
    public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
        LogTracer.printLogLevelDebug(BaseActivity.TAG, "onDTBEngineSucceed");

        // 7: 登录任务
        if (taskType == 7) {
            // Cleared first so the finished login no longer counts as running and onDestroy will
            // not try to cancel it.
            mLoginTaskId = -1;
            MATrackHelper.onEventLoginSuccess(LoginActivity.this);
            //百度埋点
            BaiduDataStatisticsHelper.getInstance(LoginActivity.this)
                    .onEventLoginSuccess(LoginActivity.this);

            // For the login task the engine passes the signed-in user as extraData; any other type
            // here would throw ClassCastException.
            UserInfo userInfo = (UserInfo) extraData;

            String userId = userInfo.getUserId();
            String utype = userInfo.getUserType();

            // The type goes both to the application's in-memory user and to the settings.
            DaTiBaApplication.getUserInfo().setUserType(utype);
            AppSettingManager.saveUserType(this, utype);
            AppSettingManager.saveUserId(this, userId);
            // the login name, which the next start logs in with and this screen shows again
            AppSettingManager.saveUserName(this, mEditTextUserName.getText().toString());
            // 保存当前用户Base64编码后的密码
            String base64Password = new String(Base64.encode(mEditTextPassword
                    .getText().toString().getBytes()));
            // Stores the same Base64 form that doLogin sent, computed again from the password
            // field.
            AppSettingManager.savePassword(this, base64Password);

            // The progress dialog stays up; it is dismissed only when this second task ends.
            startGetUserInfoTask(userId, utype);

        // 9: 获取用户信息任务
        } else if (taskType == 9) {
            mGetUserInfoTaskId = -1;
            // Only a successful account-info task marks the user logged in.
            DaTiBaApplication.getUserInfo().setLogin(true);

            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            this.startActivity(intent);
            dismissDialog();

            MATrackHelper.onLoginEnd(LoginActivity.this);
            //百度埋点
            BaiduDataStatisticsHelper.getInstance(LoginActivity.this)
                    .onLoginEnd(LoginActivity.this);
            // Reported to whoever started this screen for a result; MainActivity's
            // onActivityResult acts on its request code whatever this value is.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
        LogTracer.printLogLevelDebug(BaseActivity.TAG, "onDTBEngineError");

        if (taskType == 7) {
            // Shows a message chosen by error code before the task id is cleared.
            handleLoginFailed(errorCode);
            BaiduDataStatisticsHelper.getInstance(LoginActivity.this)
                    .onEventLoginOtherError(LoginActivity.this);
            MATrackHelper.onEventLoginOtherError(LoginActivity.this);
            // Reset so the login button can start a new attempt.
            mLoginTaskId = -1;
            dismissDialog();
        } else if (taskType == 9) {
            // A failed account-info task still leads on to MainActivity, but the user is not
            // marked logged in and no result is set, so the caller gets RESULT_CANCELED.
            mGetUserInfoTaskId = -1;
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            this.startActivity(intent);
            dismissDialog();
            finish();
        }
    }

    /**
     * Progress reports from the engine are ignored.
     */
    @Override
    public void onDTBEngineInProgress(int taskType, Object extraData) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever task is still running so neither is left going for a screen that is
        // gone.
        cancelTask(mGetUserInfoTaskId);
        cancelTask(mLoginTaskId);
    }

    private void cancelTask(int taskId) {
        // -1 means no task of that kind is running, so nothing is cancelled.
        if (taskId != -1) {
            DTBTaskEngine.getInstance().cancelTask(taskId);
        }
    }

    private void handleLoginFailed(int errorCode) {
        // Codes map to message resources: 106 login_failed, 107 user_name_not_exist, 108
        // password_error, 109 login_no_jihuo, 110 login_admin_is_forbidden, 3
        // network_connect_failed. Any other code shows no message.
        switch (errorCode) {
            case 106:
                Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
                break;
            case 107:
                Toast.makeText(this, R.string.user_name_not_exist, Toast.LENGTH_LONG).show();
                break;
            case 108:
                Toast.makeText(this, R.string.password_error, Toast.LENGTH_LONG).show();
                break;
            case 109:
                Toast.makeText(this, R.string.login_no_jihuo, Toast.LENGTH_LONG).show();
                break;
            case 110:
                Toast.makeText(this, R.string.login_admin_is_forbidden, Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(this, R.string.network_connect_failed, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the clear icons, register, forget-password and debug server buttons; the login
        // button has its own LoginClickListener.
        switch (v.getId()) {
            case R.id.btn_register:
                Intent intentRegister = new Intent();
                intentRegister.setClass(this, RegisterActivity.class);
                startActivity(intentRegister);
                break;
            case R.id.login_name_clear:
                // Emptying the field also fires its text watcher, which hides this clear icon.
                mEditTextUserName.setText("");
                break;
            case R.id.login_pass_clear:
                mEditTextPassword.setText("");
                break;
            case R.id.btn_forget_password:
                Intent intentForgetPassword = new Intent();
                intentForgetPassword.setClass(this, ForgetPasswordActivity.class);
                startActivity(intentForgetPassword);
                break;
            case R.id.button_ip:
                // Applies whatever address is now in the debug field.
                changeServer();
                break;
        }

    }

    private void changeServer(){
        String ip = mEditTextIp.getText().toString();
        DaTiBaApplication.setHostIp("http://" + ip + "/");
        String url = getString(R.string.userlogin) + " " + ip;
        AppSettingManager.saveLastLoginIp(this, ip);
    }

    /**
     * Validates the form before logging in: an empty name is reported first, the password is
     * checked only after that, and doLogin runs only when both are non-empty. The click-time
     * events are logged even when validation fails.
     */
    class LoginClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            MATrackHelper.onEventLoginClickTime(LoginActivity.this);
            //百度埋点
            BaiduDataStatisticsHelper.getInstance(LoginActivity.this)
                    .onEventLoginClickTime(LoginActivity.this);
            String userName = mEditTextUserName.getText().toString();
            String userPassword = mEditTextPassword.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(LoginActivity.this, R.string.login_user_name_is_empty, Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(userPassword)) {
                Toast.makeText(LoginActivity.this, R.string.login_password_is_empty, Toast.LENGTH_LONG).show();
            } else {
                doLogin(userName, userPassword);
            }
        }
    }

    /**
     * Finds the fields, wires the buttons and keeps the two clear icons in step with the fields. A
     * field's icon is shown when that field gets text or gains focus while holding text, and
     * showing one hides the other's.
     */
    private void findViews() {
        mEditTextUserName = (EditText) findViewById(R.id.login_text_username);
        mEditTextPassword = (EditText) findViewById(R.id.login_text_pwd);
        // Final so the anonymous listeners below can use it.
        final ImageView mUserNameClear = (ImageView) findViewById(R.id.login_name_clear);
        mUserNameClear.setOnClickListener(this);
        final ImageView mPasswordClear = (ImageView) findViewById(R.id.login_pass_clear);
        mPasswordClear.setOnClickListener(this);
        mEditTextUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获得焦点
                if (hasFocus) {
                    // Focus on an empty field changes nothing, so the other field's icon may stay
                    // visible.
                    if (!mEditTextUserName.getText().toString().isEmpty()) {
                        mUserNameClear
                                .setVisibility(android.view.View.VISIBLE);
                        mPasswordClear.setVisibility(android.view.View.GONE);
                    }
                }
            }
        });

        mEditTextPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获得焦点
                if (hasFocus) {
                    if (!mEditTextPassword.getText().toString().isEmpty()) {
                        mPasswordClear
                                .setVisibility(android.view.View.VISIBLE);
                        mUserNameClear.setVisibility(android.view.View.GONE);
                    }
                }
            }
        });

        TextView forgetPassword = (TextView) findViewById(R.id.btn_forget_password);
        forgetPassword.setOnClickListener(this);

        findViewById(R.id.btn_register).setOnClickListener(this);

        findViewById(R.id.login_btn_login).setOnClickListener(new LoginClickListener());


        // Fills the static width and height from the current display.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        height = metric.heightPixels; // 屏幕高度（像素）

        mEditTextUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // s is the new text; a cleared field hides only its own icon and leaves the other
                // as it was.
                if (s != null && s.length() > 0) {
                    mUserNameClear.setVisibility(android.view.View.VISIBLE);
                    mPasswordClear.setVisibility(android.view.View.GONE);
                } else {
                    mUserNameClear.setVisibility(android.view.View.GONE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Mirror of the name watcher: text in the password field shows its icon and hides
                // the name icon.
                if (s != null && s.length() > 0) {
                    mPasswordClear.setVisibility(android.view.View.VISIBLE);
                    mUserNameClear.setVisibility(android.view.View.GONE);
                } else {
                    mPasswordClear.setVisibility(android.view.View.GONE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
