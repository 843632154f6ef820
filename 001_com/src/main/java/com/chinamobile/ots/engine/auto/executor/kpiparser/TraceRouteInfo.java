/*
 * Maps a '$'-delimited traceroute result onto the inherited indicator label and value setters.
 * kpiType 0, 1 and 2 use identical layouts, any other value sets nothing, and no total progress is
 * set.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * Trace测试业务结果解析
 * 
 */
public class TraceRouteInfo extends ExecutingResultParser {

    @Override
    public void parseKPIResult(String kpiResult, int kpiType) {

        // Each case needs at least four fields, otherwise indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] strSplit = kpiResult.split("\\$");
        switch (kpiType) {
            case 0:// traceroute解析
                setIndicators1("目标URL");
                setPropertyValue1(strSplit[0]);
                // Field 1, the target IP, goes to slot 4, and the hop count and latency go to
                // slots 2 and 3, so slot order differs from field order.
                setIndicators4("目标IP");
                setPropertyValue4(strSplit[1]);
                setIndicators2("总跳数");
                setPropertyValue2(strSplit[2]);
                setIndicators3("时延");
                setPropertyValue3(strSplit[3]);
                break;
            case 1:// traceroute解析
                setIndicators1("目标URL");
                setPropertyValue1(strSplit[0]);
                setIndicators4("目标IP");
                setPropertyValue4(strSplit[1]);
                setIndicators2("总跳数");
                setPropertyValue2(strSplit[2]);
                setIndicators3("时延");
                setPropertyValue3(strSplit[3]);
                break;
            case 2:// traceroute解析
                setIndicators1("目标URL");
                setPropertyValue1(strSplit[0]);
                setIndicators4("目标IP");
                setPropertyValue4(strSplit[1]);
                setIndicators2("总跳数");
                setPropertyValue2(strSplit[2]);
                setIndicators3("时延");
                setPropertyValue3(strSplit[3]);
                break;
        }
    }

}
