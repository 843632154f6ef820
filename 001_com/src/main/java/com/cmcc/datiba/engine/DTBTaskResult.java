/*
 * Integer failure codes for tasks, one constant per failure kind. The twenty values are distinct
 * and fill 101 through 120 with no gap. 101 is also the value of
 * DTBResponseResult.TRAFFIC_HTTP_RESPONSE_CODE_ERROR, so a code alone does not tell the two apart.
 */
package com.cmcc.datiba.engine;

public class DTBTaskResult {

	/** task认证失败 */
	public final static int LOGIN_FAILED = 106;
	/**
	 * Numbering starts here at 101; LOGIN_FAILED, though declared first, takes 106.
	 */
	public final static int GET_JSON_PROJECT_FAILED = 101;
	public final static int INBOX_FAILED = 102;
	public final static int GET_JSON_LOOKEDSAMPLE_FAILED = 103;
	public final static int IS_AGGAIN_ANSERTASK_FAILED = 104;
	public final static int ACCOUNTTASK_FAILED = 105;
	public final static int LOGIN_USERNAME_NOT_EXIST = 107;
	public final static int LOGIN_PASSWORD_ERROR = 108;
	public final static int LOGIN_ACCOUNT_NOT_ACTIVED = 109;
	public final static int LOGIN_NOT_ALLOWED = 110;
	public final static int SET_USER_INFO_FAILED = 111;
	public final static int GET_USER_INFO_FAILED = 112;
	public final static int REGISTER_FAILED_WITH_USERNAME_EXIST = 113;
	public final static int REGISTER_FAILED_GENERAL = 114;
	public final static int GET_SMS_VERIFY_CODE_TASK_FAILED = 115;
	public final static int FORGET_PASSWORD_TASK_FAILED = 116;
	public final static int BING_PHONE_NUMBER_TASK_FAILED = 117;
	public final static int QUERY_SCORE_TASK_FAILED = 118;
	public final static int QUERY_SCORE_HISTORY_TASK_FAILED = 119;
	public final static int SCORE_EXCHANGE_TASK_FAILED = 120;
}
