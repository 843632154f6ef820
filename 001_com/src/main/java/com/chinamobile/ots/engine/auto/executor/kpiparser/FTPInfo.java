/*
 * Maps FTP test KPIs onto the shared slots, with one layout per resultType. Fields are read by
 * fixed index and some are skipped, so each case needs at least its highest index plus one fields.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

public class FTPInfo extends ExecutingResultParser {
    @Override
    public void parseKPIResult(String kpi, int resultType) {
        String[] kpis = kpi.split("\\$");

        switch (resultType) {
            case 0:
                setIndicators1("文件大小");
                setPropertyValue1(kpis[0]);

                setIndicators2("测试时长");
                setPropertyValue2(kpis[1]);

                // If field 2 is empty, slot 3 keeps the "指标"/"--" pair from init(). split keeps
                // empty middle fields, so "a$b$$c" gives kpis[2] = "".
                if(kpis[2].length()>0){
                    setIndicators3("瞬时速率");
                    setPropertyValue3(kpis[2]);
                }


                // Case 0 needs seven fields because totalProgress reads kpis[6]. Field 3 is not
                // read, and field 4 becomes single progress.
                setIndicators4("时延");
                setPropertyValue4(kpis[5]);

                setSingleProgress(kpis[4].replace("(%)",""));
                setTotalProgress(kpis[6].replace("(%)",""));
                break;

            case 1:
                setIndicators1("瞬时速率");
                setPropertyValue1(kpis[0]);

                setIndicators2("地址");
                setPropertyValue2(kpis[1]);

                setIndicators3("测试时长");
                setPropertyValue3(kpis[2]);

                setIndicators4("上传/下载 量");
                setPropertyValue4(kpis[5]);

                // Only the exact text "失败" in field 3 sets single progress to "0". Any other text,
                // including an empty field, sets it to "100".
                if(kpis[3].equals("失败")){
                    setSingleProgress("0");
                } else {
                    setSingleProgress("100");
                }

                break;

            case 2:
                setIndicators1("文件大小");
                setPropertyValue1(kpis[0]);

                setIndicators2("测试时长");
                setPropertyValue2(kpis[1]);

                setIndicators3("平均速度");
                setPropertyValue3(kpis[2]);

                // Fields 3 to 5 are skipped. Case 2 needs eight fields because single progress
                // reads kpis[7].
                setIndicators4("最大速度");
                setPropertyValue4(kpis[6]);

                setSingleProgress(kpis[7].replace("(%)", ""));

                break;

            default:
                break;
        }
    }
}
