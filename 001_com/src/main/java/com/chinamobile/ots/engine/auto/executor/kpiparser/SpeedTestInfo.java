/*
 * Maps a '$'-delimited speed-test result onto the inherited indicator label and value setters,
 * choosing the layout by kpiType. It never sets a total progress, and other type values set
 * nothing.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 速度测试业务的结果解析
 * 
 */
public class SpeedTestInfo extends ExecutingResultParser {

    @Override
    public void parseKPIResult(String kpiResult, int kpiType) {
        String[] strSplit = kpiResult.split("\\$");
        switch (kpiType) {
            case 0:// 速度测试解析
                setIndicators1("类型");
                setPropertyValue1(strSplit[0]);
                setIndicators2("速率");
                setPropertyValue2(strSplit[1]);
                setIndicators3("指标");
                // Type 0 reads only two fields and fills slots 3 and 4 with "--" placeholder
                // values, leaving slot 5 untouched.
                setPropertyValue3("--");
                setIndicators4("指标");
                setPropertyValue4("--");
                break;
            case 1:// 速度测试解析
                setIndicators1("上行速率");
                // Types 1 and 2 need five fields, and slot numbers do not follow field order:
                // field 2 goes to slot 5, field 3 (downlink max) to slot 4, and field 4 (uplink
                // max) to slot 3.
                setPropertyValue1(strSplit[0]);
                setIndicators2("下行速率");
                setPropertyValue2(strSplit[1]);
                setIndicators5("时延");
                setPropertyValue5(strSplit[2]);
                setIndicators4("下行最大速率");
                setPropertyValue4(strSplit[3]);
                setIndicators3("上行最大速率");
                setPropertyValue3(strSplit[4]);
                break;
            case 2:// 速度测试解析
                setIndicators1("平均下行速率");
                setPropertyValue1(strSplit[0]);
                setIndicators2("平均上行速率");
                setPropertyValue2(strSplit[1]);
                setIndicators5("时延");
                setPropertyValue5(strSplit[2]);
                setIndicators4("下行最大速率");
                setPropertyValue4(strSplit[3]);
                setIndicators3("上行最大速率");
                setPropertyValue3(strSplit[4]);
                break;
        }
    }

}
