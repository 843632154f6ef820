/*
 * Keeps a running average rounded to two decimals, and converts size per millisecond into a rate
 * scaled by 8000.
 */
package com.chinamobile.ots.eventlogger.utils;

public class MathUtils {

    /**
     * 
     * 计算平均值 保留2位小数
     */
    public static double getAvg(double oldAvg, int newSuccTime, double newData) {
        // 平均值=之前的平均值+（本次新的速度-之前的平均值）/新的成功次数
        double avg = 0.0d;
        if (newSuccTime == 0 && oldAvg == 0.0) {
            // 避免0/0
            return avg;
        }

        // For example, oldAvg 10, newSuccTime 2 and newData 14 give 10 + 4/2 = 12.0.
        avg = oldAvg + (newData - oldAvg) / newSuccTime;

        return FormatUtils.formatDouble2Double(avg);
    }
    
    public static double getMbps(double size, long time) {
        if (time == 0l) {
            return 0.0d;
        }
        
        // For example, size 2 over time 1000 gives 2/1000*1000*8 = 16.
        return (double)(size / time *1000.0d*8.0);
    }
}
