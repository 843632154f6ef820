/*
 * Keeps one session's user-supplied profile as a string map for log entries, filling blank fields
 * with "--". record builds a fresh map from an OTSUserInfo, falling back to the device for IMEI
 * and IMSI when init has supplied a context. getUserInfoRecord returns that map with the latest
 * external IP added. release drops the singleton, map and context, so the next getInstance starts
 * a new recorder.
 */
package com.chinamobile.ots.eventlogger.data_record;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.ots.eventlogger.OTSUserInfo;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.SIMUtil;

import java.util.HashMap;

/**
 * 记录用户输入的临时数据，正常上报日志后即释放掉
 */
public class UserInfoRecorder extends TempRecorder{

	private HashMap<String,String> userInfo;
	
	private String externalIP;

	private static UserInfoRecorder userInfoRecorder;
	
	private Context ctx;
	
	private UserInfoRecorder() {
		// Registers itself in its own inherited list, so releaseAll on it reaches this release.
		super.add2List(this);
		
	}
	
	public static synchronized UserInfoRecorder getInstance() {
		if(userInfoRecorder == null) {
			userInfoRecorder = new UserInfoRecorder();
		}
		return userInfoRecorder;
	}
	
	public UserInfoRecorder init(Context ctx) {
		this.ctx = ctx;
		return this;
	}


	/******************************************
	 * 解析用户输入的配置信息
	 *****************************************/

	/**
	 * 将每条链接中的用户配置信息保存为map
	 */
	public HashMap<String,String> getUserInfoRecord() {
		if(userInfo != null) {
			// Added on each read so an IP set after record still appears; before any record the
			// result is null.
			userInfo.put("EXTERNAL_IP", formatData(externalIP));
		}
		return userInfo; 
	}

	public void addExternalIP(String ip){
		externalIP = ip;
		
	}
	
	/**
	 * 保存用户的配置信息
	 */
	@Override
	public  void record(OTSUserInfo user) {

		if(user == null)  {
			// A null user is replaced by a default OTSUserInfo, so every key is still written.
			user = new OTSUserInfo();
		}
		
		HashMap<String,String> usrs = new HashMap<>();
		usrs.put("CITY_CODE", formatData(user.getCITY_CODE()));
		usrs.put("PHONE_NUMBER", formatData(user.getPHONE_NUMBER()));
		usrs.put("PROVINCE_CODE", formatData(user.getPROVINCE_CODE()));
		usrs.put("ROLE", formatData(user.getROLE()));
		
		usrs.put("IMEI", getImei(user.getIMEI()));
		usrs.put("IMSI", getImsi(user.getIMSI()));
			
		usrs.put("AC_3RD_QQ", formatData(user.getAC_3RD_QQ()));
		usrs.put("AC_3RD_WEBO", formatData(user.getAC_3RD_WEBO()));
		usrs.put("AC_3RD_WECHAT", formatData(user.getAC_3RD_WECHAT()));
		usrs.put("AC_GUEST_COOKIE", formatData(user.getAC_GUEST_COOKIE()));
		usrs.put("AC_EMAIL", formatData(user.getAC_EMAIL()));
		usrs.put("AC_MIGU_ID", formatData(user.getAC_MIGU_ID()));
		usrs.put("OPERATOR", formatData(user.getOperator()));
		userInfo = usrs;
	}

	private String formatData(String ret) {
		if(TextUtils.isEmpty(ret)) {
			return "--";
		} else {
			return ret;
		}
	}

	/**
	 * 判断是否获取到imsi，如果没有，手动获取
	 * 可获取的情况下返回imsi，不可获取返回"--"
	 */
	private String getImsi(String imsi) {
		if(TextUtils.isEmpty(imsi)) {
			if(ctx == null) {
				return "--";
			} else if(SIMUtil.getIMSI(ctx).contains("N/A")){
				return "--";
			} else {
				return SIMUtil.getIMSI(ctx);
			}
		}
		return imsi;
	}

	/**
	 * 判断是否获取到IMEI，如果没有，手动获取
	 * 可获取的情况下返回imei，不可获取返回"--"
	 */
	private String getImei(String imei) {
		if(TextUtils.isEmpty(imei)) {
			if(ctx == null) {
				return "--";
			} else {
				
				imei = DeviceInfoUtil.getIMEI(ctx);
				if(imei.contains("N/A")) {
					return "--";
				} else {
					return imei;
				}
			}
		}
		return imei;
	}
	
	@Override
	public void release() {
		
		userInfoRecorder = null;
		
		userInfo = null;
		
		ctx = null;
	}

}
