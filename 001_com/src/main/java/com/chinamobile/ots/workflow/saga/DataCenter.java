/*
 * Holds SDK-wide session values in one lazily created instance, so callers share one set of
 * identifiers, paths, login and licence states and app details. Most fields are plain in-memory
 * values that are set and read through accessors. Only uid and orgid are also written to a
 * persisted config store, and they are reloaded from it when the in-memory copy is empty. Both
 * preference stores sit in a directory built from the third-party report path plus appid. Each
 * store is opened once and then cached, so the appid in effect at its first use decides the
 * directory.
 */
package com.chinamobile.ots.workflow.saga;

import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.util.jdatasharing.DataSharingManager;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;

import java.io.File;

/**
 * 数据中心，便于整合数据和统一使用
 * 
 */
public class DataCenter {

    /**
     * Opened on first use by getConfigSharePreference and then kept; it holds the persisted uid
     * and orgid.
     */
    private SharedPreferences configSharePreference;

    /**
     * Opened on first use by getRegisterSharePreference and then kept; no code in this class reads
     * or writes keys in it.
     */
    private SharedPreferences registerSharePreference;

    private String thirdPartyReportPath;

    private String thirdPartyTaskDownloadPath;

    /**
     * The shared instance; close() clears it, so the next getInstance() builds a fresh object with
     * every field unset.
     */
    private static DataCenter instance;

    private String uid;

    private String orgid;

    private String probeid;

    // 授权信息返回目录
    private String licpath;
    // 授权cookie
    private String authcookie;
    // 心跳间隔时间
    private long interval;
    private String loginstatus;

    private String pubIP;

    private String sync_adrs;

    private String reportupload;
    private String orgidstate;
    private String licstate;
    private String uidstate;

    private String appid;
    private String appName;
    private String appVersion;
    private String probever;
    private String imei;
    private String proberev;
    private String channel;

    private DataCenter() {

    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists. The
     * inner test, under the class lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static DataCenter getInstance() {
        if (instance == null) {
            synchronized (DataCenter.class) {
                if (instance == null) {
                    instance = new DataCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Drops uid and orgid from memory and unlinks the shared instance. The persisted values stay
     * in the config store, where a later getUid or getOrgid can reload them.
     */
    public void close() {
        this.uid = null;
        this.orgid = null;
        instance = null;
    }

    /**
     * Returns the cached uid and falls back to the config store when the cache is null or empty. A
     * missing key yields an empty string, which leaves the cache empty, so the store is read again
     * on the next call.
     */
    public String getUid() {
        if (uid == null || uid.equals("")) {
            uid = getConfigSharePreference().getString("uid_ots_sdk", "");
        }
        return uid;
    }

    /**
     * Updates memory first, then commits to the config store, so the value outlives close().
     */
    public void setUid(String id) {
        uid = id;
        getConfigSharePreference().edit().putString("uid_ots_sdk", uid).commit();
    }

    /**
     * Same lazy reload as getUid, but from the orgid key.
     */
    public String getOrgid() {
        if (orgid == null || orgid.equals("")) {
            orgid = getConfigSharePreference().getString("orgid_ots_sdk", "");
        }
        return orgid;
    }

    /**
     * Same write-through as setUid, under the orgid key.
     */
    public void setOrgid(String id) {
        orgid = id;
        getConfigSharePreference().edit().putString("orgid_ots_sdk", orgid).commit();
    }

    public String getProbeid() {
        return probeid;
    }

    public void setProbeid(String probeid) {
        this.probeid = probeid;
    }

    public String getLicpath() {
        return licpath;
    }

    public void setLicpath(String licpath) {
        this.licpath = licpath;
    }

    public String getAuthcookie() {
        return authcookie;
    }

    public void setAuthcookie(String authcookie) {
        this.authcookie = authcookie;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getLoginstatus() {
        return loginstatus;
    }

    public void setLoginstatus(String loginstatus) {
        this.loginstatus = loginstatus;
    }

    public String getPubIP() {
        return pubIP;
    }

    public void setPubIP(String pubIP) {
        this.pubIP = pubIP;
    }

    public String getSync_adrs() {
        return sync_adrs;
    }

    public void setSync_adrs(String sync_adrs) {
        this.sync_adrs = sync_adrs;
    }

    public String getReportupload() {
        return reportupload;
    }

    public void setReportupload(String reportupload) {
        this.reportupload = reportupload;
    }

    public String getOrgidstate() {
        return orgidstate;
    }

    public void setOrgidstate(String orgidstate) {
        this.orgidstate = orgidstate;
    }

    public String getLicstate() {
        return licstate;
    }

    public void setLicstate(String licstate) {
        this.licstate = licstate;
    }

    public String getUidstate() {
        return uidstate;
    }

    public void setUidstate(String uidstate) {
        this.uidstate = uidstate;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getProbever() {
        return probever;
    }

    public void setProbever(String probever) {
        this.probever = probever;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getProberev() {
        return proberev;
    }

    public void setProberev(String proberev) {
        this.proberev = proberev;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getThirdPartyReportPath() {
        return thirdPartyReportPath;
    }

    public void setThirdPartyReportPath(String thirdPartyReportPath) {
        this.thirdPartyReportPath = thirdPartyReportPath;
    }

    public String getThirdPartyTaskDownloadPath() {
        return thirdPartyTaskDownloadPath;
    }

    public void setThirdPartyTaskDownloadPath(String thirdPartyTaskDownloadPath) {
        this.thirdPartyTaskDownloadPath = thirdPartyTaskDownloadPath;
    }

    /**
     * 获取提供第三方数据存取的接口配置文件实例
     */
    public SharedPreferences getConfigSharePreference() {
        // Created once, in the full third-party report path joined with appid. If appid is still
        // null at this first call, the path ends in the text null, and that store is used for the
        // rest of this instance's life.
        if (configSharePreference == null) {
            configSharePreference = DataSharingManager.getInstance().getSharedPreferences(
                    OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT) + File.separator + appid,
                    "config_ots_sdk");
        }
        return configSharePreference;
    }

    /**
     * 获取提供第三方数据存取的接口注册文件实例
     */
    public SharedPreferences getRegisterSharePreference() {
        // Uses the same directory as the config store but a separate file name, so registration
        // data and config keys live in different stores.
        if (registerSharePreference == null) {
            registerSharePreference = DataSharingManager.getInstance().getSharedPreferences(
                    OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT) + File.separator + appid,
                    "registerinfo_ots_sdk");
        }
        return registerSharePreference;
    }

}
