/*
 * Drives a verification-code button: it validates the phone number, asks DTBTaskEngine for an SMS
 * code, and on success locks the button into a 60-second countdown before re-enabling it. The
 * engine reports back through the DTBEngineListener methods, which close the progress dialog,
 * clear the in-flight task id and show a toast. A Timer runs CountDownTask on its own thread, and
 * TimerHandler applies each tick to the button. MATrackHelper and BaiduDataStatisticsHelper are
 * called at each step of the request.
 */
package com.cmcc.datiba.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyCodeHelper implements DTBEngineListener {

    private static final String TAG = VerifyCodeHelper.class.getSimpleName();

    /**
     * Request purposes passed to the engine with the phone number; on success each one picks its
     * own tracking event.
     */
    public static final int VERIFY_CODE_TYPE_REGISTER = 1;
    public static final int VERIFY_CODE_TYPE_RESET_PASSWORD = 2;
    public static final int VERIFY_CODE_TYPE_BIND_PHONE = 3;

    /**
     * Countdown length in one-second ticks.
     */
    private static final int COUNT_DOWN_MAX = 60;
    /**
     * Message codes from CountDownTask to TimerHandler.
     */
    private static final int MESSAGE_CHANGE_BUTTON_COUNT = 2421;
    private static final int MESSAGE_COUNT_OVER = 2481;

    private Context mContext;
    private TextView mButton;

    private Timer mCountDownTimer;

    private ProgressDialog mProgressDialog;
    private Handler mTimerHandler;
    /**
     * -1 means no request is in flight. While a request runs it holds the engine's task id, and it
     * is reset by either callback for task type 16.
     */
    private int mGetVerifyCodeTaskId = -1;

    private int mType;

    public VerifyCodeHelper(Context context, TextView button, int type) {
        // Both are dereferenced later without checks, so null is rejected up front.
        if (context == null || button == null) {
            throw new IllegalArgumentException("VerifyCodeCountDownHelper got null param!");
        }
        this.mContext = context;
        this.mButton = button;
        this.mType = type;
    }

    public VerifyCodeHelper(Context context, TextView button) {
        // Defaults to type 2, VERIFY_CODE_TYPE_RESET_PASSWORD.
        this(context, button, 2);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Stops further ticks but does not restore the button's text, clickability or background.
     */
    public void cancelCount() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * only after get verify code success, start count down!
     * <ol>
     * <li>count down the time</li>
     * <li>change button state -- beyond clickable</li>
     * <li>update button counter</li>
     * </ol>
     */
    private void startCount() {
        // A fresh Timer is made for each countdown because a cancelled Timer cannot be scheduled
        // again; the first tick runs immediately, then every 1000 ms.
        mCountDownTimer = new Timer();
        if (mTimerHandler == null) {
            // The handler is bound to the looper of the thread that first calls startCount and is
            // reused for later countdowns.
            mTimerHandler = new TimerHandler();
        }
        mCountDownTimer.schedule(new CountDownTask(), 0, 1000);

        mButton.setClickable(false);
        mButton.setBackgroundDrawable(mContext.getResources().
                getDrawable(R.drawable.btn_get_verify_code_bg_pressed));
    }

    /**
     * task to get verify code
     * <ol>
     * <li>check phone number validation</li>
     * <li>check whether task is working</li>
     * <li>show progress dialog</li>
     * <li>start request task</li>
     * </ol>
     */
    public void startGetVerifyCodeTask(String phoneNum) {

        MATrackHelper.onEventGetAuthCodeClickTime(mContext);
        BaiduDataStatisticsHelper.getInstance(mContext).onEventGetAuthCodeClickTime(mContext);

        // A tap while a request is in flight is ignored silently, though the click-time events
        // above are still recorded.
        if (mGetVerifyCodeTaskId == -1) {
            if (CommonUtils.isMobileNO(phoneNum)) {
                mProgressDialog = DialogManager.showProgressDialog(mContext, R.string.dialog_progress_requesting_verify_code_wait_please);
                mGetVerifyCodeTaskId = DTBTaskEngine.getInstance().doGetSMSVerifyCodeTask(phoneNum, mType, this);

                MATrackHelper.onEventGetAuthCodeReuqestTime(mContext);
                BaiduDataStatisticsHelper.getInstance(mContext).onEventGetAuthCodeReuqestTime(mContext);

                MATrackHelper.onGetAuthCodeStart(mContext);
                BaiduDataStatisticsHelper.getInstance(mContext).onGetAuthCodeStart(mContext);
            } else {
                // CommonUtils.isMobileNO rejected the number, so no request starts and the task id
                // stays -1.
                SystemInfo.Toast(mContext, R.string.phone_number_is_incorrect);
            }
        }
    }

    @Override
    public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
        // 16: get SMS verify code task
        if (taskType == 16) {
            dismissProgressDialog();

            // The countdown only starts after the engine reports success, never on the tap itself.
            startCount();

            // Cleared so a new request can be made, though the disabled button blocks taps until
            // the countdown ends.
            mGetVerifyCodeTaskId = -1;

            SystemInfo.Toast(mContext, R.string.toast_sms_verify_code_sent_success);

            MATrackHelper.onGetAuthCodeEnd(mContext);
            BaiduDataStatisticsHelper.getInstance(mContext).onGetAuthCodeEnd(mContext);

            switch (mType) {
                case VERIFY_CODE_TYPE_REGISTER:
                    MATrackHelper.onEventGetAuthCodeRegisterSuccess(mContext);
                    BaiduDataStatisticsHelper.getInstance(mContext).onEventGetAuthCodeRegisterSuccess(mContext);
                    break;
                case VERIFY_CODE_TYPE_RESET_PASSWORD:
                    MATrackHelper.onEventGetAuthCodeResetPasswordSuccess(mContext);
                    BaiduDataStatisticsHelper.getInstance(mContext).onEventGetAuthCodeResetPasswordSuccess(mContext);
                    break;
                case VERIFY_CODE_TYPE_BIND_PHONE:
                    MATrackHelper.onEventGetAuthCodeBindPhoneSuccess(mContext);
                    BaiduDataStatisticsHelper.getInstance(mContext).onEventGetAuthCodeBindPhoneSuccess(mContext);
                    break;
            }
        }
    }

    @Override
    public void onDTBEngineError(int taskType, int errorCode, String errorHint) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");

        // 16: get SMS verify code task
        if (taskType == 16) {
            dismissProgressDialog();

            // 3: network unavailable, 115: server returned an error message
            if (errorCode == 3) {
                SystemInfo.Toast(mContext, R.string.check_network_please);
            } else if (errorCode == 115) {
                if (!TextUtils.isEmpty(errorHint)) {
                    SystemInfo.Toast(mContext, errorHint);
                } else {
                    SystemInfo.Toast(mContext, R.string.toast_get_verify_code_failed);
                }
            }
            // Reset for every error code, including those that show no toast, so the user can
            // retry at once.
            mGetVerifyCodeTaskId = -1;

            MATrackHelper.onEventGetAuthCodeFailed(mContext);
            BaiduDataStatisticsHelper.getInstance(mContext).onEventGetAuthCodeFailed(mContext);

            MATrackHelper.onGetAuthCodeEnd(mContext);
            BaiduDataStatisticsHelper.getInstance(mContext).onGetAuthCodeEnd(mContext);

        }
    }

    @Override
    public void onDTBEngineInProgress(int taskType, Object extraData) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineInProgress");
    }

    private class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_CHANGE_BUTTON_COUNT:
                    // arg1 carries the seconds left, so the first tick shows 60 followed by the
                    // resend text.
                    mButton.setText(msg.arg1 + mContext.getString(R.string.get_verify_code_resend));
                    break;
                case MESSAGE_COUNT_OVER:
                    mButton.setText(mContext.getString(R.string.get_verify_code));
                    mButton.setClickable(true);
                    mButton.setBackgroundDrawable(mContext.getResources().
                            getDrawable(R.drawable.btn_get_verify_code_bg_selector));
                    // Cancelling here stops the timer once the end state is shown, and clearing
                    // the field drops the finished Timer.
                    cancelCount();
                    mCountDownTimer = null;
                    break;
                default:
                    break;
            }
        }
    }

    private class CountDownTask extends TimerTask {
        /**
         * Starts at 60: runs with counts 60 down to 1 send the count, and the 61st run, about 60
         * seconds after the start, finds 0 and sends the end message.
         */
        private int counter = COUNT_DOWN_MAX;

        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts messages and leaves the view to
            // TimerHandler.
            if (counter > 0) {
                Message msg = mTimerHandler.obtainMessage(MESSAGE_CHANGE_BUTTON_COUNT, counter, 0);
                mTimerHandler.sendMessage(msg);
            } else {
                mTimerHandler.sendEmptyMessage(MESSAGE_COUNT_OVER);
            }
            counter--;
        }
    }
}
