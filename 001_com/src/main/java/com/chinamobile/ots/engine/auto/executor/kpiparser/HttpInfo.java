/*
 * Fills the shared slots from an HTTP test KPI string, with one layout per resultType. The setters
 * are called out of slot order so that each field lands in a fixed slot; in case 0, for example,
 * the second field goes to slot 4.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

public class HttpInfo extends ExecutingResultParser {
    @Override
    public void parseKPIResult(String kpi, int resultType) {
        String[] kpis = kpi.split("\\$");

        switch (resultType) {
            case 0:
                setIndicators1("文件大小");
                setPropertyValue1(kpis[0]);

                setIndicators4("时延");
                setPropertyValue4(kpis[1]);

                setIndicators2("瞬时速率");
                setPropertyValue2(kpis[2]);

                setIndicators3("下载进度");
                setPropertyValue3(kpis[3]);

                // Field 3 is shown in slot 3 with its suffix and used without it as single
                // progress, so "40(%)" is displayed as-is and yields "40".
                setSingleProgress(kpis[3].replace("(%)",""));
                setTotalProgress(kpis[4].replace("(%)",""));
                break;

            // Field 2 is never read. Six fields are needed because slot 1 takes kpis[5].
            case 1:
                setIndicators4("瞬时速率");
                setPropertyValue4(kpis[0]);

                setIndicators2("测试文件");
                setPropertyValue2(kpis[1]);

                setIndicators3("时延");
                setPropertyValue3(kpis[3]);

                setIndicators1("文件大小");
                setPropertyValue1(kpis[5]);

                setSingleProgress(kpis[4].replace("(%)", ""));
                break;

            // Case 2 sets no progress, so both values keep those from an earlier call.
            case 2:
                setIndicators1("文件大小");
                setPropertyValue1(kpis[0]);

                setIndicators4("瞬时速率");
                setPropertyValue4(kpis[1]);

                setIndicators2("平均时延");
                setPropertyValue2(kpis[2]);

                setIndicators3("成功率");
                setPropertyValue3(kpis[3]);
                break;

            default:
                break;
        }
    }
}
