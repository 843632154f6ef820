/*
 * Stand-in for the Baidu mobstat SDK (not on a public registry): only the static methods the app
 * calls. Nothing is recorded or sent anywhere. After setDebugOn(true) each call is written to
 * android.util.Log (tag "StatService"); otherwise the calls are silent no-ops.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public final class StatService {
    private static final String TAG = "StatService";
    private static volatile boolean debugOn;

    private StatService() {
    }

    private static void log(String message) {
        if (debugOn) {
            Log.d(TAG, message + " (stand-in: not sent)");
        }
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
        log("setDebugOn " + on);
    }

    public static void setAppKey(String appKey) {
        log("setAppKey " + appKey);
    }

    public static void setSessionTimeOut(int seconds) {
        log("setSessionTimeOut " + seconds);
    }

    public static void setOn(Context context, int flags) {
        log("setOn " + flags);
    }

    public static void setLogSenderDelayed(int seconds) {
        log("setLogSenderDelayed " + seconds);
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval,
                                          boolean onlyWifi) {
        log("setSendLogStrategy " + strategy + " " + interval + " " + onlyWifi);
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        log("setAppChannel " + channel + " " + saveChannel);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("onEvent " + eventId + " " + label);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        log("onEventStart " + eventId + " " + label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        log("onEventEnd " + eventId + " " + label);
    }

    public static void onPageStart(Context context, String pageName) {
        log("onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("onPageEnd " + pageName);
    }

    public static void onResume(Context context) {
        log("onResume " + context);
    }

    public static void onPause(Context context) {
        log("onPause " + context);
    }
}
