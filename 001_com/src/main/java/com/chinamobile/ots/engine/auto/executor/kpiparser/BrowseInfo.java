/*
 * Fills the display slots for a browse test from a "$"-separated KPI string, with one field layout
 * per resultType. It sets singleProgress in every case but sets totalProgress only in case 0.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

public class BrowseInfo extends ExecutingResultParser {

    @Override
    public void parseKPIResult(String kpi, int resultType) {
        String[] kpis = kpi.split("\\$");

        switch (resultType) {
            case 0:
                setIndicators1("测试次数");
                setPropertyValue1(kpis[0]);

                // Field 1 appears in slot 5 with its suffix, and the same field without "(%)"
                // becomes singleProgress below.
                setIndicators5("时时进度");
                setPropertyValue5(kpis[1]);

                setIndicators3("时延");
                setPropertyValue3(kpis[2]);

                setIndicators4("网页加载平均速率");
                setPropertyValue4(kpis[3]);

                setIndicators2("成功率");
                // Case 0 needs six fields because slot 2 reads kpis[5], while kpis[4] only feeds
                // totalProgress.
                setPropertyValue2(kpis[5]);

                // Neither progress value is checked for "--", so a placeholder is stored as-is.
                setSingleProgress(kpis[1].replace("(%)", ""));
                setTotalProgress(kpis[4].replace("(%)", ""));
                break;

            case 1:
                setIndicators1("平均时长");
                setPropertyValue1(kpis[0]);

                setIndicators2("地址");
                setPropertyValue2(kpis[1]);

                setIndicators3("平均速率");
                setPropertyValue3(kpis[2]);

                setIndicators4("加载" + kpis[3] + "平均时长");
                setPropertyValue4(kpis[4]);

                setIndicators5("成功率");
                setPropertyValue5(kpis[3]);

                // Single progress comes from field 3, the same field shown in slot 5.
                setSingleProgress(kpis[3].replace("(%)", ""));
                break;

            // Case 2 reads five fields and takes single progress from the success rate in field 1.
            case 2:
                setIndicators1("测试次数");
                setPropertyValue1(kpis[0]);

                setIndicators2("成功率");
                setPropertyValue2(kpis[1]);

                setIndicators3("平均时延");
                setPropertyValue3(kpis[2]);

                setIndicators4("平均时延(80%)");
                setPropertyValue4(kpis[3]);

                setIndicators5("网页加载平均速率");
                setPropertyValue5(kpis[4]);

                setSingleProgress(kpis[1].replace("(%)", ""));
                break;

            default:
                break;
        }
    }

}
