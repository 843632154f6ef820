/*
 * Builds comma-separated report fragments for eleven GPS and network columns: a header line in
 * Chinese or English, and a data line filled from ReportNetworkUtil. Both begin with a comma, so
 * they can be appended to an existing row, and both end with CRLF. The data columns follow the
 * same order as the header titles.
 */
package com.chinamobile.ots.engine.report;

import com.chinamobile.ots.engine.report.model.ReportNetworkUtil;

public class ReportTitleAprend {


    /**
     * Rebuilt on every getCommonTitle call; the initial "--" is never returned.
     */
    private String commonTitle = "--";

    private static final String COMMA = ",";

    /**
     * These initial label values are replaced by measured values on the first
     * getReportContentAprend call. Afterwards each field holds the last row written.
     */
    private String gpsLocation = "GPS位置";

    private String gpsSpeed = "GPS速度";

    private String cellInfo1 = "网络(1)小区信息";

    private String cellInfo2 = "网络(2)小区信息";

    private String cellType1 = "网络(1)网络制式";

    private String signal1 = "网络(1)信号强度";

    private String sinr1 = "网络(1)SINR(dBm)";

    private String cellType2 = "网络(2)网络制式";

    private String signal2 = "网络(2)信号强度";

    private String sinr2 = "网络(2)SINR(dBm)";

    private String wifiPower = "WIFI信号强度(dBm)";

    /**
     * Passed to refreshNetWorkMsg on each data row. It is changed only through setMosPhoneTest.
     */
    private boolean isMosPhoneTestDetail = false ;


    /**
     * The refresh must come before the getters so the row shows current values. The column order
     * must stay in step with getCommonTitle, or values will land under the wrong headers.
     */
    public String getReportContentAprend(ReportNetworkUtil reportNetworkUtil){
        reportNetworkUtil.refreshNetWorkMsg(isMosPhoneTestDetail);
        gpsLocation = reportNetworkUtil.getGps();
        gpsSpeed = reportNetworkUtil.getGpsSpeed();
        cellInfo1 = reportNetworkUtil.getNet1Cell();
        cellInfo2 = reportNetworkUtil.getNet2Cell();
        cellType1 = reportNetworkUtil.getNet1Type();
        signal1 = reportNetworkUtil.getNet1Signal();
        sinr1 = reportNetworkUtil.getNet1Sinr();
        cellType2 = reportNetworkUtil.getNet2Type();
        signal2 = reportNetworkUtil.getNet2Signal();
        sinr2 = reportNetworkUtil.getNet2Sinr();
        wifiPower = reportNetworkUtil.getWifiSignal();
        StringBuffer sb = new StringBuffer();
        sb.append(COMMA).append(gpsLocation).append(COMMA).
                append(gpsSpeed).append(COMMA).
                append(cellInfo1).append(COMMA).
                append(cellInfo2).append(COMMA).
                append(cellType1).append(COMMA).
                append(signal1).append(COMMA).
                append(sinr1).append(COMMA).
                append(cellType2).append(COMMA).
                append(signal2).append(COMMA).
                append(sinr2).append(COMMA).
                append(wifiPower).append("\r\n");
        return sb.toString();
    }

    /**
     * Any code other than "en", including null, gives Chinese titles. The constant-first equals
     * call also means a null code does not throw.
     */
    public String getCommonTitle(String languageCode){
        commonTitle = COMMA
                + "GPS位置" + COMMA
                + "GPS速度" + COMMA
                + "网络(1)小区信息" + COMMA
                + "网络(2)小区信息" + COMMA
                + "网络(1)网络制式" + COMMA
                + "网络(1)信号强度(dBm)" + COMMA
                + "网络(1)SINR(dB)" + COMMA
                + "网络(2)网络制式" + COMMA
                + "网络(2)信号强度(dBm)" + COMMA
                + "网络(2)SINR(dB)" + COMMA
                + "WIFI信号强度(dBm)"
                + "\r\n";
        if("en".equals(languageCode)){
            commonTitle = COMMA
                    + "GPS" + COMMA
                    + " GPS Speed" + COMMA
                    + "Network(1) Cell" + COMMA
                    + " Network(2) Cell" + COMMA
                    + " Network(1) Type" + COMMA
                    + "Network(1) Signal Strenth(dBm)" + COMMA
                    + " Network(1) SINR" + COMMA
                    + "Network(2) Type" + COMMA
                    + "Network (2) Signal Strength(dBm)" + COMMA
                    + " Network(2) SINR" + COMMA
                    + " WIFI Signal Strength(dBm)"
                    + "\r\n";
        }
        return commonTitle;
    }

    /**
     * The new value applies from the next getReportContentAprend call.
     */
    public void setMosPhoneTest(boolean isMosPhoneTestDetail){
        this.isMosPhoneTestDetail = isMosPhoneTestDetail;
    }
}
