package com.cmcc.datiba.utils.analysis;

import android.content.Context;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.belratix.mandroid.Track;

/**
 * 统计工具类，调试模式下不上报
 */
public class MATrackHelper {

    /**
     * 用户登录成功
     */
    public static final String MATRACK_EVENT_NAME_LOGIN_SUCCESS = "login_success";

    /**
     * 用户注册成功
     */
    public static final String MATRACK_EVENT_NAME_REGISTER_SUCCESS = "register_success";

    /**
     * 用户登录失败
     */
    public static final String MATRACK_EVENT_NAME_LOGIN_FAILED = "login_failed";

    /**
     * 用户退出时间
     */
    public static final String MATRACK_EVENT_NAME_LOGOUT_TIME = "logout_time";
    /**
     * 暂存答案点击时间
     */
    public static final String MATRACK_EVENT_NAME_TEMP_SAVE_CLICK_TIME = "temp_save_click_time";

    /**
     * 提交答案成功
     */
    public static final String MATRACK_EVENT_NAME_SUBMIT_ANSWER_SUCCESS = "submit_answer_success";

    public static void onEvent(Context context, String eventId){
        if (!DaTiBaApplication.IS_DEBUG)
        Track.onEvent(context, eventId,"","","","","","","");
    }

    private static void onEvent(Context context, String eventId, String label){
        if (!DaTiBaApplication.IS_DEBUG)
        Track.onEvent(context, eventId, label,"","","","","","");
    }

    private static void onEventStart(Context context,String eventId,String label){
        if (!DaTiBaApplication.IS_DEBUG)
        Track.onEventStart(context, eventId, label,"","","","","","");
    }

    private static void onEventEnd(Context context,String eventId,String label){
        if (!DaTiBaApplication.IS_DEBUG)
        Track.onEventEnd(context, eventId, label);
    }


    public static void init(Context context){
        if (!DaTiBaApplication.IS_DEBUG)
        Track.init(context);
    }

    public static void onResume(Context context){
        if (!DaTiBaApplication.IS_DEBUG)
        Track.onResume(context);
    }

    public static void onPause(Context context){
        if (!DaTiBaApplication.IS_DEBUG)
        Track.onPause(context);
    }

    public static void startCatchCrashLog(Context context){
        if (!DaTiBaApplication.IS_DEBUG)
        Track.onError(context);
    }

    /**
     * 启动App
     * @param context
     */
    public static void onLaunchStart(Context context){
        onEventStart(context,"time_app_launch","start");
    }

    /**
     * 启动App
     * @param context
     */
    public static void onLaunchEnd(Context context){
        onEventEnd(context,"time_app_launch","end");
    }

    /**
     * 登录成功事件
     *
     * @param context
     */
    public static void onEventLoginSuccess(Context context) {
        onEvent(context, "login", "success");
    }

    /**
     * 密码错误点击事件
     * @param context
     */
    public static void onEventLoginPasswordError(Context context) {
        onEvent(context, "login", "password_error");
    }

    /**
     * 登录时未注册点击事件
     * @param context
     */
    public static void onEventLoginNotRegistered(Context context) {
        onEvent(context, "login", "not_registed");
    }

    /**
     * 登录时 账号还未激活点击事件
     * @param context
     */
    public static void onEventLoginInactive(Context context) {
        onEvent(context, "login", "inactive");
    }

    /**
     * 登录网络错误点击事件
     * @param context
     */
    public static void onEventLoginNetworkError(Context context){
        onEvent(context, "login", "network_error");
    }

    /**
     * 登录不允许登录点击事件
     * @param context
     */
    public static void onEventLoginNotAllow(Context context){
        onEvent(context, "login", "not_allow_login");
    }

    /**
     * 登录其他错误点击事件
     * @param context
     */
    public static void onEventLoginOtherError(Context context){
        onEvent(context, "login", "other_error");
    }


    /**
     * 登录按钮点击事件
     * @param context
     */
    public static void onEventLoginClickTime(Context context){
        onEvent(context, "click_time_login", "click");
    }

    /**
     * 登录请求事件
     * @param context
     */
    public static void onEventLoginRequestTime(Context context){
        onEvent(context, "request_time_login", "request");
    }

    /**
     * 登录耗时start
     * @param context
     */
    public static void onLoginStart(Context context){
        onEventStart(context,"time_login_success","start");
    }

