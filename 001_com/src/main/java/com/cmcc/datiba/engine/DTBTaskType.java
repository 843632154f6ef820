/*
 * Distinct integer ids naming kinds of task. The values are unique but run in three blocks, 1 to
 * 18, 37 to 41 and 49 to 51, so a new type needs a value checked against all of them.
 */
package com.cmcc.datiba.engine;

public class DTBTaskType {

	public final static int GET_JSON_PROJECT = 1;
	public final static int INBOX = 2;
	public final static int GET_JSON_LOOKEDSAMPLE = 3;
	public final static int IS_AGGAIN_ANSWER_TASK = 4;
	public final static int GET_REWARD_INFO_TASK = 5;
	public final static int DOWNLOAD_XML_PAPER_TASK = 6;
	public final static int LOGIN_TASK = 7;
	public final static int GET_ALL_TASK_TAGEED_TASK = 8;
	public final static int GET_ACCOUNT_INFO_TASK = 9;
	public final static int SET_USER_INFO_TASK = 10;
	public final static int USER_REGISTER_TASK = 11;
	public final static int GET_SAMPLE_INFO_TASK = 12;
	public final static int SUBMIT_PHONE_LOG_TASK = 13;
	public final static int SUBMIT_RESULT_TASK = 14;
	public final static int SUBMIT_MONITER_RESULT_TASK = 15;
	public final static int GET_SMS_VERIFY_CODE_TASK = 16;
	public final static int FORGET_PASSWORD_TASK = 17;
	public final static int BIND_PHONE_NUMBER_TASK = 18;
	/**
	 * Values jump from 18 to 37 here, and nothing in this class uses the numbers between.
	 */
	public final static int SIGN_IN_TASK = 37;
	public final static int QUERY_SCORE_TASK = 38;
	public final static int QUERY_SCORE_HISTORY_TASK = 39;
	public final static int SCORE_EXCHANGE_TASK = 40;
	public final static int GET_INTEGRAL_ALL_LIST_TASK = 41;
	public final static int GET_RECOMMEND_PROJECT_TASK = 49;
	public final static int GET_BANNER_INFO_TASK = 50;
	public final static int INVITE_FRIEND_TASK = 51;
}
