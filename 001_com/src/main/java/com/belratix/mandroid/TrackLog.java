/*
 * Records app log entries at four levels as behavior events. Each public entry point first
 * confirms Track is initialized and behavior collection is on. It then drops the entry when the
 * configured level is below its own level, and otherwise calls trackLog. trackLog builds an
 * "ACT_LOG_EVENT" Behavior, fills its info map with message, user, page, interface and device
 * fields, then hands it to the BehaviorHandle singleton and ends the event. Any Throwable raised
 * along the way is caught and written to TLog, so logging never throws into the caller.
 */
package com.belratix.mandroid;

import android.content.Context;

import com.belratix.mandroid.ext.TrackException;
import com.belratix.mandroid.handle.BehaviorHandle;
import com.belratix.mandroid.handle.ConfigHandle;
import com.belratix.mandroid.handle.MyPhoneStateListener;
import com.belratix.mandroid.log.ApiInfo;
import com.belratix.mandroid.log.UserInfo;
import com.belratix.mandroid.pojo.Behavior;
import com.belratix.mandroid.thread.env.CpuUseDataThread;
import com.belratix.mandroid.tools.AndroidUtils;
import com.belratix.mandroid.tools.TLog;

public class TrackLog {

	// 字段值中的逗号替换为波浪号
	private static final String comma = ",";
	private static final String prep_comma = "~";
	
	/**
	 * Higher values are more verbose: an entry point logs only when the configured level is at
	 * least its own value, so a configured 2 (WARN) keeps e and w but drops i and d, and 0 (CLOSE)
	 * drops everything.
	 */
	public enum LogLevel {
		CLOSE(0), ERROR(1), WARN(2), INFO(3), DEBUG(4); 
		 
	    public final int val;
	 
	    private LogLevel(int v) {
	        val = v;
	    }
	 
	    public int getValue() {
	        return val;
	    }
	}

    public static void e(Context context, String logType,String errorCode, UserInfo uinfo, String url,ApiInfo apiInfo,Throwable t){//错误
    	try {
	    	Track.assertInitialized();
			if (Track.shouldCollectBehavior()){
				//小于日志添加级别，不添加
				if(ConfigHandle.getLoglevel() < LogLevel.ERROR.getValue()){
					return;
				}
				// The exception's class name becomes the short message and its stack trace the
				// detail; when t is null the message is the literal text "null".
				String msg = null;
				if(t == null){
					msg = "null";
				}else{
					msg = t.getClass().getName();
				}
				String detail = TrackException.getStackTraceAsString(t);
				// Arguments are passed swapped relative to trackLog's names: the class name lands
				// under the "Error" key and the stack trace under "Detail".
				trackLog(context,LogLevel.ERROR.getValue(),logType,errorCode,uinfo,url,apiInfo,msg,detail);
			}
		} catch (Throwable e) {
			TLog.log("TrackLog.e()发生异常" + e);
		}
    }
    public static void i(Context context, String logType,String errorCode, UserInfo uinfo, String url,ApiInfo apiInfo,String detail){//信息
    	try {
	    	Track.assertInitialized();
			if (Track.shouldCollectBehavior()){
				//小于日志添加级别，不添加
				if(ConfigHandle.getLoglevel() < LogLevel.INFO.getValue()){
					return;
				}
				// Non-error levels pass the caller's text as the message and an empty string as
				// the detail, so "Detail" is always empty for i, w and d.
				trackLog(context,LogLevel.INFO.getValue(),logType,errorCode,uinfo,url,apiInfo,detail,"");
			}
		} catch (Throwable e) {
			TLog.log("TrackLog.i()发生异常" + e);
		}
    }
    
    public static void w(Context context, String logType,String errorCode, UserInfo uinfo, String url,ApiInfo apiInfo,String detail){//一般警告
    	try {
       	    	Track.assertInitialized();
    			if (Track.shouldCollectBehavior()){
    				//小于日志添加级别，不添加
    				if(ConfigHandle.getLoglevel() < LogLevel.WARN.getValue()){
    					return;
    				}
    				trackLog(context,LogLevel.WARN.getValue(),logType,errorCode,uinfo,url,apiInfo,detail,"");
    			}
		} catch (Throwable e) {
			TLog.log("TrackLog.w()发生异常" + e);
		}
    }
    
    public static void d(Context context, String logType,String errorCode, UserInfo uinfo, String url,ApiInfo apiInfo,String detail){//调试
    	try {
			Track.assertInitialized();
			if (Track.shouldCollectBehavior()){
				//小于日志添加级别，不添加
				if(ConfigHandle.getLoglevel() < LogLevel.DEBUG.getValue()){
					return;
				}
				trackLog(context,LogLevel.DEBUG.getValue(),logType,errorCode,uinfo,url,apiInfo,detail,"");
			}
		} catch (Throwable e) {
			TLog.log("TrackLog.d()发生异常" + e);
		}
    }
    
