/*
 * Wraps the static EventlogManager in a lazily created singleton that records a user's action
 * trail into a .csv-named event log file. A caller gets the instance and calls init once with a
 * Context and the engine's init info. After that come startEventLogger, any number of
 * addEventLogger calls with key-value maps, and stopEventLogger. The private init builds an
 * EventLogConfig and an OTSUserInfo from the init info and hands both to EventlogManager.initial,
 * together with one EventloggerInitialization.
 */
package com.chinamobile.ots.workflow.eventlogger;

import android.content.Context;

import com.chinamobile.ots.conf.OTSEngineInitInfo;
import com.chinamobile.ots.eventlogger.EventLogConfig;
import com.chinamobile.ots.eventlogger.EventlogManager;
import com.chinamobile.ots.eventlogger.OTSUserInfo;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.util.jcommon.DateFormater;

import java.io.File;
import java.util.Map;

/**
 * 用于模拟用户操作的轨迹的记录类
 */
public class EventloggerController {
	private static EventloggerController instance;
	private Context mContext;
	private EventloggerInitialization eventloggerInitialization;
	
	/**
	 * 获取单例
	 * @return
	 */
	public static EventloggerController getInstance(){
		// The unlocked test skips the lock once the instance exists; the second test inside the
		// lock stops two threads that both saw null from each creating one.
		if(instance==null){
			synchronized (EventloggerController.class) {
				if(instance==null){
					instance=new EventloggerController();
				}
			}
		}
		return instance;
	}
	/**
	 * 私有构造函数
	 */
	private EventloggerController(){}
	
	/**
	 * mContext is set before the private init reads it into the config; each call builds a new
	 * EventloggerInitialization, whose constructor starts a monitor recording.
	 */
	public EventloggerController init(Context context, OTSEngineInitInfo mInitInfo){
		mContext = context;
		eventloggerInitialization = new EventloggerInitialization(context);
		init(mInitInfo);
		return instance;
	}

	/**
	 * 开始用户行为轨迹记录
	 */
	public void startEventLogger() {
        EventlogManager.startEventLogger();
    }
	
	/**
	 * 添加用户操作
	 * @param map
	 */
	public void addEventLogger(Map<String, String> map) {
        EventlogManager.addEventLogger(map);
    }

	/**
	 * 结束用户行为轨迹记录
	 */
	public void stopEventLogger() {
        EventlogManager.stopEventLogger();
    }
	
	/**
	 * 初始化
	 */
	private void init(OTSEngineInitInfo mInitInfo) {
		EventLogConfig cfg = new EventLogConfig();
		cfg.setAPP_ID(mInitInfo.getAppID());
		cfg.setCHANNEL_ID(mInitInfo.getChannelID());
        cfg.setVersionCode(mInitInfo.getAppVersion());
        cfg.setCtx(mContext);
        // The fixed prefix is followed by the current time as formatted by DateFormater.format4,
        // so each init gets a time-stamped file name.
        cfg.setEventlogFileName("00000000_09000.000_0-" + DateFormater.format4(System.currentTimeMillis())
                        + ".eventlogger.csv");
        cfg.setEventlogReportPath(OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT) + File.separator + mInitInfo.getAppID());

        cfg.setIMEI(mInitInfo.getIMEI());
        cfg.setIMSI(mInitInfo.getIMSI());

        cfg.setProbeID(mInitInfo.getProbeID());

        OTSUserInfo usrInfo = new OTSUserInfo();
        usrInfo.setAC_3RD_QQ(mInitInfo.getAC_3RD_QQ());
        usrInfo.setAC_3RD_WEBO(mInitInfo.getAC_3RD_WEBO());
        usrInfo.setAC_3RD_WECHAT(mInitInfo.getAC_3RD_WECHAT());
        usrInfo.setAC_EMAIL(mInitInfo.getAC_EMAIL());
        usrInfo.setAC_GUEST_COOKIE(mInitInfo.getAC_GUEST_COOKIE());
        usrInfo.setAC_MIGU_ID(mInitInfo.getAC_MIGU_ID());
        usrInfo.setCITY_CODE(mInitInfo.getCity());
        usrInfo.setIMEI(mInitInfo.getIMEI());
        usrInfo.setIMSI(mInitInfo.getIMSI());
        usrInfo.setPHONE_NUMBER(mInitInfo.getPhoneNum());
        usrInfo.setPROVINCE_CODE(mInitInfo.getProvince());
        usrInfo.setROLE(mInitInfo.getUserRole());
        // The same EventloggerInitialization fills both listener parameters, as it implements both
        // EventlogListener and ServiceEventReportListener.
        EventlogManager.initial(cfg, usrInfo, eventloggerInitialization, eventloggerInitialization);
	}
}