    /**
     * 登录耗时end
     * @param context
     */
    public static void onLoginEnd(Context context){
        onEventEnd(context,"time_login_success","end");
    }


    /**
     * 注册成功点击事件
     *
     * @param context
     */
    public static void onEventRegisterSuccess(Context context) {
        onEvent(context, "register", "success");
    }

    /**
     * 注册账号已经注册点击事件
     * @param context
     */
    public static void onEventAlreadyRegistered(Context context) {
        onEvent(context, "register", "already_registered");
    }

    /**
     * 验证码错误点击事件
     * @param context
     */
    public static void onEventAuthCodeError(Context context) {
        onEvent(context, "register", "auth_code_error");
    }

    /**
     * 其他错误点击事件
     * @param context
     */
    public static void onEventRegisterOtherError(Context context) {
        onEvent(context, "register", "other_error");
    }

    /**
     * 注册按钮点击事件
     * @param context
     */
    public static void onEventRegisterClickTime(Context context){
        onEvent(context, "click_time_register", "click");
    }

    /**
     * 注册请求事件
     * @param context
     */
    public static void onEventRegisterRequestTime(Context context){
        onEvent(context, "request_time_register", "request");
    }

    /**
     * 注册耗时start
     * @param context
     */
    public static void onRegisterStart(Context context){
        onEventStart(context,"time_register_success","start");
    }

    /**
     * 注册耗时end
     * @param context
     */
    public static void onRegisterEnd(Context context){
        onEventEnd(context,"time_register_success","end");
    }


    /**
     * 修改密码成功
     * @param context
     */
    public static void onEventChangePasswordSuccess(Context context){
        onEvent(context, "change_password", "success");
    }


    /**
     * 原密码错误
     * @param context
     */
    public static void onEventOldPasswordError(Context context){
        onEvent(context, "change_password", "old_password_error");
    }

    /**
     * 修改密码其他错误
     * @param context
     */
    public static void onEventChangePasswordOtherError(Context context){
        onEvent(context, "change_password", "other_error");
    }

    /**
     * 修改密码按钮点击事件
     * @param context
     */
    public static void onEventChangePasswordClickTime(Context context){
        onEvent(context, "click_time_change_password", "click");
    }

    /**
     * 修改密码请求事件
     * @param context
     */
    public static void onEventChangePasswordReuqestTime(Context context){
        onEvent(context, "request_time_change_pwd", "request");
    }

    /**
     * 修改密码耗时start
     * @param context
     */
    public static void onChangePasswordStart(Context context){
        onEventStart(context,"time_change_pwd_success","start");
    }

    /**
     * 修改密码耗时end
     * @param context
     */
    public static void onChangePasswordEnd(Context context){
        onEventEnd(context,"time_change_pwd_success","end");
    }


    /**
     * 重置密码成功
     * @param context
     */
    public static void onEventResetPasswordSuccess(Context context){
        onEvent(context, "reset_password", "success");
    }

    /**
     * 重置密码验证码错误
     * @param context
     */
    public static void onEventResetPasswordAuthCodeError(Context context){
        onEvent(context, "reset_password", "auth_code_error");
    }

    /**
     * 重置密码其他错误
     * @param context
     */
    public static void onEventResetPasswordOtherError(Context context){
        onEvent(context, "reset_password", "other_error");
    }


    /**
     * 重置密码点击事件
     * @param context
     */
    public static void onEventResetPasswordClickTime(Context context){
        onEvent(context, "click_time_reset_password", "click");
    }

    /**
     * 重置密码请求事件
     * @param context
     */
    public static void onEventResetPasswordReuqestTime(Context context){
        onEvent(context, "click_time_reset_password", "request");
    }

    /**
     * 重置密码耗时start
     * @param context
     */
    public static void onResetPasswordStart(Context context){
        onEventStart(context,"time_reset_pwd_success","start");
    }

    /**
     * 重置密码耗时end
     * @param context
     */
    public static void onResetPasswordEnd(Context context){
        onEventEnd(context,"time_reset_pwd_success","end");
    }




    /**
     * 意见反馈成功次
     * @param context
     */
    public static void onEventFeedbackSuccess(Context context){
        onEvent(context, "feedback", "success");
    }

    /**
     * 意见反馈失败次
     * @param context
     */
    public static void onEventFeedbackFailed(Context context){
        onEvent(context, "feedback", "failed");
    }

    /**
     * 意见反馈按钮点击事件
     * @param context
     */
    public static void onEventFeedbackClickTime(Context context){
        onEvent(context, "click_time_feedback", "click");
    }

