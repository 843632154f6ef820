/*
 * Maps a "$"-separated DNS result onto the shared slots, with one layout per resultType. In cases
 * 0 and 1, slot 4 gets the same "指标"/"--" pair that init() writes. Cases 1 and 2 set totalProgress
 * from the rate in field 2.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

public class DNSInfo extends ExecutingResultParser {
    @Override
    public void parseKPIResult(String kpi, int resultType) {
        String[] kpis = kpi.split("\\$");

        switch (resultType) {
            // Case 0 reads three fields and never sets progress. totalProgress therefore keeps
            // whatever an earlier call set, because init() does not reset it.
            case 0:
                setIndicators1("目标地址");
                setPropertyValue1(kpis[0]);

                setIndicators2("IP数");
                setPropertyValue2(kpis[1]);

                setIndicators3("时延");
                setPropertyValue3(kpis[2]);

                setIndicators4("指标");
                setPropertyValue4("--");
                break;

            case 1:
                setIndicators1("时延");
                setPropertyValue1(kpis[0]);

                setIndicators2("地址数");
                setPropertyValue2(kpis[1]);

                setIndicators3("成功率");
                setPropertyValue3(kpis[2]);

                setIndicators4("指标");
                setPropertyValue4("--");

                 // "--" maps to "0". Otherwise "(%)" is removed, so "100(%)" becomes "100".
                 if(kpis[2].contains("--")) setTotalProgress("0");
                 else
                setTotalProgress(kpis[2].replace("(%)", ""));
                break;

            case 2:
                setIndicators1("地址总数");
                setPropertyValue1(kpis[0]);

                setIndicators2("测试时长");
                setPropertyValue2(kpis[1]);

                setIndicators3("成功率");
                setPropertyValue3(kpis[2]);

                // Case 2 is the only case here that reads kpis[3], so it needs four fields.
                setIndicators4("平均时延");
                setPropertyValue4(kpis[3]);

                 if(kpis[2].contains("--")) setTotalProgress("0");
                 else
                setTotalProgress(kpis[2].replace("(%)", ""));
                break;

            default:
                break;
        }
    }
}
