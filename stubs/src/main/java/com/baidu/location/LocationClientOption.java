/*
 * Stand-in for the Baidu location SDK (not on a public registry): only the setters and the
 * constant the app uses. The values are stored; LocationClient reads openGps and scanSpan, the
 * others (coordinate type, address type, priority, product name) have no effect here.
 */
package com.baidu.location;

public class LocationClientOption {
    /** Priority value: prefer network positioning. */
    public static final int NetWorkFirst = 2;

    boolean openGps;
    String coorType;
    String addrType;
    int priority;
    String prodName;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    /** Interval in ms between location checks; below 1000 means a single check after start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
