/*
 * Holds the fixed event tags and names that BaiduDataStatisticsHelper sends to StatService. The
 * fields have package access, so only classes in this package can read them. TAG_ values are the
 * event ids and NAME_ values the labels, and a helper call sends one of each. For example, a login
 * success becomes ("login", "success"). The string values are what gets sent, so the constant
 * names can change freely.
 */
package com.cmcc.datiba.utils.analysis;

public class EventConstant {
    /**
     * Generic names shared across many tags. start and end mark the two halves of a timed span,
     * click and request mark one-off moments, and the rest mark outcomes.
     */
    static final String NAME_START = "start";
    static final String NAME_END = "end";
    static final String NAME_CLICK = "click";
    static final String NAME_REQUEST = "request";
    static final String NAME_SUCCESS = "success";
    /**
     * These two success variants let a list fetch tell a non-empty result from an empty one under
     * the same tag.
     */
    static final String NAME_SUCCESS_NOT_EMPTY = "success_not_empty";
    static final String NAME_SUCCESS_BUT_EMPTY = "success_but_empty";
    static final String NAME_FAILED = "failed";

    /**
     * Outcome names for specific flows. Changing a value makes later events report under a
     * different name, splitting them from earlier data.
     */
    final static String NAME_PASSWORD_ERROR = "password_error";
    final static String NAME_NETWORK_ERROR = "network_error";
    final static String NAME_NOT_REGISTERED = "not_registed";
    final static String NAME_NOT_ALLOW = "not_allow_login";
    final static String NAME_OTHER_ERROR = "other_error";
    final static String NAME_INACTIVE = "inactive";
    final static String NAME_ALREADY_REGISTERED = "already_registered";
    final static String NAME_AUTH_CODE_ERROR = "auth_code_error";
    final static String NAME_OLD_PASSWORD_ERROR = "old_password_error";
    /**
     * The auth-code success names carry the purpose, because all three are sent under the one tag
     * TAG_GET_AUTH_CODE.
     */
    final static String NAME_GET_AUTH_CODE_RESET_PASSWORD_SUCCESS = "get_reset_password_success";
    final static String NAME_GET_AUTH_CODE_REGISTER_SUCCESS = "get_register_success";
    final static String NAME_GET_AUTH_CODE_BIND_PHONE_SUCCESS = "get_bind_phone_success";
    /**
     * Test names combine action and outcome in one label, since they all share TAG_OTS_TEST.
     */
    final static String NAME_DOWNLOAD_FILE_SUCCESS = "success_download_file";
    final static String NAME_UPLOAD_FILE_SUCCESS = "success_upload_file";
    final static String NAME_WEB_SCAN_SUCCESS = "success_web_scan";
    final static String NAME_DOWNLOAD_FILE_FAILED = "failed_download_file";
    final static String NAME_UPLOAD_FILE_FAILED = "failed_upload_file";
    final static String NAME_WEB_SCAN_FAILED = "failed_web_scan";
    /**
     * Tags for outcome counts and timed spans. A value need not match its constant's name; for
     * example, TAG_LAUNCH_APP is "time_app_launch".
     */
    static final String TAG_LAUNCH_APP = "time_app_launch";
    static final String TAG_LOGIN = "login";
    static final String TAG_REGISTER = "register";
    static final String TAG_CHANGE_PASSWORD = "change_password";
    static final String TAG_RESET_PASSWORD = "reset_password";
    static final String TAG_FEEDBACK = "feedback";
    static final String TAG_GET_AUTH_CODE = "get_auth_code";
    static final String TAG_COMMIT_ANSWER = "commit_answer";
    static final String TAG_GET_TEMP_SAVE_LIST = "get_temp_save_list";
    static final String TAG_GET_RETURN_LIST = "get_return_list";
    static final String TAG_GET_MESSAGE_LIST = "get_message_list";
    static final String TAG_GET_REWARD_LIST_INCOME = "get_reward_list_income";
    static final String TAG_GET_REWARD_LIST_EXPENDITURE = "get_reward_list_expenditure";
    /**
     * The helper sends CLICK_TIME tags with NAME_CLICK and REQUEST_TIME tags with NAME_REQUEST. It
     * sends TIME_DELAY tags only through the start and end senders.
     */
    static final String TAG_CLICK_TIME_LOGIN = "click_time_login";
    static final String TAG_REQUEST_TIME_LOGIN = "request_time_login";
    static final String TAG_TIME_DELAY_LOGIN_SUCCESS = "time_login_success";
    static final String TAG_CLICK_TIME_REGISTER = "click_time_register";
    static final String TAG_REQUEST_TIME_REGISTER = "request_time_register";
    static final String TAG_TIME_DELAY_REGISTER_SUCCESS = "time_register_success";
    static final String TAG_CLICK_TIME_CHANGE_PASSWORD = "click_time_change_password";
    static final String TAG_REQUEST_TIME_CHANGE_PASSWORD = "request_time_change_pwd";
    /**
     * Some span values are shortened, such as "time_change_pwd_success", so look them up in
     * reports by value rather than by constant name.
     */
    static final String TAG_TIME_DELAY_CHANGE_PASSWORD_SUCCESS = "time_change_pwd_success";
    static final String TAG_CLICK_TIME_RESET_PASSWORD = "click_time_reset_password";
    static final String TAG_TIME_DELAY_RESET_PASSWORD_SUCCESS = "time_reset_pwd_success";
    static final String TAG_CLICK_TIME_FEEDBACK = "click_time_feedback";
    static final String TAG_REQUEST_TIME_FEEDBACK = "request_time_feedback";
    static final String TAG_TIME_DELAY_FEEDBACK_COMMIT_SUCCESS = "time_feedback_success";
    static final String TAG_CLICK_TIME_GET_AUTH_CODE = "click_time_get_auth_code";
    static final String TAG_REQUEST_TIME_GET_AUTH_CODE = "request_time_get_auth_code";
    static final String TAG_TIME_DELAY_GET_AUTH_CODE_SUCCESS = "time_auth_code_success";
    static final String TAG_REQUEST_TIME_COMMIT_ANSWER = "request_time_commit_answer";
    static final String TAG_TIME_DELAY_COMMIT_ANSWER_SUCCESS = "time_answer_success";
    static final String TAG_TIME_DELAY_GET_TEMP_SAVE_LIST_SUCCESS = "time_get_temp_save_list";
    static final String TAG_TIME_DELAY_GET_RETURN_LIST_SUCCESS = "time_get_return_list";
    static final String TAG_TIME_DELAY_GET_MESSAGE_LIST_SUCCESS = "time_get_message_list";
    static final String TAG_TIME_DELAY_GET_REWARD_LIST_INCOME_SUCCESS = "time_get_reward_list_in";
    static final String TAG_TIME_DELAY_GET_REWARD_LIST_EXPENDITURE_SUCCESS = "time_get_reward_list_exp";
    static final String TAG_TIME_DELAY_GET_XML_PAPER_SUCCESS = "time_get_xml_paper";
    static final String TAG_OTS_TEST = "ots_test";
    static final String TAG_GET_REWARD_BALANCE = "get_reward_balance";
    /**
     * The helper uses this constant for the reward balance span, as its value shows.
     */
    static final String TAG_TIME_DELAY_GET_REWARD_SUCCESS = "time_get_reward_balance";
    static final String TAG_REWARD_EXCHANGE = "reward_exchange";
    static final String TAG_TIME_DELAY_REWARD_EXCHANGE_SUCCESS = "time_reward_exchange";
    static final String TAG_TIME_DELAY_DOWNLOAD_FILE_SUCCESS = "time_download_file";
    static final String TAG_TIME_DELAY_UPLOAD_FILE_SUCCESS = "time_upload_file";
    static final String TAG_TIME_DELAY_WEB_SCAN_SUCCESS = "time_web_scan";
    static final String TAG_CLICK_TIME_BUTTON_QUESTIONNAIRE = "click_time_questionnaire";
    static final String TAG_GET_JSON_PROJECT_LIST = "get_json_project_list";
    static final String TAG_TIME_DELAY_GET_JSON_PROJECT_LIST_SUCCESS = "time_get_json_project_list";
}
