/*
 * Routes each logged event map to a per-type summary recorder singleton and exposes the summaries
 * those recorders keep. dispatchRecod reads EVENT_LOG_TYPE and EVENT_TAG, stores the chosen
 * recorder in the shared static field, and lets that recorder rework the map. The getters read
 * straight from the recorder singletons, and release calls release on the page, custom, app and
 * service recorders.
 */
package com.chinamobile.ots.eventlogger.event_record;

import android.text.TextUtils;

import com.chinamobile.ots.eventlogger.EventLogConfig;
import com.chinamobile.ots.eventlogger.type.PageEvent;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryRecordControler {

    /**
     * Holds the last recorder chosen and is shared across calls. A TYPE_HTML event or an
     * unrecognised type is handled by whichever recorder the previous event selected, and is
     * skipped while none has been chosen yet.
     */
    private static Recorder<?> recoder;

    private static final String TAG = "SummaryRecordControler";

    /**
     * Returns the map produced by the chosen recorder's handlerInfo. The input map comes back
     * unchanged when a primary field is empty or no recorder has been selected yet.
     */
    public static Map<String, String> dispatchRecod(Map<String, String> appInfo, long time,
            EventLogConfig cfg) {
        String event_log_type = appInfo.get("EVENT_LOG_TYPE");
        String event_tag = appInfo.get("EVENT_TAG");
        if (TextUtils.isEmpty(event_tag)
                || TextUtils.isEmpty(event_log_type)) {
            OTSLog.e(TAG,
                    "error: primary field 'EVENT_TAG' or 'EVENT_LOG_TYPE' is empty");
        } else {
            if (event_log_type.equals("TYPE_HTML")) {
                // HTML events keep the previously selected recorder
            } else if (event_log_type.equals("TYPE_PAGE")) {
                // A page event whose values, under any key, include the app start or end marker
                // counts as an app-level event. For example, a map holding VALUE_APP_START goes to
                // AppSummaryRecorder, and any other page event goes to PageSummaryRecorder.
                if (appInfo.values().contains(
                        PageEvent.Values.VALUE_APP_END)
                        || appInfo.values().contains(
                                PageEvent.Values.VALUE_APP_START)) {
                    recoder = AppSummaryRecorder.getInstance();
                } else {
                    recoder = PageSummaryRecorder.getInstance();
                }
            } else if (event_log_type.equals("TYPE_CUSTOM")) {
                recoder = CustomSummaryRecorder.getInstance();
            } else if (event_log_type.equals("TYPE_SERVICE")) {
                recoder = ServiceRecorder.getInstance();
                // The service recorder is given the config on every service event, before
                // handlerInfo runs below.
                ServiceRecorder.getInstance().init(cfg);
            } else if (event_log_type.equals("TYPE_TESTRESULT")) {
                recoder = TestResultSummaryRecorder.getInstance();
            }
            if (recoder != null) {
                appInfo = recoder.handlerInfo(appInfo, time);
            }
        }
        return appInfo;
    }

    public static void release() {
        PageSummaryRecorder.getInstance().release();
        CustomSummaryRecorder.getInstance().release();
        AppSummaryRecorder.getInstance().release();
        ServiceRecorder.getInstance().release();
    }

    // Page Summary Record
    public static List<HashMap<String, String>> getPageSummaryRecord() {
        return PageSummaryRecorder.getInstance().getRecord();
    }

    // Custom Summary Record
    public static List<HashMap<String, String>> getCustomSummaryRecord() {
        return CustomSummaryRecorder.getInstance().getRecord();
    }

    // App Summary Record
    public static HashMap<String, String> getAppSummaryRecord() {
        return AppSummaryRecorder.getInstance().getRecord();
    }

    public static List<HashMap<String, String>> getAppServiceSummary() {
        return ServiceRecorder.getInstance().getRecord();
    }

}
