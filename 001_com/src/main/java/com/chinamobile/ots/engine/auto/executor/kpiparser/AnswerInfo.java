/*
 * Splits a "$"-separated KPI string and copies its fields into the labelled indicator/value slots
 * of ExecutingResultParser. resultType 0, 1 or 2 picks the field layout, and the success-rate
 * field also sets totalProgress.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

public class AnswerInfo extends ExecutingResultParser {
    @Override
    public void parseKPIResult(String kpi, int resultType) {
        // The "$" is escaped because split takes a regex, and a bare "$" would match end of input.
        // Trailing empty fields are dropped, so a case that reads more indexes than remain throws
        // ArrayIndexOutOfBoundsException.
        String[] kpis = kpi.split("\\$");

        switch (resultType) {
            case 0:
                setIndicators1("接通时长");
                setIndicators2("测试时长");
                setIndicators3("成功率");
                setIndicators4("测试次数");

                setPropertyValue1(kpis[0]);
                setPropertyValue2(kpis[1]);
                setPropertyValue3(kpis[2]);
                setPropertyValue4(kpis[3]);
                 // A "--" placeholder sets progress to "0". Otherwise "(%)" is stripped, so
                 // "85(%)" gives "85".
                 if(kpis[2].contains("--")) setTotalProgress("0");
                 else setTotalProgress(kpis[2].replace("(%)",""));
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
                setPropertyValue5(kpis[4]);
                setPropertyValue6(kpis[5]);

                 // In this layout the success rate is the second field, so kpis[1] rather than
                 // kpis[2] sets progress.
                 if(kpis[1].contains("--")) setTotalProgress("0");
                 else setTotalProgress(kpis[1].replace("(%)",""));
                break;

            case 2:
                setIndicators1("接续时长");
                setIndicators2("测试时长");
                setIndicators3("成功率");
                setIndicators4("测试次数");

                setPropertyValue1(kpis[0]);
                setPropertyValue2(kpis[1]);
                setPropertyValue3(kpis[2]);
                setPropertyValue4(kpis[3]);
                 if(kpis[2].contains("--")) setTotalProgress("0");
                 else
                setTotalProgress(kpis[2].replace("(%)",""));
                break;

            // Any other resultType leaves the defaults from init() in place.
            default:
                break;
        }
    }
}
