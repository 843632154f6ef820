/*
 * Lets a user reset a forgotten password using a phone number, a verification code and a new
 * password. Clicking the code button creates a VerifyCodeHelper tied to that button on first use.
 * Clicking the submit button checks the three fields and sends one reset task to the DTBTaskEngine
 * singleton, with this activity as its listener. The engine answers through onDTBEngineSucceed or
 * onDTBEngineError, which close the progress dialog and clear mForgetPasswordTaskId so that
 * another request can be sent. Analytics events go to two trackers on each click, when a request
 * starts, and on each outcome.
 */
package com.cmcc.datiba.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.datiba.utils.VerifyCodeHelper;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, DTBEngineListener{

    private EditText mEditTextPhone;
    private EditText mEditTextVerifyCode;
    private EditText mEditTextPassword;
    private TextView mVerifyCodeButton;
    /**
     * Created on the first code-button click and reused for later clicks; onDestroy cancels its
     * countdown and drops the reference.
     */
    private VerifyCodeHelper mVerifyCodeHelper;

    /**
     * Id of the reset task still waiting for an answer, or -1 when none is running. A new request
     * is only allowed at -1, so repeated taps cannot submit twice.
     */
    private int mForgetPasswordTaskId = -1;
    /**
     * Set when a request starts and dismissed when task type 17 succeeds or fails.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        findViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null here means the code button was never clicked. Otherwise the countdown is cancelled
        // before the reference is dropped.
        if(mVerifyCodeHelper != null){
            mVerifyCodeHelper.cancelCount();
            mVerifyCodeHelper = null;
        }
    }

    /**
     * Binds the title, the back button and the form fields. The back button is made visible and
     * only finishes the activity, while the code and submit buttons both use this activity's
     * onClick.
     */
    private void findViews(){
        ((TextView)findViewById(R.id.text_view_title_bar)).
                setText(R.string.title_activity_forget_password);
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVerifyCodeButton = (TextView)findViewById(R.id.btn_get_verify_code);
        mVerifyCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        mEditTextPhone = (EditText)findViewById(R.id.editText_phone_number);
        mEditTextVerifyCode = (EditText)findViewById(R.id.editText_verify_code);
        mEditTextPassword = (EditText)findViewById(R.id.editText_password);
    }

    /**
     * Nothing happens if a task is already waiting or any field fails the checks, and the checks
     * show their own reason as a toast. checkIsComplete reads the EditTexts again itself, but
     * onClick read the same fields just before this call, so both see the same text.
     */
    private void startForgetPasswordTask(String phoneNum, String verifyCode, String password){
        if(mForgetPasswordTaskId == -1 && checkIsComplete()){
            mForgetPasswordTaskId = DTBTaskEngine.getInstance()
                    .doForgetPasswordTask(phoneNum, verifyCode, password, this);
            LogTracer.printLogLevelDebug(TAG, "Forget Password task started!");
            // The dialog is kept so that either engine callback can dismiss it.
            mProgressDialog = DialogManager.showProgressDialog(this,
                    R.string.dialog_progress_processing_wait_please);

            MATrackHelper.onEventResetPasswordReuqestTime(this);
            BaiduDataStatisticsHelper.getInstance(this).onEventResetPasswordReuqestTime(this);
            MATrackHelper.onResetPasswordStart(this);
            BaiduDataStatisticsHelper.getInstance(this).onResetPasswordStart(this);
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast: empty phone, phone
     * rejected by CommonUtils.isMobileNO, empty code, empty password, then a password shorter than
     * six characters. For example, a valid phone and code with the password "12345" gives length 5
     * < 6, so the short-password toast shows and false is returned.
     */
    private boolean checkIsComplete(){
        boolean result = false;
        String phoneNum = mEditTextPhone.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            SystemInfo.Toast(this, R.string.phone_number_is_empty);
        } else if(!CommonUtils.isMobileNO(phoneNum)){
            SystemInfo.Toast(this, R.string.phone_number_is_incorrect);
        } else if(TextUtils.isEmpty( mEditTextVerifyCode.getText().toString())){
            SystemInfo.Toast(this, R.string.verify_code_is_empty);
        } else {
            String password = mEditTextPassword.getText().toString();
            if(TextUtils.isEmpty(password)){
                SystemInfo.Toast(this, R.string.password_is_empty);
            } else if(password.length() < 6){
                SystemInfo.Toast(this, "密码不能少于六位");
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_get_verify_code:
                // The phone text is passed to VerifyCodeHelper exactly as typed, with no check
                // here.
                String phoneNumber = mEditTextPhone.getText().toString();
                if(mVerifyCodeHelper == null){
                    mVerifyCodeHelper = new VerifyCodeHelper(this, mVerifyCodeButton);
                }
                mVerifyCodeHelper.startGetVerifyCodeTask(phoneNumber);
                break;
            case R.id.btn_register:
                // Click analytics are logged before any check, so every tap is counted, including
                // taps rejected by checkIsComplete or by a waiting task.
                MATrackHelper.onEventResetPasswordClickTime(this);
                BaiduDataStatisticsHelper.getInstance(this).onEventResetPasswordClickTime(this);

                String phoneNum = mEditTextPhone.getText().toString();
                String verifyCode = mEditTextVerifyCode.getText().toString();
                String password = mEditTextPassword.getText().toString();
                startForgetPasswordTask(phoneNum, verifyCode, password);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
        switch (taskType){
            // Task type 16 has no handling here beyond clearing the task id below.
            case 16:

                break;
            // Task type 17 is the reset request started above. On success the user is told, the
            // dialog is closed and the activity finishes. The analytics calls after finish() still
            // run, because finish only schedules the end of the activity.
            case 17:
                SystemInfo.Toast(this, R.string.reset_password_success);
                dismissProgressDialog();
                finish();

                MATrackHelper.onEventResetPasswordSuccess(this);
                BaiduDataStatisticsHelper.getInstance(this).onEventResetPasswordSuccess(this);
                MATrackHelper.onResetPasswordEnd(this);
                BaiduDataStatisticsHelper.getInstance(this).onResetPasswordEnd(this);
                break;
            default:
                break;
        }

        // Cleared for every task type that reports success, not only for type 17.
        mForgetPasswordTaskId = -1;

    }

    @Override
    public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
        // Only task type 17 is handled here; errors from other task types leave the dialog and the
        // task id as they are.
        if(taskType == 17){
            // Code 116 shows the server's message when there is one and falls back to the generic
            // failure text. Code 3 asks the user to check the network. Other codes show no toast
            // but still end the request below.
            if(errorCode == 116){
                if(TextUtils.isEmpty(errorMsg)){
                    SystemInfo.Toast(this, R.string.reset_password_failed);
                } else {
                    SystemInfo.Toast(this, errorMsg);
                }
            } else if(errorCode == 3){
                SystemInfo.Toast(this, R.string.check_network_please);
            }

            MATrackHelper.onResetPasswordEnd(this);
            BaiduDataStatisticsHelper.getInstance(this).onResetPasswordEnd(this);
            MATrackHelper.onEventResetPasswordOtherError(this);
            BaiduDataStatisticsHelper.getInstance(this).onEventResetPasswordOtherError(this);

            dismissProgressDialog();
            // Clearing the id lets the user submit again after a failure.
            mForgetPasswordTaskId = -1;
        }
    }

    @Override
    public void onDTBEngineInProgress(int taskType, Object extraData) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
    }

    private void dismissProgressDialog(){
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }
}
