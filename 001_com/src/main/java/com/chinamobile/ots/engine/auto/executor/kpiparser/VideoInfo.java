/*
 * Maps a '$'-delimited video playback result onto the inherited indicator label and value setters,
 * laid out by videotype. Types 0 and 2 also set total progress to "0" or "100" from the
 * first-buffer latency field. Type 1 sets no progress, and other values set nothing.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 视频播放业务的结果解析
 * 
 */
public class VideoInfo extends ExecutingResultParser {

    /**
     * 解析传入进来的字符串
     * 
     * @param kpiResult 指标结果
     * @param videotype 结果类型
     */
    @Override
    public void parseKPIResult(String kpiResult, int videotype) {
        String[] strSplit = kpiResult.split("\\$");
        switch (videotype) {
            case 0:
                setIndicators1("时间");
                setIndicators2("缓冲次数 ");
                setIndicators3("首次缓冲时延");
                setIndicators4("地址");
                setPropertyValue1(strSplit[0]);
                setPropertyValue2(strSplit[1]);
                setPropertyValue3(strSplit[2]);
                setPropertyValue4(strSplit[3]);
                // This is an exact string match on field 2 against four listed values: "0(ms)"
                // yields progress "0", while "120(ms)" or even "0 (ms)" yields "100".
                if (strSplit[2].equals("0(ms)") || strSplit[2].equals("-330(ms)")
                        || strSplit[2].equals("-1102(ms)") || strSplit[2].equals("-1104(ms)")) {
                    setTotalProgress("0");
                } else {
                    setTotalProgress("100");
                }
                break;

            case 1:
                setIndicators1("首次缓冲时延");
                setIndicators2("地址 ");
                setIndicators3("缓冲次数");
                setIndicators4("时延");
                setIndicators5("测试时长");
                setPropertyValue1(strSplit[0]);
                setPropertyValue2(strSplit[1]);
                setPropertyValue3(strSplit[2]);
                setPropertyValue4(strSplit[3]);
                setPropertyValue5(strSplit[4]);
                break;
            // Case 1 copies five fields straight into slots 1 to 5 and leaves the total progress
            // as it was.
            case 2:
                setIndicators1("首次缓冲时延");
                setIndicators2("地址 ");
                setIndicators3("测试时长");
                setIndicators4("缓冲次数");
                setPropertyValue1(strSplit[0]);
                setPropertyValue2(strSplit[1]);
                // Case 2 reorders fields: field 4 (duration) goes to slot 3, field 2 (buffer
                // count) to slot 4 and field 3 to slot 5, so five fields are required.
                setPropertyValue3(strSplit[4]);
                setPropertyValue4(strSplit[2]);
                setIndicators5("时延");
                setPropertyValue5(strSplit[3]);
                // This is the same four-value check as case 0, but here the first-buffer latency
                // is field 0.
                if (strSplit[0].equals("0(ms)") || strSplit[0].equals("-330(ms)")
                        || strSplit[0].equals("-1102(ms)") || strSplit[0].equals("-1104(ms)")) {
                    setTotalProgress("0");
                } else {
                    setTotalProgress("100");
                }
                break;
        }
    }
}