    /**
     * 意见反馈请求事件
     * @param context
     */
    public static void onEventFeedbackReuqestTime(Context context){
        onEvent(context, "request_time_feedback", "request");
    }

    /**
     * 意见反馈耗时start
     * @param context
     */
    public static void onFeedbackStart(Context context){
        onEventStart(context,"time_feedback_success","start");
    }

    /**
     * 意见反馈耗时end
     * @param context
     */
    public static void onFeedbackEnd(Context context){
        onEventEnd(context,"time_feedback_success","end");
    }


    /**
     * 获取重置密码验证码成功
     * @param context
     */
    public static void onEventGetAuthCodeResetPasswordSuccess(Context context){
        onEvent(context, "get_auth_code", "get_reset_password_success");
    }

    /**
     * 获取注册验证码成功
     * @param context
     */
    public static void onEventGetAuthCodeRegisterSuccess(Context context){
        onEvent(context, "get_auth_code", "get_register_success");
    }

    /**
     * 获取绑定手机验证码成功
     * @param context
     */
    public static void onEventGetAuthCodeBindPhoneSuccess(Context context){
        onEvent(context, "get_auth_code", "get_bind_phone_success");
    }

    /**
     *获取验证码失败
     * @param context
     */
    public static void onEventGetAuthCodeFailed(Context context){
        onEvent(context, "get_auth_code", "failed");
    }

    /**
     * 获取验证码点击事件
     * @param context
     */
    public static void onEventGetAuthCodeClickTime(Context context){
        onEvent(context, "click_time_get_auth_code", "click");
    }

    /**
     * 获取验证码请求事件
     * @param context
     */
    public static void onEventGetAuthCodeReuqestTime(Context context){
        onEvent(context, "request_time_get_auth_code", "request");
    }

    /**
     * 获取验证码耗时start
     * @param context
     */
    public static void onGetAuthCodeStart(Context context){
        onEventStart(context,"time_auth_code_success","start");
    }

    /**
     * 获取验证码耗时end
     * @param context
     */
    public static void onGetAuthCodeEnd(Context context){
        onEventEnd(context,"time_auth_code_success","end");
    }


    /**
     * 提交成功
     * @param context
     */
    public static void onEventSubmitResultSuccess(Context context, String title){
        onEvent(context, "commit_answer", title + "success");
        onEvent(context, "commit_answer", "success");
    }

    /**
     * 提交失败
     * @param context
     */
    public static void onEventSubmitResultFailed(Context context, String title){
        onEvent(context, "commit_answer", title + "failed");
        onEvent(context, "commit_answer", "failed");
    }

    /**
     * 上传答案请求事件
     * @param context
     */
    public static void onEventSubmitResultReuqestTime(Context context){
        onEvent(context, "request_time_commit_answer", "request");
    }

    /**
     * 提交答案耗时start
     * @param context
     */
    public static void onSubmitResultStart(Context context){
        onEventStart(context,"time_answer_success","start");
    }

    /**
     * 提交答案耗时end
     * @param context
     */
    public static void onSubmitResultEnd(Context context){
        onEventEnd(context,"time_answer_success","end");
    }


    /**
     * 获取暂存量表列表结果
     * @param context
     */
    public static void onGetTempSaveListSuccess(Context context){
        onEvent(context, "get_temp_save_list", "success_not_empty");
    }

    /**
     * 获取暂存量表列表结果
     * @param context
     */
    public static void onGetTempSaveListSuccessButNoData(Context context){
        onEvent(context, "get_temp_save_list", "success_but_empty");
    }

    /**
     * 获取暂存量表列表失败
     * @param context
     */
    public static void onGetTempSaveListFailed(Context context){
        onEvent(context, "get_temp_save_list", "failed");
    }



    /**
     * 获取回收量表列表成功
     *
     * @param context
     */
    public static void onGetReturnListSuccess(Context context){
        onEvent(context, "get_return_list", "success_not_empty");
    }

    /**
     * 获取回收量表列表成功
     *
     * @param context
     */
    public static void onGetReturnListSuccessButNoData(Context context){
        onEvent(context, "get_return_list", "success_but_empty");
    }

    /**
     * 获取回收量表列表失败
     * @param context
     */
    public static void onGetReturnListFailed(Context context){
        onEvent(context, "get_return_list", "failed");
    }



