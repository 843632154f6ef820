/*
 * Forwards the app's analytics calls to the Baidu StatService SDK, all behind one shared on/off
 * switch. The first getInstance call reads the app key, the collect flag and the channel from app
 * metadata, and configures the SDK once. Every later call returns the same object. Each public
 * method does one of two things. It either forwards a lifecycle or page callback, or maps a
 * business outcome to a fixed tag and name from EventConstant. Mapped outcomes go to one of three
 * private senders: onEvent for a one-off count, or onEventStart and onEventEnd for a timed span.
 * Each sender, like the lifecycle and page methods, does nothing while collection is off.
 */
package com.cmcc.datiba.utils.analysis;

import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.cmcc.datiba.utils.AppMetaDataParser;
import com.cmcc.framework.log.LogTracer;

public class BaiduDataStatisticsHelper {
    private static final String TAG = BaiduDataStatisticsHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance and never cleared inside this class, so the metadata read on
     * the first call is applied only once for the life of the process.
     */
    private static BaiduDataStatisticsHelper mInstance = null;

    /**
     * Gate checked by every sender and by every lifecycle and page method. Only init writes it. An
     * instance can only come from getInstance, so init has always run before any method reads this
     * flag, and the flag then holds the metadata value for good.
     */
    private static boolean mIsCollectData = false;

    /**
     * Private so that getInstance is the only way to get an instance, which ensures init runs
     * before any method is used.
     */
    private BaiduDataStatisticsHelper() {
    }

    /**
     * The context is used only on the first call, to read metadata and configure the SDK. Later
     * calls ignore it and return the cached instance.
     */
    public static BaiduDataStatisticsHelper getInstance(Context context) {
        if (mInstance == null) {
            String appKey = AppMetaDataParser.getDataStatisticsAppKey(context);
            boolean isCollectData = AppMetaDataParser.getIsDataStatisticsCollect(context);
            // Debug is fixed to off. init therefore turns SDK debug mode off and also passes false
            // as the last argument of setSendLogStrategy.
            boolean isDebugOn = false;
            String appChannel = AppMetaDataParser.getAppChannel(context);
            mInstance = new BaiduDataStatisticsHelper();
            // init writes only the static flag and the StatService settings. The instance itself
            // holds no state, so assigning it before init changes nothing it reads.
            mInstance.init(context, appKey, isCollectData, isDebugOn, appChannel);
        }
        return mInstance;
    }

    /**
     * Copies the collect flag into the shared static gate and pushes the key, session, sending and
     * channel settings into StatService. The SDK is configured even when isCollectData is false.
     * The flag only stops this class from sending anything.
     */
    private void init(Context context, String appKey, boolean isCollectData, boolean isDebugOn, String appChannel) {
        mIsCollectData = isCollectData;
        StatService.setAppKey(appKey);
        StatService.setSessionTimeOut(30);
        StatService.setOn(context, 1);
        StatService.setLogSenderDelayed(10);
        StatService.setSendLogStrategy(context, SendStrategyEnum.SET_TIME_INTERVAL, 1,
                                       isDebugOn);
        StatService.setDebugOn(isDebugOn);
        StatService.setAppChannel(context, appChannel, true);
    }

    /**
     * Opens a timed span. Each public xxxStart method uses NAME_START, and its xxxEnd partner
     * closes the span through onEventEnd with the same tag and NAME_END. For example, onLoginStart
     * and onLoginEnd both use TAG_TIME_DELAY_LOGIN_SUCCESS.
     */
    private void onEventStart(Context context, String eventTag, String eventName) {
        if (mIsCollectData) {
            StatService.onEventStart(context, eventTag, eventName);
            // The debug line is written only after the SDK call and only while collection is on,
            // so a missing log line means the gate was closed.
            LogTracer.printLogLevelDebug(TAG,
                                         "onEventStart, eventTag = " + eventTag +
                                                 ", eventName = " + eventName);
        }
    }

    /**
     * Closes a span under the given tag. It does no local bookkeeping of whether a start was sent;
     * the call is forwarded to the SDK as given.
     */
    private void onEventEnd(Context context, String eventTag, String eventName) {
        if (mIsCollectData) {
            StatService.onEventEnd(context, eventTag, eventName);
            LogTracer.printLogLevelDebug(TAG,
                                         "onEventEnd, eventTag = " + eventTag +
                                                 ", eventName = " + eventName);
        }
    }

