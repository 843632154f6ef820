/*
 * Maps ping KPIs onto the shared slots, with one layout per resultType. Case 0 takes total
 * progress from field 4. Cases 1 and 2 set single progress to "100" or "0" with a substring test
 * on the success rate.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

public class PingInfo extends ExecutingResultParser {
    @Override
    public void parseKPIResult(String kpi, int resultType) {
        String[] kpis = kpi.split("\\$");

        switch (resultType) {
            case 0:
                setIndicators1("地址");
                setPropertyValue1(kpis[0]);

                // The label keeps its trailing space; it is displayed, never compared.
                setIndicators2("次数 ");
                setPropertyValue2(kpis[1]);

                setIndicators3("测试时长");
                setPropertyValue3(kpis[2]);

                setIndicators4("时延");
                setPropertyValue4(kpis[3]);

                // Single progress is forced to "0" here, while total progress comes from field 4
                // without its "(%)" suffix.
                setSingleProgress("0");
                setTotalProgress(kpis[4].replace("(%)",""));
                break;

            case 1:
                setIndicators1("地址");
                setPropertyValue1(kpis[0]);

                setIndicators2("成功率");
                setPropertyValue2(kpis[1]);

                setIndicators3("平均时延");
                setPropertyValue3(kpis[2]);

                setIndicators4("最大时延");
                setPropertyValue4(kpis[3]);

                setIndicators5("丢包率");
                setPropertyValue5(kpis[4]);

                // contains("100") is a substring test, so "100(%)" gives "100" and "99.5(%)" gives
                // "0".
                if(getPropertyValue2().contains("100")){
                    setSingleProgress("100");
                } else {
                    setSingleProgress("0");
                }

                break;

            case 2:
                // The success rate is stored in slot 3 first, and the check at the end reads it
                // back through getPropertyValue3().
                setIndicators3("成功率");
                setPropertyValue3(kpis[2]);

                setIndicators1("测试网址个数");
                setPropertyValue1(kpis[0]);

                setIndicators2("次数 ");
                setPropertyValue2(kpis[1]);

                setIndicators4("时延");
                setPropertyValue4(kpis[3]);

                if(getPropertyValue3().contains("100")){
                    setSingleProgress("100");
                } else {
                    setSingleProgress("0");
                }
                break;

            // Other resultType values leave the placeholders from init(), and the progress values
            // from the previous call are kept.
            default:
                break;
        }
    }

}
