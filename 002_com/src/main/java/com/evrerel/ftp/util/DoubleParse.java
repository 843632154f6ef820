/*
 * Rounds doubles to two decimals and converts byte counts into megabits per second or megabytes;
 * parseByte2Mbps and parseFlux both round through parse2Double, which turns infinite or NaN input
 * into 0.0.
 */
package com.evrerel.ftp.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * @ClassName: DoubleParse
 * @Description: 用来对double类型数据整理
 */
public class DoubleParse {
    private static final String TAG = "DoubleParse";

    /**
     * @param str
     * @Description: 格式化指定的double, 保留2位小数
     */
    public static String formatDouble(Double str) {
        // This uses the default locale's symbols, so the decimal mark may be a comma, unlike
        // parse2Double, which fixes US symbols so Double.parseDouble can read its own output.
        DecimalFormat df = new DecimalFormat("0.00");
        String s = "";
        try {
            // If formatting fails, the empty string is returned.
            s = df.format(str);
        } catch (IllegalArgumentException e) {
            OTSLog.e(TAG, "format failed:" + str, e);
        }
        return s;
    }

    /**
     * @param number
     * @Description: 将传入的double按要求转换为保留两位小数的Double
     */
    public static Double parse2Double(double number) {
        Double result = 0.0;
        if (Double.isInfinite(number) || Double.isNaN(number)) {
            OTSLog.e(TAG, "出现无穷大数值或非数字字符:" + number);
        } else {
            try {
                // 3.14159 becomes "3.14" and then 3.14.
                result = Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(number));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * @param number
     * @Description: 将字节转换为带两位小数的Mbps
     */
    public static Double parseByte2Mbps(double number) {
        Double result = 0.0;
        if (Double.isInfinite(number) || Double.isNaN(number)) {
            OTSLog.e(TAG, "出现无穷大或者非数字对象:" + number);
        } else {
            // 1048576 bytes give 8.0: bytes to mebibytes, then times 8 bits.
            result = parse2Double((number / 1024 / 1024) * 8);
        }
        return result;
    }

    /**
     * @param flux
     * @Description: 转换字节为带两位小数的MB
     */
    public static String parseFlux(double flux) {
        // The Double is concatenated, so 5242880 gives "5.0", not "5.00".
        return parse2Double(flux / 1024 / 1024) + "";
    }


}
