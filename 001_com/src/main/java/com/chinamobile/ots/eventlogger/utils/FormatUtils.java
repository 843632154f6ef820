package com.chinamobile.ots.eventlogger.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtils {

    public static String formatInt2String(int num) {
        DecimalFormat decimalFormat;
        // The "0.00" pattern always gives two decimals and rounds half-even: 5 gives "5.00" and
        // 0.125 gives "0.12".
        decimalFormat = new DecimalFormat("0.00");
        String dowStr = decimalFormat.format(num);// format 返回的是字符串
        return dowStr;
    }

    public static String formatDouble2String(double num) {
        DecimalFormat decimalFormat;
        decimalFormat = new DecimalFormat("0.00");
        String dowStr = decimalFormat.format(num);// format 返回的是字符串
        return dowStr;
    }

    public static double formatDouble2Double(double num) {
        DecimalFormat decimalFormat;
        decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String dowStr = decimalFormat.format(num);// format 返回的是字符串
        // The format uses US symbols, so '.' is always the decimal mark that the parse expects.
        return Double.parseDouble(dowStr);
    }

    /**
     * @param kpiStr eg: 10.2MB
     * @return double eg:10.2
     */
    public static double getKPI(String kpiStr) throws Exception {
        String kpiStr_temp = null;

        // Only a trailing "MB" is stripped: "10.2MB" gives 10.2, while "10.2KB" fails to parse. A
        // null kpiStr throws here, outside the wrapping try.
        if (kpiStr.endsWith("MB")) {
            kpiStr_temp = kpiStr.split("MB")[0];
        } else {
            kpiStr_temp = kpiStr;
        }

        try {
            return Double.parseDouble(kpiStr_temp);
        } catch (Exception e) {
            throw new Exception("could not parse " + kpiStr_temp + " to KPI(double)", e);
        }
    }

    /**
     * 
     * @param mbyte 字节数
     * @return MB
     */
    public static double formatByteToMB(long mbyte) {
        // Divides by 1024 twice: 1048576 bytes gives 1.0.
        return (double) (((double) mbyte  * 1.0d) / 1024.0 / 1024.0);
    }
    
    /**
     * @param kbytye KB
     * @return MB
     */
    public static double formatKBToMB(double kbytye) {
        // 512 KB gives 0.5 MB.
        return (double)(1.0d * kbytye / 1024.0);
    }
}
