/*
 * Builds the JSON strings of an event log with Gson. getFileTitle makes the header from app info,
 * IMEI and the current time. wrapperInfo wraps one event record. getFileEnd makes the footer,
 * pulling page, custom, service and app summaries from SummaryRecordControler and user info from
 * UserInfoRecorder. Every timestamp uses the pattern yyyy-MM-dd HH:mm:ss:SSS in the default
 * locale, and getCurrentTime, convertString2Millisecond and convertMi2String apply it in both
 * directions.
 */
package com.chinamobile.ots.eventlogger.utils;

import android.text.TextUtils;

import com.chinamobile.ots.eventlogger.data_record.UserInfoRecorder;
import com.chinamobile.ots.eventlogger.domain.EventLoggerFooter;
import com.chinamobile.ots.eventlogger.domain.EventLoggerHeader;
import com.chinamobile.ots.eventlogger.domain.JsonBean;
import com.chinamobile.ots.eventlogger.event_record.SummaryRecordControler;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class JsonUtils {
    /**
     * 获取标题
     */
    public static String getFileTitle(String app_id, String channle_id, String imei, String app_version) {
        EventLoggerHeader header = new EventLoggerHeader();

        // 获取appInfo
        Map<String, String> appInfo = new HashMap<String, String>();
        // Arguments are stored as given, with no "--" substitute, so an empty ID reaches the
        // header unchanged.
        appInfo.put("APP_ID", app_id);
        appInfo.put("CHANNEL_ID", channle_id);
        appInfo.put("APP_VERSION", app_version);
        header.setAppInfo(appInfo);

        // DeviceInfo
        Map<String, String> DeviceInfo = new HashMap<String, String>();
        DeviceInfo.put("IMEI", imei);
        header.setDeviceInfo(DeviceInfo);

        // time
        header.setTime(getCurrentTime());

        String json = "";
        // Any serialization failure leaves json as the empty string rather than throwing.
        try {
            Gson gson = new Gson();
            json = gson.toJson(header);
        } catch (Exception e) {
        }

        return json;
    }

    /**
     * 获取结尾信息
     */
    public static String getFileEnd(Map<String, String> testSummary, String app_id, String channel_id,
            String imei, String app_verion, String res) {
        EventLoggerFooter footer = new EventLoggerFooter();
        footer.setTestSummary(testSummary);
        // The summaries are read when this method runs, so the footer reflects whatever the
        // recorders hold at that moment.
        footer.setPageSummary(SummaryRecordControler.getPageSummaryRecord());
        footer.setCustomSummary(SummaryRecordControler.getCustomSummaryRecord());
        footer.setServiceusageSummary(SummaryRecordControler.getAppServiceSummary());
        footer.setTime(JsonUtils.getCurrentTime());

        // 手机指标
        footer.setUserInfoSummary(UserInfoRecorder.getInstance()
                .getUserInfoRecord());

        // app性能模块结论
        footer.setAppSummary(SummaryRecordControler.getAppSummaryRecord());

        // appinfo
        Map<String, String> appInfo = new HashMap<String, String>();
        // Unlike the header, the footer replaces null or empty app and device fields with "--", so
        // each of these keys carries a non-empty value.
        app_id = TextUtils.isEmpty(app_id) == true ? "--" : app_id;
        channel_id = TextUtils.isEmpty(channel_id) == true ? "--" : channel_id;
        app_verion = TextUtils.isEmpty(app_verion) == true ? "--" : app_verion;
        appInfo.put("APP_ID", app_id);
        appInfo.put("CHANNEL_ID", channel_id);
        appInfo.put("APP_VERSION", app_verion);
        footer.setAppInfo(appInfo);

        // deviceInfo
        Map<String, String> deviceInfo = new HashMap<String, String>();
        imei = TextUtils.isEmpty(imei) == true ? "--" : imei;
        deviceInfo.put("IMEI", imei);
        // Manufacturer and model are read from the device itself, while the resolution comes from
        // the caller's res argument.
        String manufacturer = DeviceInfoUtil.getManufacturer();
        manufacturer = TextUtils.isEmpty(manufacturer) == true ? "--" : manufacturer;
        deviceInfo.put("Manufacturer", manufacturer);
        String mode = DeviceInfoUtil.getDeviceModel();
        mode = TextUtils.isEmpty(mode) == true ? "--" : mode;
        deviceInfo.put("Terminal Mode", mode);
        res = TextUtils.isEmpty(res) == true ? "--" : res;
        deviceInfo.put("Resolution", res);
        footer.setDeviceInfo(deviceInfo);

        // Unlike getFileTitle, this serialization has no try, so a Gson failure propagates to the
        // caller.
        Gson gson = new Gson();
        String json = gson.toJson(footer);

        return json;
    }

    public static String getCurrentTime() {
        // Milliseconds follow a colon rather than a dot, so any text produced here must be parsed
        // back with this exact pattern, as convertString2Millisecond does.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
                Locale.getDefault());
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    public static long convertString2Millisecond(String dataString) {
        // Each call creates a new SimpleDateFormat, so concurrent callers never share one;
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        try {
            return dateFormat.parse(dataString)
                    .getTime();
        } catch (ParseException e) {
        }
        // Text that does not match the pattern returns 0, the same value as the epoch instant
        // itself.
        return 0l;

    }

    public static String convertMi2String(long millisecond) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

        // This is the inverse of convertString2Millisecond in the same default time zone; a value
        // 1500 ms past a whole minute prints its seconds and milliseconds as 01:500.
        return dateFormat.format(new Date(millisecond));
    }

    public static String wrapperInfo(Map<String, String> appInfo, Map<String, String> eventinfo,
            String showtime) {
        // An appInfo map that carries the key isvalidcommand yields an empty string, so that entry
        // produces no record; appInfo itself must be non-null.
        if (appInfo.containsKey("isvalidcommand")) {
            return "";
        }
        Gson g = new Gson();
        String data = "";
        JsonBean j = new JsonBean();
        j.setAppEvent(appInfo);
        j.setEventLogger(eventinfo);
        // showtime is stored as the caller passes it and is not reformatted.
        j.setTime(showtime);
        data = g.toJson(j);
        return data;
    }
}
