/*
 * Holds the network and location values shown in report rows, each exposed through a getter. Most
 * fields start as "--" placeholders, or "--/--" for the two cell values, the same placeholder
 * EnginReportStringUtil.na_Unknown2Line produces.
 */
package com.chinamobile.ots.jcommon.support;

public class ReportNetworkUtil {
    
    /**
     * These three have no initializer and start as null, so their getters return null rather than
     * a placeholder. Passing the value through na_Unknown2Line turns it into "--".
     */
    private String gps;
    private String gpsSpeed;
    private String currentNetworkStr;
    private String net1Cell = "--/--";
    private String net2Cell = "--/--";
    private String net1Type = "--";
    private String net2Type = "--";
    private String net1Signal = "--";
    private String net2Signal = "--";
    private String net1Sinr = "--";
    private String net2Sinr = "--";
    private String wifiSignal = "--";
    private String connectedNetwork ="--";
    
    public void refreshNetWorkMsg(boolean isMosPhoneTestDetail) {
       
    }

    
    public String getGps() {
        return gps;
    }

    public String getGpsSpeed() {
        return gpsSpeed;
    }

    public String getNet1Cell() {
        return net1Cell;
    }

    public String getNet2Cell() {
        return net2Cell;
    }

    public String getNet1Type() {
        return net1Type;
    }

    public String getNet2Type() {
        return net2Type;
    }

    public String getNet1Signal() {
        return net1Signal;
    }

    public String getNet2Signal() {
        return net2Signal;
    }

    public String getNet1Sinr() {
        return net1Sinr;
    }

    public String getNet2Sinr() {
        return net2Sinr;
    }

    public String getWifiSignal() {
        return wifiSignal;
    }

    public String getConnectedNetwork() {
        return connectedNetwork;
    }

    public String getCurrentNetworkStr() {
        return currentNetworkStr;
    }
    
}
