/*
 * Formats the current time or a given epoch-millisecond value as fixed date and time strings, and
 * tests whether two instants fall in adjacent seconds. Three patterns live in shared static
 * formatters, and the other methods build a new SimpleDateFormat on each call. All output uses the
 * default locale and time zone.
 */
package com.chinamobile.ots.videotest.util;

import android.annotation.SuppressLint;

import com.chinamobile.ots.util.jlog.OTSLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimesUtil {
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Uses underscores and milliseconds with no spaces or colons, so the result can be used as
     * part of a file name.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat formatFile = new SimpleDateFormat(
            "yyyy_MM_dd_HH_mm_ss_SSS");
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat formatshort = new SimpleDateFormat(
            "MM-dd HH:mm");

    public static String getFormatData() {
        String timeFormat = format.format(new Date(System.currentTimeMillis()));
        return timeFormat;
    }

    public static String getFormatDataMS(long currentTime) {
        return format.format(new Date(currentTime));

    }

    public static String getFormatDataMSShort(long currentTime) {
        return formatshort.format(new Date(currentTime));

    }

    public static String getForamtFileDate() {
        String timeFormat = formatFile
                .format(new Date(System.currentTimeMillis()));
        return timeFormat;
    }

    public static String getForamtTime() {
        return new SimpleDateFormat("HH:mm:ss").format(System
                .currentTimeMillis());
    }

    /**
     * Treats mis as an epoch instant and prints only its minute and second fields, so hours are
     * dropped: 3,725,000 ms gives 02:05 when the zone offset is a whole number of hours.
     */
    public static String getFormatTime(long mis) {
        return new SimpleDateFormat("mm:ss").format(mis);
    }

    /**
     * Compares only the second-of-minute fields. It is true when they differ by 1, or by 59
     * because 59 % 58 is 1, which covers the wrap from second 59 to 0. For example, 10 and 11 give
     * true and 59 and 0 give true, while 10 and 12 or two equal seconds give false.
     */
    public static boolean isPerSecond(long preMis, long curMis) {
        boolean isResult = false;
        SimpleDateFormat tempformat = new SimpleDateFormat("ss");
        String preString = tempformat.format(preMis);
        String curString = tempformat.format(curMis);
        try {
            int preInt = Integer.parseInt(preString);
            int curInt = Integer.parseInt(curString);
            OTSLog.d("isPerSecond", "preString:" + preString + "curString:"
                    + curString);
            if ((Math.abs(curInt - preInt) % 58) == 1) {
                isResult = true;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            OTSLog.d("isPerSecond", "exception preString:" + preString
                    + "curString:" + curString);
        }
        return isResult;
    }
}
