/*
 * Uses the same slot layouts as DialInfo. The placeholder check here matches a single "-" anywhere
 * in the success-rate field, so any rate text containing a hyphen sets totalProgress to "0".
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

public class NewDialInfo extends ExecutingResultParser {

    @Override
    public void parseKPIResult(String kpi, int resultType) {
        // A string with fewer fields than its case reads throws at the first missing index.
        String[] kpis = kpi.split("\\$");

        switch (resultType) {
            case 0:
                setIndicators1("测试时长");
                setIndicators2("流量");
                setIndicators3("成功率");
                setIndicators4("测试次数");

                setPropertyValue1(kpis[0]);
                setPropertyValue2(kpis[1]);
                setPropertyValue3(kpis[2]);
                setPropertyValue4(kpis[3]);
                // contains("-") is true for "--" and for any text with a hyphen, so "-" and
                // "--(%)" both give "0", while "97(%)" gives "97".
                if(getPropertyValue3().contains("-")) setTotalProgress("0");
                else
                setTotalProgress(kpis[2].replace("(%)",""));
                break;

            case 1:
                setIndicators1("接续时长(ms)");
                setIndicators2("成功率");
                setIndicators3("接通时长(ms)");
                setIndicators4("fallbackToCs(ms)");
                setIndicators5("backToLte(ms)");
                setIndicators6("手机号码");

                setPropertyValue1(kpis[0]);
                setPropertyValue2(kpis[1]);
                setPropertyValue3(kpis[2]);
                setPropertyValue4(kpis[3]);

                // Here the rate is field 1. Values 5 and 6 are stored after progress, which reads
                // only field 1.
                if(getPropertyValue2().contains("-")) setTotalProgress("0");
                else
                setTotalProgress(kpis[1].replace("(%)",""));
                setPropertyValue5(kpis[4]);
                setPropertyValue6(kpis[5]);

                break;

            // Identical to case 0, including the four-field minimum.
            case 2:
                setIndicators1("测试时长");
                setIndicators2("流量");
                setIndicators3("成功率");
                setIndicators4("测试次数");

                setPropertyValue1(kpis[0]);
                setPropertyValue2(kpis[1]);
                setPropertyValue3(kpis[2]);
                setPropertyValue4(kpis[3]);
                if(getPropertyValue3().contains("-")) setTotalProgress("0");
                else
                setTotalProgress(kpis[2].replace("(%)",""));
                break;

            // An unknown resultType leaves the placeholders from init() and the previous progress
            // values.
            default:
                break;
        }
    }

}
