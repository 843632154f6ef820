/*
 * Holds the settings an event log session needs (output directory and file name, version, app and
 * channel ids, device and SIM identifiers, probe id, screen resolution and an Android context) and
 * fills in the ones left unset. Callers set fields through the setters, then call isValid. It
 * fails only when the context, report path or file name is missing, and otherwise tries to derive
 * each other empty value from the context. The path and file-name getters trim their field on read
 * so the two can be joined with one separator.
 */
package com.chinamobile.ots.eventlogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

public class EventLogConfig {
    private static final String TAG = "EventLogConfig";
    private String versionCode;
    private String eventlogReportPath = "";
    private String eventlogFileName = "";
    private String APP_ID;
    private String CHANNEL_ID;
    private String IMEI;
    private String probeID = "";
    private String resolution = "";
    private String IMSI;
    private Context ctx;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getResolution() {
        return resolution;
    }

    public String getProbeID() {
        return probeID;
    }

    public void setProbeID(String probeID) {
        this.probeID = probeID;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String iMSI) {
        IMSI = iMSI;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public void setAPP_ID(String aPP_ID) {
        APP_ID = aPP_ID;
    }

    public String getCHANNEL_ID() {
        // Never returns null: an unset channel, or one whose metadata lookup failed in isValid,
        // reads as an empty string.
        return CHANNEL_ID == null?"":CHANNEL_ID;
    }

    public void setCHANNEL_ID(String cHANNEL_ID) {
        CHANNEL_ID = cHANNEL_ID;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        // Keeps the application context rather than the one passed in, so the caller's Activity or
        // Service is not retained; a null argument throws NullPointerException.
        this.ctx = ctx.getApplicationContext();
    }

    /**
     * Strips one trailing slash or backslash and stores the result back into the field, e.g.
     * "/sdcard/log/" becomes "/sdcard/log"; only one is removed, so "/a//" becomes "/a/".
     */
    public String getEventlogReportPath() {
        //路径不能已\或者/结尾
        if (eventlogReportPath.endsWith("\\") || eventlogReportPath.endsWith("/")) {
            eventlogReportPath = eventlogReportPath.substring(0, eventlogReportPath.length() - 1);
        }
        return eventlogReportPath;
    }

    public void setEventlogReportPath(String eventlogReportPath) {
        this.eventlogReportPath = eventlogReportPath;
    }

    public String getVersionCode() {
        return versionCode;
    }

    /**
     * Strips one leading slash or backslash and writes it back, e.g. "/event.log" becomes
     * "event.log", so the name can follow the directory and one separator.
     */
    public String getEventlogFileName() {
        //文件名称不能以\或者/开头
        if (eventlogFileName.startsWith("\\") || eventlogFileName.startsWith("/")) {
            eventlogFileName = eventlogFileName.substring(1, eventlogFileName.length());
        }
        return eventlogFileName;
    }

    public void setEventlogFileName(String eventlogFileName) {
        this.eventlogFileName = eventlogFileName;
    }

    /**
     * The context is checked first, before anything is filled, because every fallback below reads
     * from it. Only an empty report path or file name makes the result false; every other missing
     * value is filled in place without affecting the result.
     */
    public boolean isValid() {
        boolean result = true;
        if (ctx == null) {
            OTSLog.e(TAG, "miss android context");
            return false;
        }
        if (TextUtils.isEmpty(eventlogReportPath) || TextUtils.isEmpty(eventlogFileName)) {
            OTSLog.e(TAG, "eventlogReportPath or eventlogFileName is empty: ");
            result = false;
        }
        if (TextUtils.isEmpty(versionCode)) {
            OTSLog.e(TAG, "miss versionCode");
            versionCode = ComponentUtil.getAPPVersionName(ctx, ctx.getPackageName());
        }
        if (TextUtils.isEmpty(APP_ID)) {
            OTSLog.e(TAG, "miss APP_ID");
            APP_ID = ctx.getPackageName();
        }
        if(TextUtils.isEmpty(CHANNEL_ID)) {
            OTSLog.e(TAG, "miss CHANNEL_ID");
            try {
                //这里获取的时候可能为null
                PackageManager pm = ctx.getPackageManager();
                // ai.metaData is null when the manifest declares no meta-data; the resulting
                // exception is caught below and leaves CHANNEL_ID unset.
                ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                CHANNEL_ID = ai.metaData.getString("CHANNEL_ID");

            } catch (Exception e) {
                OTSLog.e(TAG,"获取channel_iD失败,找不到metadata元素; "+(e!=null?e.getMessage():""));
            }
        }
        if (TextUtils.isEmpty(IMEI)) {
            OTSLog.e(TAG, "miss IMEI");
            // TelephonyManager.getDeviceId may return null, in which case IMEI stays null.
            IMEI = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
        }
        if(TextUtils.isEmpty(resolution)){
            resolution = DeviceInfoUtil.getResolution(ctx);
            if(TextUtils.isEmpty(resolution)){
                // Resolution is the only value given a placeholder, so it is never empty after
                // this call.
                resolution = "--";
            }
        }
        if (TextUtils.isEmpty(IMSI)) {
            OTSLog.e(TAG, "miss IMSI");
            IMSI = SIMUtil.getIMSI(ctx);
        }
        if (TextUtils.isEmpty(probeID)) {
            OTSLog.e(TAG, "miss probeID");
            // Falls back to a fixed probe id when none was set.
            probeID="1006";
        }
        if (result) {
            ctx = ctx.getApplicationContext();
        }
        return result;
    }

}
