/*
 * Reads numeric values out of string-valued maps. Both methods return 0 when the key is absent,
 * the value is empty, or parsing fails, and they log the failure in the last case.
 */
package com.chinamobile.ots.eventlogger.utils;

import android.text.TextUtils;

import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.Map;

public class MapUtils {
    
    private static final String TAG = "MapUtils";

    public static int getIntByKey(Map<String, String> map, String key) {
        int value = 0;

        // A null map throws NullPointerException; only a missing key or an empty value is
        // tolerated.
        String valueStr = map.get(key);
        if (!TextUtils.isEmpty(valueStr)) {
            try {
                // Integer.parseInt rejects surrounding spaces, so " 12" logs an error and yields
                // 0, while "12" yields 12.
                value = Integer.parseInt(valueStr);
            } catch (Exception e) {
                OTSLog.e(TAG, "format error: could not parse " + valueStr+" to int");
            }
        }

        return value;
    }

    public static double getDoubleByKey(Map<String, String> map, String key) {
        double value = 0.0d;

        String valueStr = map.get(key);
        if (!TextUtils.isEmpty(valueStr)) {
            try {
                // Double.parseDouble trims whitespace, so " 1.5" yields 1.5, unlike the int
                // variant.
                value = Double.parseDouble(valueStr);
            } catch (Exception e) {
                OTSLog.e(TAG, "format error: could not parse " + valueStr+" to double");
            }
        }

        return value;
    }
}
