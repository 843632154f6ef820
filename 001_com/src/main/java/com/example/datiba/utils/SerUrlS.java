/*
 * Holds the server base address, the URLs derived from it, and relative ".action" paths with no
 * host. It also holds task-type codes 1 to 7 and static helpers for time formatting, connectivity
 * checks and character checks on strings. The three derived URLs are built once, when the class
 * initializes, by concatenating onto SERVER_URL5. Because they are plain statics holding copies,
 * reassigning SERVER_URL5 later does not change them.
 */
package com.example.datiba.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SerUrlS {
	public static String SERVER_URL5 = "http://m.app.example/";
	/**
	 * 检测更新接口
	 */
	public static String VERSION_INFO  = SERVER_URL5 + "datiba.txt";
	/**
	 * 自动更新接口
	 */
	public static String APK_DOWNLOAD =SERVER_URL5 + "phoneapk/DaTiBa.apk";
	/**
	 * 头像下载接口
	 */
	public static String PIC_DOWNLOAD = SERVER_URL5 + "uploadimg/";

	public static String LOGIN_ACTION = "loginClient.action";
	public static String REGISTER_ACTION = "registerClientWithVerifyCode.action";
	public static final String CESHI_TASK_ACTION = "getJsonProject.action";
	public static final String ZHIPAI_TASK_ACTION = "getTaskAssigned.action";
	public static final String ZANCUN_TASK_ACTION = "getUserPauseProject.action";
	public static final String TUIHUI_TASK_ACTION = "getTaskBack.action";
	public static final String GET_QUOTA_ACTION = "getJsonQuoatOnline.action";
	public static final String CHECK_QUOTA_ACTION = "checkedQuota.action";
	public static final String ACCESS_SAMPLES_ACTION = "getJosnLookedSample.action";
	public static final String SUBMMIT_RESULT_ACTION = "submitResult.action";
	public static final String SUBMMIT_LOOK_ACTION = "submitMonitorResult.action";
	public static final String ACCESS_SAMPLESINFO_ACTION="backResult.action";
	public static final String GETXMLPAPER_ACTION="getXmlPaper.action";
	public static final String UPLOAD_PICTURE_ACTION = "p/file.action";
	public static final String INBOX_ACTION = "getSystemMessage.action";
	public static final String IS_ANSWER_ACTION ="queryUserProjectSampCount.action";
	public static final String SHI_ACTION ="getJsonShi.action";
	public static final String SHENG_ACTION ="getJsonShen.action";
	public static final String USER_INFO_ACTION ="getUserInfo.action";
	public static final String QUERY_SCORE_HISTORY_ACTION ="queryScoreHistory.action";
	public static final String QUERY_SCORE_ACTION ="queryScore.action";
	public static final String ALL_JIFEN_ACTION ="queryToatlIntegral.action";
	public static final String ITEM_JIFEN_ACTION ="queryProjectToIntegral.action";
	public static final String BIND_PHONE_NUMBER_ACTION ="bindPhoneNumber.action";
	public static final String MODIFY_USERINFO_ACTION ="setUserInfo.action";
	public static final String RESET_PASS_ACTION ="modifyPassword.action";
	public static final String SIGN_IN_DRAW_ACTION ="signInDraw.action";
	public static final String SCORE_EXCHANGE_ACTION ="scoreExchange.action";
	public static final String INVITE_FRIEND_ACTION ="inviteFriend.action";
	public static final String  SHENHE_TASK_ACTION="getProejctforChecking.action";
	public static final String GET_INTEGRAL_ALL_LIST_ACTION ="getIntegralAllList.action";
	public static final String FEEDBACK_ACTION ="feedBack.action";
	public static final String OPEN_INBOX_ACTION = "setSwitchMessage.action";
	public static final String UPLOAD_OTS_ACTION = "setOTS.action";
	public static final String PHONE_INFO_ACTION ="submitPhonelog.action";
	public static final String GET_BANNER_INFO_ACTION ="getBannerInfo.action";
	public static final String GET_SMS_VERIFY_CODE_ACTION = "getSMSVerifyCode.action";
	public static final String FORGET_PASSWORD_ACTION = "forgetPassword.action";
	public static final String GET_RECOMMEND_PROJECT_ACTION = "getRecommendProject.action";

	public static final String SHIBAI_TASK_ACTION = "getTaskFailure.action";
	public static final String CHENGGONG_TASK_ACTION = "getTaskSuccess.action";
	public static final String GET_ALL_TASK_TAGGED_ACTION = "getAllTaskTagged.action";


	public static final int TYPE_CESHI = 1;
	public static final int TYPE_ZHIPAI = 2;
	public static final int TYPE_ZANCUN = 3;
	public static final int TYPE_TUIHUI = 4;
	public static final int TYPE_SHENHE = 5;
	public static final int TYPE_CHENGGONG = 6;
	public static final int TYPE_SHIBAI = 7;
	
	
	/**
	 * Treats cc_time as seconds since the epoch and multiplies by 1000 for Date, formatting in the
	 * device's default time zone. For example, "60" gives "1970-01-01 00:01:00" on a UTC device. A
	 * null or non-numeric input makes Long.parseLong throw NumberFormatException.
	 */
	public static String getStrTime(String cc_time) {  
	    String re_StrTime = null;  
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    sdf.format(new Date(Long.parseLong(cc_time)));
	    long lcc_time = Long.valueOf(cc_time);
	    re_StrTime = sdf.format(new Date(lcc_time * 1000L));  

	    return re_StrTime;  
	  
	}  

	/**
	 * Returns false for a null context or when there is no active network; otherwise it reports
	 * whether that active network is available.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null)
				return mNetworkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * Each tab, carriage return or newline becomes one "^", so "a\r\nb" gives "a^^b"; a null input
	 * gives "".
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("^");
		}
		return dest;
	}

	public static boolean hasCrossScriptRisk(String qString) {

		boolean flag = false;
		String checkItem = "^[A-Za-z0-9\u4e00-\u9fa5]+$";

		if (qString != null) {

			String tString = qString.trim();
			Pattern p = Pattern.compile(checkItem, Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(tString);
			if (m.find()) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Returns true whenever the trimmed text is not made solely of ASCII letters and digits. So
	 * "abc1" gives false, while "ab-c", "中" and even a blank string give true; only null gives
	 * false without checking.
	 */
	public static boolean hasChinase(String qString){
		boolean flag = false;
		String checkItem = "^[A-Za-z0-9]+$";

		if (qString != null ) {

			String tString = qString.trim();
			Pattern p = Pattern.compile(checkItem, Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(tString);
			if (!m.find()) {
				flag = true;
			}
		}
		return flag;
	}

}