    /**
     * 获取消息列表成功
     * @param context
     */
    public static void onGetMessageListSuccess(Context context){
        onEvent(context, "get_message_list", "success_not_empty");
    }

    /**
     * 获取消息列表成功
     * @param context
     */
    public static void onGetMessageListSuccessButNoData(Context context){
        onEvent(context, "get_message_list", "success_but_empty");
    }



    /**
     * 获取消息列表失败
     * @param context
     */
    public static void onGetMessageListFailed(Context context){
        onEvent(context, "get_message_list", "failed");
    }

    /**
     * 获取收入奖励列表成功
     * @param context
     */
    public static void onGetRewardListIncomeSuccess(Context context){
        onEvent(context, "get_reward_list_income", "success_not_empty");
    }

    /**
     * 获取收入奖励列表成功
     * @param context
     */
    public static void onGetRewardListIncomeSuccessButNoData(Context context){
        onEvent(context, "get_reward_list_income", "success_but_empty");
    }


    /**
     * 获取收入奖励列表失败
     * @param context
     */
    public static void onGetRewardListIncomeFailed(Context context){
        onEvent(context, "get_reward_list_income", "failed");
    }

    /**
     * 获取支出奖励列表成功
     * @param context
     */
    public static void onGetRewardListExpenditureSuccess(Context context){
        onEvent(context, "get_reward_list_expenditure", "success_not_empty");
    }


    /**
     * 获取支出奖励表成功
     * @param context
     */
    public static void onGetRewardListExpenditureSuccessButNoData(Context context){
        onEvent(context, "get_reward_list_expenditure", "success_but_empty");
    }

    /**
     * 获取支出奖励列表失败
     * @param context
     */
    public static void onGetRewardListExpenditureFailed(Context context){
        onEvent(context, "get_reward_list_expenditure", "failed");
    }


    /**
     * 获取暂存列表耗时start
     * @param context
     */
    public static void onGetTempSaveListStart(Context context){
        onEventStart(context,"time_get_temp_save_list","start");
    }

    /**
     * 获取暂存列表耗时end
     * @param context
     */
    public static void onGetTempSaveListEnd(Context context){
        onEventEnd(context,"time_get_temp_save_list","end");
    }


    /**
     * 获取回收列表耗时start
     * @param context
     */
    public static void onGetReturnListStart(Context context){
        onEventStart(context,"time_get_return_list","start");
    }

    /**
     * 获取回收列表耗时end
     * @param context
     */
    public static void onGetReturnListEnd(Context context){
        onEventEnd(context,"time_get_return_list","end");
    }


    /**
     * 获取消息列表耗时start
     * @param context
     */
    public static void onGetMessageListStart(Context context){
        onEventStart(context,"time_get_message_list","start");
    }

    /**
     * 获取消息列表耗时end
     * @param context
     */
    public static void onGetMessageListEnd(Context context){
        onEventEnd(context,"time_get_message_list","end");
    }


    /**
     * 获取收入列表耗时start
     * @param context
     */
    public static void onGetRewardListIncomeStart(Context context){
        onEventStart(context,"time_get_reward_list_in","start");
    }

    /**
     * 获取收入列表耗时end
     * @param context
     */
    public static void onGetRewardListIncomeEnd(Context context){
        onEventEnd(context,"time_get_reward_list_in","end");
    }

    /**
     * 获取消耗列表耗时start
     * @param context
     */
    public static void onGetRewardListExpenditureStart(Context context){
        onEventStart(context,"time_get_reward_list_exp","start");
    }

    /**
     * 获取消耗列表耗时end
     * @param context
     */
    public static void onGetRewardListExpenditureEnd(Context context){
        onEventEnd(context,"time_get_reward_list_exp","end");
    }


    /**
     * 获取问卷耗时start
     * @param context
     */
    public static void onGetXmlPaperStart(Context context){
        onEventStart(context,"time_get_xml_paper","start");
    }

    /**
     * 获取问卷耗时end
     * @param context
     */
    public static void onGetXmlPaperEnd(Context context){
        onEventEnd(context,"time_get_xml_paper","end");
    }


    /**
     * ots测试-下载文件成功
     * @param context
     */
    public static void onOtsTestDownloadFileSuccess(Context context){
        onEvent(context, "ots_test", "success_download_file");
    }

    /**
     * ots测试-上传文件成功
     * @param context
     */
    public static void onOtsTestUploadFileSuccess(Context context){
        onEvent(context, "ots_test", "success_upload_file");
    }