    /**
     * Fragment的start/end
     *
     * @param context:
     * @param pageName
     */
    public void onPageEnd(Context context, String pageName) {
        // Skipped entirely when collection is off. pageName is handed to StatService unchanged and
        // echoed in the debug log.
        if (mIsCollectData) {
            StatService.onPageEnd(context, pageName);
            LogTracer.printLogLevelDebug(TAG,
                                         "onPageEnd, pageName = " + pageName);
        }
    }

    /**
     * Fragment的start/end
     *
     * @param context:
     * @param pageName
     */
    public void onPageStart(Context context, String pageName) {
        // Same gate as onPageEnd. The page name string goes to the SDK exactly as the caller
        // passes it.
        if (mIsCollectData) {
            StatService.onPageStart(context, pageName);
            LogTracer.printLogLevelDebug(TAG,
                                         "onPageStart, pageName = " + pageName);
        }
    }

    /**
     * Lifecycle hook forwarded to StatService.onPause. It is gated like every other call, so with
     * collection off the SDK sees no pause either.
     */
    public void onPause(Context context) {
        if (mIsCollectData) {
            StatService.onPause(context);
            LogTracer.printLogLevelDebug(TAG,
                                         "onPause");
        }
    }

    /**
     * Counterpart of onPause, forwarded to StatService.onResume under the same gate.
     */
    public void onResume(Context context) {
        if (mIsCollectData) {
            StatService.onResume(context);
            LogTracer.printLogLevelDebug(TAG,
                                         "onResume");
        }
    }

    /**
     * One-off event sender used by most public methods. Unlike the start and end senders, it hands
     * the SDK the application context rather than the context passed in.
     */
    private void onEvent(Context context, String eventTag, String eventName) {
        if (mIsCollectData) {
            // context must be non-null here. Calling getApplicationContext on null throws
            // NullPointerException, but only when collection is on, since the gate is checked
            // first.
            StatService.onEvent(context.getApplicationContext(), eventTag, eventName);
            LogTracer.printLogLevelDebug(TAG,
                                         "onEvent, eventTag = " + eventTag +
                                                 ", eventName = " + eventName);
        }
    }

    /*******************************************************************************************************************
     *******************************************************************************************************************
     *******************************************************************************************************************
     * 以下为统计流量的方式
     *******************************************************************************************************************
     *******************************************************************************************************************
     ******************************************************************************************************************/
    /********ots***********/
    public void onLaunchStart(Context context) {
        // Launch timing: this opens a span under TAG_LAUNCH_APP and onLaunchEnd closes it. With
        // collection off, neither call reaches the SDK.
        onEventStart(context, EventConstant.TAG_LAUNCH_APP, EventConstant.NAME_START);
    }

