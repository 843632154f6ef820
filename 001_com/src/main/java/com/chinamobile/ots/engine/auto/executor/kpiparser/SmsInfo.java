/*
 * Maps one '$'-delimited SMS result string onto the indicator label and value setters inherited
 * from ExecutingResultParser. kpiType chooses the labels, which fields go to which slot, and which
 * field becomes the total progress. Types other than 0, 1 and 2 set nothing.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 短信业务的结果解析
 * 
 */
public class SmsInfo extends ExecutingResultParser {

    @Override
    public void parseKPIResult(String kpiResult, int kpiType) {
        // split drops trailing empty fields, so a result with fewer fields than a case reads
        // throws ArrayIndexOutOfBoundsException.
        String[] strSplit = kpiResult.split("\\$");
        switch (kpiType) {
            case 0:// 发送短信解析
                setIndicators1("发送目标");
                // Case 0 reads fields 0, 1, 2 and 4, so it needs at least five fields; field 3 is
                // not read.
                setPropertyValue1(strSplit[0]);
                setIndicators2("条数");
                setPropertyValue2(strSplit[1]);
                setIndicators3("本次是否成功");
                setPropertyValue3(strSplit[2]);
                setIndicators4("成功率");
                setPropertyValue4(strSplit[4]);
                // Progress is the success rate with its percent sign removed, for example "95%"
                // gives "95".
                setTotalProgress(strSplit[4].replace("%", ""));
                break;
            case 1:// 发送短信解析
                setIndicators1("时延");
                setPropertyValue1(strSplit[0]);
                setIndicators2("测试次数");
                setPropertyValue2(strSplit[1]);
                setIndicators3("成功次数");
                setPropertyValue3(strSplit[2]);
                setIndicators4("成功率");
                setPropertyValue4(strSplit[3]);
                setIndicators5("手机号码");
                setPropertyValue5(strSplit[4]);
                // In case 1 the rate is field 3, while field 4 holds the phone number.
                setTotalProgress(strSplit[3].replace("%", ""));
                break;
            case 2:// 发送短信解析
                setIndicators1("手机号码");
                setPropertyValue1(strSplit[0]);
                setIndicators2("测试次数");
                setPropertyValue2(strSplit[1]);
                setIndicators3("成功率");
                setPropertyValue3(strSplit[2]);
                setIndicators4("时延");
                setPropertyValue4(strSplit[3]);
                setTotalProgress(strSplit[2].replace("%", ""));
                break;
        }
    }

}