    /**
     * ots测试-网页扫描成功
     * @param context
     */
    public static void onOtsTestWebScanSuccess(Context context){
        onEvent(context, "ots_test", "success_web_scan");
    }


    /**
     * ots测试-下载文件失败
     * @param context
     */
    public static void onOtsTestDownloadFileFailed(Context context){
        onEvent(context, "ots_test", "failed_download_file");
    }

    /**
     * ots测试-上传文件失败
     * @param context
     */
    public static void onOtsTestUploadFileFailed(Context context){
        onEvent(context, "ots_test", "failed_upload_file");
    }


    /**
     * ots测试-网页扫描失败
     * @param context
     */
    public static void onOtsTestWebScanFailed(Context context){
        onEvent(context, "ots_test", "failed_web_scan");
    }

    /**
     * ots测试-下载文件耗时start
     * @param context
     */
    public static void onOtsTestDownloadFileStart(Context context){
        onEventStart(context,"time_download_file","start");
    }

    /**
     * ots测试-下载文件耗时end
     * @param context
     */
    public static void onOtsTestDownloadFileEnd(Context context){
        onEventEnd(context,"time_download_file","end");
    }

    /**
     * ots测试-上传文件耗时start
     * @param context
     */
    public static void onOtsTestUploadFileStart(Context context){
        onEventStart(context,"time_upload_file","start");
    }

    /**
     * ots测试-上传文件耗时end
     * @param context
     */
    public static void onOtsTestUploadFileEnd(Context context){
        onEventEnd(context,"time_upload_file","end");
    }


    /**
     * ots测试-网页扫描耗时start
     * @param context
     */
    public static void onOtsTestWebScanStart(Context context){
        onEventStart(context,"time_web_scan","start");
    }

    /**
     * ots测试-网页扫描耗时end
     * @param context
     */
    public static void onOtsTestWebScanEnd(Context context){
        onEventEnd(context,"time_web_scan","end");
    }



    /**
     * 获取奖励余额成功次
     * @param context
     */
    public static void onGetRewardBalanceSuccess(Context context){
        onEvent(context, "get_reward_balance", "success");
    }

    /**
     * 获取奖励余额失败次
     * @param context
     */
    public static void onGetRewardBalanceFailed(Context context){
        onEvent(context, "get_reward_balance", "failed");
    }

    /**
     * 获取奖励余额耗时start
     * @param context
     */
    public static void onGetRewardBalanceStart(Context context){
        onEventStart(context,"time_get_reward_balance","start");
    }

    /**
     * 获取奖励余额耗时end
     * @param context
     */
    public static void onGetRewardBalanceEnd(Context context){
        onEventEnd(context,"time_get_reward_balance","end");
    }

    /**
     * 兑换成功
     * @param context
     */
    public static void onRewardExchangeSuccess(Context context){
        onEvent(context, "reward_exchange", "success");
    }

    /**
     * 兑换失败
     * @param context
     */
    public static void onRewardExchangeFailed(Context context,String errorInfo){
        onEvent(context, "reward_exchange", errorInfo);
    }

    /**
     * 兑换耗时start
     * @param context
     */
    public static void onRewardExchangeStart(Context context){
        onEventStart(context,"time_reward_exchange","start");
    }

    /**
     * 兑换耗时end
     * @param context
     */
    public static void onRewardExchangeEnd(Context context){
        onEventEnd(context,"time_reward_exchange","end");
    }

    /**
     * 答题按钮次数
     *
     * @param context
     */
    public static void onButtonQuestionnaireClickTime(Context context){
        onEvent(context, "click_time_questionnaire", "click");
    }


    /**
     * 获取项目列表成功
     *
     * @param context
     */
    public static void onGetJsonProjectListSuccess(Context context){
        onEvent(context, "get_json_project_list", "success");
    }

    /**
     * 获取项目列表失败
     *
     * @param context
     */
    public static void onGetJsonProjectListFailed(Context context){
        onEvent(context, "get_json_project_list", "failed");
    }


    /**
     * 获取项目列表耗时start
     *
     * @param context
     */
    public static void onGetJsonProjectListStart(Context context){
        onEventStart(context,"time_get_json_project_list","start");
    }

    /**
     * 获取项目列表耗时end
     *
     * @param context
     */
    public static void onGetJsonProjectListEnd(Context context){
        onEventEnd(context,"time_get_json_project_list","end");
    }




}