    /**
     * Every info key is written on each call, with "" for missing values, so every logged behavior
     * carries the same set of keys whatever the caller supplied.
     */
    private static void trackLog(Context context, int logLevel,String logType,String errorCode,UserInfo uinfo,String url,
			ApiInfo apiInfo,
			String detail,String exception) {
    	
    	String eventTag = "ACT_LOG_EVENT";
		String msgkey="";
		
		Behavior beh = new Behavior(context, eventTag);
		
		//没有指定msg detail时给出默认值
		if(detail == null){
			detail = "";
		}
		if(logType  == null){
			logType  = "";
		}
		if(errorCode == null){
			errorCode = "";
		}
		if(url == null){
			url = "";
		}
		if(exception == null){
			exception = "";
		}
			
		// The level picks the key that holds the message text, e.g. level 2 stores the message
		// under "Warning".
		if(logLevel == LogLevel.ERROR.getValue()){
			msgkey = "Error";
		}else if (logLevel == LogLevel.WARN.getValue()) {
			msgkey ="Warning";
		}else if (logLevel == LogLevel.INFO.getValue()) {
			msgkey ="Info";
		}else if (logLevel == LogLevel.DEBUG.getValue()) {
			msgkey ="Debug";
		}
		// Commas in text become tildes before storage, e.g. "a,b" is stored as "a~b".
		beh.getInfos().put(msgkey, detail.replace( comma, prep_comma ));
		beh.getInfos().put("Detail", exception.replace( comma, prep_comma ));
    	beh.getInfos().put("LogLevel", String.valueOf(logLevel));
    	beh.getInfos().put("LogType", logType.replace( comma, prep_comma ));
    	beh.getInfos().put("ErrorCode", errorCode.replace( comma, prep_comma ));
		
		// A null UserInfo, or a null field inside it, produces empty strings rather than omitted
		// keys.
		if(uinfo != null){
	    	String uid = uinfo.getUserid();
	    	String phoneNumber = uinfo.getPhone();
	    	String accountName = uinfo.getAcctName();
	    	
	    	if(uid == null){
	    		uid = "";
	    	}else{
	    		uid = uid.replace( comma, prep_comma );
	    	}
	    	if(phoneNumber == null){
	    		phoneNumber = "";
	    	}else{
	    		phoneNumber = phoneNumber.replace( comma, prep_comma );
	    	}
	    	if(accountName == null){
	    		accountName = "";
	    	}else{
	    		accountName = accountName.replace( comma, prep_comma );
	    	}
			
	    	beh.getInfos().put("Uid", uid);
	    	beh.getInfos().put("PhoneNumber", phoneNumber);
	    	beh.getInfos().put("AccountName", accountName);
		}else{
	    	beh.getInfos().put("Uid", "");
	    	beh.getInfos().put("PhoneNumber", "");
	    	beh.getInfos().put("AccountName", "");
		}
    	// The page URL gets only the null check, so any commas in it are kept.
    	beh.getInfos().put("PageInfo", url);
		
    	if(apiInfo != null){
    		
    		String interfaceName = apiInfo.getInterfaceName();
    		String interfaceInputPara = apiInfo.getInterfaceInuptPara();
    		String interfaceRSPCode = apiInfo.getInterfaceRSPCode();
    		
	    	if(interfaceName == null){
	    		interfaceName = "";
	    	}else{
	    		interfaceName = interfaceName.replace( comma, prep_comma );
	    	}
	    	if(interfaceInputPara == null){
	    		interfaceInputPara = "";
	    	}else{
	    		interfaceInputPara = interfaceInputPara.replace( comma, prep_comma );
	    	}
	    	if(interfaceRSPCode == null){
	    		interfaceRSPCode = "";
	    	}else{
	    		interfaceRSPCode = interfaceRSPCode.replace( comma, prep_comma );
	    	}
			
    		beh.getInfos().put("InterfaceName", interfaceName);
    		beh.getInfos().put("InterfaceInputPara", interfaceInputPara);
    		beh.getInfos().put("InterfaceRSPCode", interfaceRSPCode);
		}else{
	    	beh.getInfos().put("InterfaceName", "");
	    	beh.getInfos().put("InterfaceInputPara", "");
	    	beh.getInfos().put("InterfaceRSPCode", "");
		}
    	
		// Device readings are taken at the moment of logging, so each entry records the phone's
		// state when it was written.
		beh.getInfos().put("IMSI", AndroidUtils.getNetAgent(context) );
		beh.getInfos().put("SignalStrength", String.valueOf( MyPhoneStateListener.getSignalStrength(context)));
		beh.getInfos().put("CPUUtility", CpuUseDataThread.getCurrentCpuFreq());
		beh.getInfos().put("MemroyLeft", AndroidUtils.getSystemAvailMemory(context));
		beh.getInfos().put("Powerlevel", String.valueOf(AndroidUtils.getBattery(context)) );
		
		BehaviorHandle behHandle = BehaviorHandle.getInstance(context);
		// The behavior is added before endEvent is called with the same tag, so it is queued
		// before its event is closed.
		behHandle.addBehavior(beh);
		behHandle.endEvent(context, eventTag, "");
	}
	
}