    public void onLaunchEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_LAUNCH_APP, EventConstant.NAME_END);
    }

    /********登录**************/
    public void onEventLoginSuccess(Context context) {
        // Login outcomes all share TAG_LOGIN and differ only in the name. A success reports
        // ("login", "success"), and a wrong password reports ("login", "password_error").
        onEvent(context, EventConstant.TAG_LOGIN, EventConstant.NAME_SUCCESS);
    }

    public void onEventLoginPasswordError(Context context) {
        onEvent(context, EventConstant.TAG_LOGIN, EventConstant.NAME_PASSWORD_ERROR);
    }

    public void onEventLoginNotRegistered(Context context) {
        onEvent(context, EventConstant.TAG_LOGIN, EventConstant.NAME_NOT_REGISTERED);
    }

    public void onEventLoginInactive(Context context) {
        onEvent(context, EventConstant.TAG_LOGIN, EventConstant.NAME_INACTIVE);
    }

    public void onEventLoginNetworkError(Context context) {
        onEvent(context, EventConstant.TAG_LOGIN, EventConstant.NAME_NETWORK_ERROR);
    }

    public void onEventLoginNotAllow(Context context) {
        onEvent(context, EventConstant.TAG_LOGIN, EventConstant.NAME_NOT_ALLOW);
    }

    public void onEventLoginOtherError(Context context) {
        onEvent(context, EventConstant.TAG_LOGIN, EventConstant.NAME_OTHER_ERROR);
    }

    public void onEventLoginClickTime(Context context) {
        // Click and request moments are separate one-off events with their own tags. They are not
        // part of the timed span opened by onLoginStart.
        onEvent(context, EventConstant.TAG_CLICK_TIME_LOGIN, EventConstant.NAME_CLICK);
    }

    public void onEventLoginRequestTime(Context context) {
        onEvent(context, EventConstant.TAG_REQUEST_TIME_LOGIN, EventConstant.NAME_REQUEST);
    }

    public void onLoginStart(Context context) {
        // Timed login span, closed by onLoginEnd on the same tag.
        onEventStart(context, EventConstant.TAG_TIME_DELAY_LOGIN_SUCCESS, EventConstant.NAME_START);
    }

    public void onLoginEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_LOGIN_SUCCESS, EventConstant.NAME_END);
    }

    /********注册**************/
    public void onEventRegisterSuccess(Context context) {
        // Register outcomes share TAG_REGISTER and reuse generic names such as NAME_SUCCESS and
        // NAME_OTHER_ERROR. Only the tag tells them apart from the same names sent by other flows.
        onEvent(context, EventConstant.TAG_REGISTER, EventConstant.NAME_SUCCESS);
    }

    public void onEventAlreadyRegistered(Context context) {
        onEvent(context, EventConstant.TAG_REGISTER, EventConstant.NAME_ALREADY_REGISTERED);
    }

    public void onEventAuthCodeError(Context context) {
        onEvent(context, EventConstant.TAG_REGISTER, EventConstant.NAME_AUTH_CODE_ERROR);
    }

    public void onEventRegisterOtherError(Context context) {
        onEvent(context, EventConstant.TAG_REGISTER, EventConstant.NAME_OTHER_ERROR);
    }

    public void onEventRegisterClickTime(Context context) {
        onEvent(context, EventConstant.TAG_CLICK_TIME_REGISTER, EventConstant.NAME_CLICK);
    }

    public void onEventRegisterRequestTime(Context context) {
        onEvent(context, EventConstant.TAG_REQUEST_TIME_REGISTER, EventConstant.NAME_REQUEST);
    }

    public void onRegisterStart(Context context) {
        // Register span under TAG_TIME_DELAY_REGISTER_SUCCESS. It is separate from the click and
        // request tags of the same flow.
        onEventStart(context, EventConstant.TAG_TIME_DELAY_REGISTER_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onRegisterEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_REGISTER_SUCCESS, EventConstant.NAME_END);
    }

    /********修改密码**************/
    public void onEventChangePasswordSuccess(Context context) {
        // Change-password outcomes use TAG_CHANGE_PASSWORD. NAME_OLD_PASSWORD_ERROR is the one
        // name here that no other flow in this class sends.
        onEvent(context, EventConstant.TAG_CHANGE_PASSWORD, EventConstant.NAME_SUCCESS);
    }

    public void onEventOldPasswordError(Context context) {
        onEvent(context, EventConstant.TAG_CHANGE_PASSWORD, EventConstant.NAME_OLD_PASSWORD_ERROR);
    }

    public void onEventChangePasswordOtherError(Context context) {
        onEvent(context, EventConstant.TAG_CHANGE_PASSWORD, EventConstant.NAME_OTHER_ERROR);
    }

    public void onEventChangePasswordClickTime(Context context) {
        onEvent(context, EventConstant.TAG_CLICK_TIME_CHANGE_PASSWORD, EventConstant.NAME_CLICK);
    }

    public void onEventChangePasswordReuqestTime(Context context) {
        onEvent(context, EventConstant.TAG_REQUEST_TIME_CHANGE_PASSWORD, EventConstant.NAME_REQUEST);
    }

    public void onChangePasswordStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_CHANGE_PASSWORD_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onChangePasswordEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_CHANGE_PASSWORD_SUCCESS,
                   EventConstant.NAME_END);
    }

    /********重置密码**************/
    public void onEventResetPasswordSuccess(Context context) {
        // Reset-password outcomes reuse NAME_AUTH_CODE_ERROR from the register flow, but under
        // TAG_RESET_PASSWORD, so the two flows stay distinct.
        onEvent(context, EventConstant.TAG_RESET_PASSWORD, EventConstant.NAME_SUCCESS);
    }

    public void onEventResetPasswordAuthCodeError(Context context) {
        onEvent(context, EventConstant.TAG_RESET_PASSWORD, EventConstant.NAME_AUTH_CODE_ERROR);
    }

    public void onEventResetPasswordOtherError(Context context) {
        onEvent(context, EventConstant.TAG_RESET_PASSWORD, EventConstant.NAME_OTHER_ERROR);
    }

    public void onEventResetPasswordClickTime(Context context) {
        onEvent(context, EventConstant.TAG_CLICK_TIME_RESET_PASSWORD, EventConstant.NAME_CLICK);
    }

    public void onEventResetPasswordReuqestTime(Context context) {
        onEvent(context, "click_time_reset_password", EventConstant.NAME_REQUEST);
    }

    public void onResetPasswordStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_RESET_PASSWORD_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onResetPasswordEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_RESET_PASSWORD_SUCCESS,
                   EventConstant.NAME_END);
    }

    /********意见反馈**************/
    public void onEventFeedbackSuccess(Context context) {
        // Feedback reports a plain NAME_FAILED rather than a cause-specific name, so all feedback
        // failures land under one name.
        onEvent(context, EventConstant.TAG_FEEDBACK, EventConstant.NAME_SUCCESS);
    }

    public void onEventFeedbackFailed(Context context) {
        onEvent(context, EventConstant.TAG_FEEDBACK, EventConstant.NAME_FAILED);
    }

    public void onEventFeedbackClickTime(Context context) {
        onEvent(context, EventConstant.TAG_CLICK_TIME_FEEDBACK, EventConstant.NAME_CLICK);
    }

    public void onEventFeedbackReuqestTime(Context context) {
        onEvent(context, EventConstant.TAG_REQUEST_TIME_FEEDBACK, EventConstant.NAME_REQUEST);
    }

    public void onFeedbackStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_FEEDBACK_COMMIT_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onFeedbackEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_FEEDBACK_COMMIT_SUCCESS,
                   EventConstant.NAME_END);
    }

    /******获取验证码**************/
    public void onEventGetAuthCodeResetPasswordSuccess(Context context) {
        // The three auth-code success methods share TAG_GET_AUTH_CODE and put the purpose in the
        // name. For example, a register code reports ("get_auth_code", "get_register_success").
        onEvent(context, EventConstant.TAG_GET_AUTH_CODE,
                EventConstant.NAME_GET_AUTH_CODE_RESET_PASSWORD_SUCCESS);
    }

    public void onEventGetAuthCodeRegisterSuccess(Context context) {
        onEvent(context, EventConstant.TAG_GET_AUTH_CODE,
                EventConstant.NAME_GET_AUTH_CODE_REGISTER_SUCCESS);
    }

    public void onEventGetAuthCodeBindPhoneSuccess(Context context) {
        onEvent(context, EventConstant.TAG_GET_AUTH_CODE,
                EventConstant.NAME_GET_AUTH_CODE_BIND_PHONE_SUCCESS);
    }

    public void onEventGetAuthCodeFailed(Context context) {
        // Failure is not split by purpose: every auth-code failure sends ("get_auth_code",
        // "failed").
        onEvent(context, EventConstant.TAG_GET_AUTH_CODE, EventConstant.NAME_FAILED);
    }

    public void onEventGetAuthCodeClickTime(Context context) {
        onEvent(context, EventConstant.TAG_CLICK_TIME_GET_AUTH_CODE, EventConstant.NAME_CLICK);
    }

    public void onEventGetAuthCodeReuqestTime(Context context) {
        onEvent(context, EventConstant.TAG_REQUEST_TIME_GET_AUTH_CODE, EventConstant.NAME_REQUEST);
    }

    public void onGetAuthCodeStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_GET_AUTH_CODE_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onGetAuthCodeEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_GET_AUTH_CODE_SUCCESS,
                   EventConstant.NAME_END);
    }

    /********提交答案***************/
    public void onEventSubmitResultSuccess(Context context, String title) {
        // Sends two events per call. The first has a name made by joining the title directly to
        // NAME_SUCCESS, and the second is a plain total. For title "Q1" that is ("commit_answer",
        // "Q1success") and then ("commit_answer", "success"). A null title gives "nullsuccess"
        // through Java string concatenation.
        onEvent(context, EventConstant.TAG_COMMIT_ANSWER, title + EventConstant.NAME_SUCCESS);
        onEvent(context, EventConstant.TAG_COMMIT_ANSWER, EventConstant.NAME_SUCCESS);
    }

    public void onEventSubmitResultFailed(Context context, String title) {
        // Same pair as the success case, built with NAME_FAILED. Title "Q1" gives "Q1failed" and
        // then "failed".
        onEvent(context, EventConstant.TAG_COMMIT_ANSWER, title + EventConstant.NAME_FAILED);
        onEvent(context, EventConstant.TAG_COMMIT_ANSWER, EventConstant.NAME_FAILED);
    }

    public void onEventSubmitResultRequestTime(Context context) {
        onEvent(context, EventConstant.TAG_REQUEST_TIME_COMMIT_ANSWER, EventConstant.NAME_REQUEST);
    }

    public void onSubmitResultStart(Context context) {
        // Answer-submission span under TAG_TIME_DELAY_COMMIT_ANSWER_SUCCESS, closed by
        // onSubmitResultEnd.
        onEventStart(context, EventConstant.TAG_TIME_DELAY_COMMIT_ANSWER_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onSubmitResultEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_COMMIT_ANSWER_SUCCESS,
                   EventConstant.NAME_END);
    }

    //****************************获取草稿箱列表成功，且获取结果不为空******
    public void onGetTempSaveListSuccess(Context context) {
        // Each list fetch has three outcome methods: SUCCESS_NOT_EMPTY, SUCCESS_BUT_EMPTY and
        // FAILED. The caller must check whether the result was empty to choose between the two
        // success methods.
        onEvent(context, EventConstant.TAG_GET_TEMP_SAVE_LIST,
                EventConstant.NAME_SUCCESS_NOT_EMPTY);
    }

    //****************************获取草稿箱列表成功，且获取结果为空******
    public void onGetTempSaveListSuccessButNoData(Context context) {
        onEvent(context, EventConstant.TAG_GET_TEMP_SAVE_LIST,
                EventConstant.NAME_SUCCESS_BUT_EMPTY);
    }

    //****************************获取草稿箱列表失败，获取结果为空******
    public void onGetTempSaveListFailed(Context context) {
        // Failure sends the generic NAME_FAILED, so only TAG_GET_TEMP_SAVE_LIST marks it as the
        // draft list.
        onEvent(context, EventConstant.TAG_GET_TEMP_SAVE_LIST, EventConstant.NAME_FAILED);
    }

    //****************************获取退回列表成功，且获取结果不为空******
    public void onGetReturnListSuccess(Context context) {
        // Same three-way scheme as the draft list, under TAG_GET_RETURN_LIST.
        onEvent(context, EventConstant.TAG_GET_RETURN_LIST,
                EventConstant.NAME_SUCCESS_NOT_EMPTY);
    }

    //****************************获取退回列表成功，且获取结果为空******
    public void onGetReturnListSuccessButNoData(Context context) {
        onEvent(context, EventConstant.TAG_GET_RETURN_LIST,
                EventConstant.NAME_SUCCESS_BUT_EMPTY);
    }

    //****************************获取退回列表失败，获取结果为空******
    public void onGetReturnListFailed(Context context) {
        onEvent(context, EventConstant.TAG_GET_RETURN_LIST, EventConstant.NAME_FAILED);
    }

    //****************************获取消息列表成功，且获取结果不为空******
    public void onGetMessageListSuccess(Context context) {
        // Same three-way scheme, under TAG_GET_MESSAGE_LIST.
        onEvent(context, EventConstant.TAG_GET_MESSAGE_LIST,
                EventConstant.NAME_SUCCESS_NOT_EMPTY);
    }

    //****************************获取消息列表成功，且获取结果为空******
    public void onGetMessageListSuccessButNoData(Context context) {
        onEvent(context, EventConstant.TAG_GET_MESSAGE_LIST,
                EventConstant.NAME_SUCCESS_BUT_EMPTY);
    }

    //****************************获取消息列表失败，获取结果为空******
    public void onGetMessageListFailed(Context context) {
        onEvent(context, EventConstant.TAG_GET_MESSAGE_LIST, EventConstant.NAME_FAILED);
    }

    //****************************获取奖励列表（收入）成功，且获取结果不为空******
    public void onGetRewardListIncomeSuccess(Context context) {
        // Income and expenditure reward lists have separate tags, so their counts are reported
        // apart.
        onEvent(context, EventConstant.TAG_GET_REWARD_LIST_INCOME,
                EventConstant.NAME_SUCCESS_NOT_EMPTY);
    }

    //****************************获取奖励列表（收入）成功，且获取结果为空******
    public void onGetRewardListIncomeSuccessButNoData(Context context) {
        onEvent(context, EventConstant.TAG_GET_REWARD_LIST_INCOME,
                EventConstant.NAME_SUCCESS_BUT_EMPTY);
    }

    //****************************获取奖励列表（收入）失败，获取结果为空******
    public void onGetRewardListIncomeFailed(Context context) {
        onEvent(context, EventConstant.TAG_GET_REWARD_LIST_INCOME, EventConstant.NAME_FAILED);
    }

    //****************************获取奖励列表（支出）成功，且获取结果不为空******
    public void onGetRewardListExpenditureSuccess(Context context) {
        onEvent(context, EventConstant.TAG_GET_REWARD_LIST_EXPENDITURE,
                EventConstant.NAME_SUCCESS_NOT_EMPTY);
    }

    //****************************获取奖励列表（支出）成功，且获取结果为空******
    public void onGetRewardListExpenditureSuccessButNoData(Context context) {
        onEvent(context, EventConstant.TAG_GET_REWARD_LIST_EXPENDITURE,
                EventConstant.NAME_SUCCESS_BUT_EMPTY);
    }

    //****************************获取奖励列表（支出）失败，获取结果为空******
    public void onGetRewardListExpenditureFailed(Context context) {
        onEvent(context, EventConstant.TAG_GET_REWARD_LIST_EXPENDITURE, EventConstant.NAME_FAILED);
    }

    /**
     * *********************获取草稿箱列表成功
     *
     * @param context
     */
    public void onGetTempSaveListStart(Context context) {
        // Draft-list timing uses TAG_TIME_DELAY_GET_TEMP_SAVE_LIST_SUCCESS, which differs from the
        // count tag TAG_GET_TEMP_SAVE_LIST, so counts and timings arrive as separate events.
        onEventStart(context, EventConstant.TAG_TIME_DELAY_GET_TEMP_SAVE_LIST_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onGetTempSaveListEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_GET_TEMP_SAVE_LIST_SUCCESS,
                   EventConstant.NAME_END);
    }

    /**
     * *********************获取退回列表成功
     *
     * @param context
     */
    public void onGetReturnListStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_GET_RETURN_LIST_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onGetReturnListEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_GET_RETURN_LIST_SUCCESS,
                   EventConstant.NAME_END);
    }

    /**
     * *********************获取消息列表成功
     *
     * @param context
     */
    public void onGetMessageListStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_GET_MESSAGE_LIST_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onGetMessageListEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_GET_MESSAGE_LIST_SUCCESS,
                   EventConstant.NAME_END);
    }

    /**
     * *********************获取奖励列表（收入）成功
     *
     * @param context
     */
    public void onGetRewardListIncomeStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_GET_REWARD_LIST_INCOME_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onGetRewardListIncomeEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_GET_REWARD_LIST_INCOME_SUCCESS,
                   EventConstant.NAME_END);
    }

    /**
     * *********************获取奖励列表（支出）成功
     *
     * @param context
     */
    public void onGetRewardListExpenditureStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_GET_REWARD_LIST_EXPENDITURE_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onGetRewardListExpenditureEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_GET_REWARD_LIST_EXPENDITURE_SUCCESS,
                   EventConstant.NAME_END);
    }

    /**
     * *************答题类型：答题列表（分页）/获取xml试卷
     *
     * @param context
     */
    public void onGetXmlPaperStart(Context context) {
        // The XML paper has only a timed span here. No success or failure count is sent for it.
        onEventStart(context, EventConstant.TAG_TIME_DELAY_GET_XML_PAPER_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onGetXmlPaperEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_GET_XML_PAPER_SUCCESS, EventConstant.NAME_END);
    }

    /*******ots测试消息*********/
    public void onOtsTestDownloadFileSuccess(Context context) {
        // Test results share TAG_OTS_TEST and put both the action and the outcome in the name. For
        // example, a failed upload reports ("ots_test", "failed_upload_file").
        onEvent(context, EventConstant.TAG_OTS_TEST, EventConstant.NAME_DOWNLOAD_FILE_SUCCESS);
    }

    public void onOtsTestUploadFileSuccess(Context context) {
        onEvent(context, EventConstant.TAG_OTS_TEST, EventConstant.NAME_UPLOAD_FILE_SUCCESS);
    }

    public void onOtsTestWebScanSuccess(Context context) {
        onEvent(context, EventConstant.TAG_OTS_TEST, EventConstant.NAME_WEB_SCAN_SUCCESS);
    }

    public void onOtsTestDownloadFileFailed(Context context) {
        onEvent(context, EventConstant.TAG_OTS_TEST, EventConstant.NAME_DOWNLOAD_FILE_FAILED);
    }

    public void onOtsTestUploadFileFailed(Context context) {
        onEvent(context, EventConstant.TAG_OTS_TEST, EventConstant.NAME_UPLOAD_FILE_FAILED);
    }

    public void onOtsTestWebScanFailed(Context context) {
        onEvent(context, EventConstant.TAG_OTS_TEST, EventConstant.NAME_WEB_SCAN_FAILED);
    }

    public void onOtsTestDownloadFileStart(Context context) {
        // Each test action has its own span tag, so download, upload and web-scan spans never
        // share a tag.
        onEventStart(context, EventConstant.TAG_TIME_DELAY_DOWNLOAD_FILE_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onOtsTestDownloadFileEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_DOWNLOAD_FILE_SUCCESS,
                   EventConstant.NAME_END);
    }

    public void onOtsTestUploadFileStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_UPLOAD_FILE_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onOtsTestUploadFileEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_UPLOAD_FILE_SUCCESS,
                   EventConstant.NAME_END);
    }

    public void onOtsTestWebScanStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_WEB_SCAN_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onOtsTestWebScanEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_WEB_SCAN_SUCCESS, EventConstant.NAME_END);
    }

    /********获取奖励余额*********/
    public void onGetRewardBalanceSuccess(Context context) {
        // Balance counts use TAG_GET_REWARD_BALANCE, while the balance span uses
        // TAG_TIME_DELAY_GET_REWARD_SUCCESS, whose value is "time_get_reward_balance".
        onEvent(context, EventConstant.TAG_GET_REWARD_BALANCE,
                EventConstant.NAME_SUCCESS);
    }

    public void onGetRewardBalanceFailed(Context context) {
        onEvent(context, EventConstant.TAG_GET_REWARD_BALANCE,
                EventConstant.NAME_FAILED);
    }

    public void onGetRewardBalanceStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_GET_REWARD_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onGetRewardBalanceEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_GET_REWARD_SUCCESS,
                   EventConstant.NAME_END);
    }

    /********奖励兑换*********/
    public void onRewardExchangeSuccess(Context context) {
        onEvent(context, EventConstant.TAG_REWARD_EXCHANGE, EventConstant.NAME_SUCCESS);
    }

    public void onRewardExchangeFailed(Context context, String errorInfo) {
        // The caller's errorInfo becomes the event name verbatim, so each distinct message is
        // recorded as a separate name.
        onEvent(context, EventConstant.TAG_REWARD_EXCHANGE, errorInfo);
    }

    public void onRewardExchangeStart(Context context) {
        // Exchange span under TAG_TIME_DELAY_REWARD_EXCHANGE_SUCCESS, closed by
        // onRewardExchangeEnd.
        onEventStart(context, EventConstant.TAG_TIME_DELAY_REWARD_EXCHANGE_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onRewardExchangeEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_REWARD_EXCHANGE_SUCCESS,
                   EventConstant.NAME_END);
    }

    /********按钮*********/

    /****************************点击按钮问卷调查******/
    public void onButtonQuestionnaireClickTime(Context context) {
        // One-off click count for the questionnaire button. Only this click event is sent for it.
        onEvent(context, EventConstant.TAG_CLICK_TIME_BUTTON_QUESTIONNAIRE, EventConstant.NAME_CLICK);
    }
    /********处理服务器下发的Json (要获取答题列表)*********/
    public void onGetJsonProjectListSuccess(Context context) {
        // Outcome counts for handling the server's JSON project list. Timing is sent separately
        // through onGetJsonProjectListStart and onGetJsonProjectListEnd.
        onEvent(context, EventConstant.TAG_GET_JSON_PROJECT_LIST, EventConstant.NAME_SUCCESS);
    }

    public void onGetJsonProjectListFailed(Context context) {
        onEvent(context, EventConstant.TAG_GET_JSON_PROJECT_LIST, EventConstant.NAME_FAILED);
    }

    public void onGetJsonProjectListStart(Context context) {
        onEventStart(context, EventConstant.TAG_TIME_DELAY_GET_JSON_PROJECT_LIST_SUCCESS,
                     EventConstant.NAME_START);
    }

    public void onGetJsonProjectListEnd(Context context) {
        onEventEnd(context, EventConstant.TAG_TIME_DELAY_GET_JSON_PROJECT_LIST_SUCCESS,
                   EventConstant.NAME_END);
    }
}
