/*
 * Formats byte counts as text. getMBSize and getKBSize divide by a binary unit and append the unit
 * suffix with two decimals, while formatFileSize hands the value to Android's locale-aware
 * Formatter.
 */
package com.chinamobile.ots.jcommon.util;

import android.content.Context;
import android.text.format.Formatter;

import java.text.DecimalFormat;

/**
 * 文件大小格式化
 */
public class FileSizeFormatter {

    /**
     * Suffix for each scale; formate maps each constant to its divisor.
     */
    private enum Unit {
        B_UNIT("B"), KB_UNIT("KB"), MB_UNIT("MB");

        private String value;

        public String getValue() {
            return value;
        }

        Unit(String value) {
            this.value = value;
        }
    }

    public static String getMBSize(long size) {
        // The "0.00" pattern pads to two decimals, so 0 bytes gives "0.00MB".
        return formate(size, Unit.MB_UNIT, "0.00");
    }

    public static String getKBSize(long size) {
        return formate(size, Unit.KB_UNIT, "0.00");
    }

    /**
     * 按系统的格式显示文件大小，如"1.50 MB"
     */
    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     *
     * @param size
     *            字节数
     * @param unit
     *            后缀
     * @param formateType
     *            数字格式
     * @return
     */
    private static String formate(long size, Unit unit, String formateType) {
        int temp = 0;
        switch (unit) {
            case B_UNIT:
                temp = 1;
            break;
            case KB_UNIT:
                temp = 1024;
            break;
            case MB_UNIT:
                temp = 1024 * 1024;
            break;
        }
        // Adding 0.0 forces floating-point division. For example, 1572864 bytes in MB_UNIT gives
        // 1572864 / 1048576 = 1.5, which formats as "1.50MB" with no space before the suffix.
        double size_temp = ((size + 0.0) / temp);
        // DecimalFormat rounds half-even by default, so 1.005 can print as "1.00".
        DecimalFormat df = new DecimalFormat(formateType);// 格式化小数，不足的补0
        String res = df.format(size_temp) + unit.getValue();
        return res;
    }
}
