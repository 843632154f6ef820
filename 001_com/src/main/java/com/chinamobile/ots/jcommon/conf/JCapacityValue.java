/*
 * Holds the same 27 capacity keys as CapacityValue as compile-time string constants, with no logic
 * or state. Every value equals CapacityValue's except speedtest and ping, which here name .jar
 * files, so code choosing between the two classes differs only in those two lookups. Being static
 * final literals, these values are inlined into callers at compile time.
 */
package com.chinamobile.ots.jcommon.conf;

public class JCapacityValue
{
    /**
     * Dial MOS and answer MOS resolve to one file, as do the plain and new dial/answer pairs, so a
     * reverse lookup by file name is ambiguous.
     */
    public final static String OTS_DIAL_MOS_CAPACITY = "OTS_MOSPhone.apk";
    public final static String OTS_ANSWER_MOS_CAPACITY = "OTS_MOSPhone.apk";
    public static final String OTS_EMAIL_CAPACITY = "OTS_Email.apk";
    public final static String OTS_LINGXI_APP = "lingxi_app.apk";
    public final static String OTS_APP_LIST_CAPACITY = "OTS_Applist.apk";
    public final static String OTS_DIAL_CAPACITY_NEW = "OTS_NewPhone.apk";
    public final static String OTS_ANSWER_CAPACITY_NEW = "OTS_NewPhone.apk";
    public static final String OTS_SMS_QUERY_CAPACITY = "OTS_SMSQuery.apk";
    public static final String OTS_HTTP_CAPACITY = "OTS_Http.apk";
    public final static String OTS_DIAL_CAPACITY = "OTS_Phone.apk";
    public final static String OTS_ANSWER_CAPACITY = "OTS_Phone.apk";
    public final static String OTS_LIBPCAP_CAPACITY = "OTS_LibPCAP.apk";
    public static final String OTS_LINGXI_CAPACITY = "OTS_Lingxi.apk";
    public static final String OTS_NETWORKLINGERING_CAPACITY = "OTS_NetworkLingering.apk";
    public static final String OTS_BROWSE_CAPACITY = "OTS_Browse.apk";
    public static final String OTS_SMS_RECEIVE_CAPACITY = "OTS_SMSReceive.apk";
    /**
     * This value is the key name itself rather than a file name.
     */
    public static final String OTS_VIDEO_CAPACITY = "OTS_VIDEO_CAPACITY";
    public static final String OTS_UIAUTOMATOR_CAPACITY = "OTS_UIAutomator.apk";
    public static final String OTS_SMS_CAPACITY = "OTS_SMS.apk";
    public static final String OTS_MONITOR_CAPACITY = "OTS_Monitor.apk";
    public static final String OTS_MMS_CAPACITY = "OTS_MMS.apk";
    
    public static final String OTS_PCAP_CAPACITY = "OTS_PCAP.apk";
    /**
     * CapacityValue uses OTS_Speedtest.apk here, and likewise an .apk for ping below.
     */
    public static final String OTS_SPEEDTEST_CAPACITY = "OTS_JSpeedtest.jar";
    public static final String OTS_DNS_CAPACITY = "OTS_DnsPlug.jar";
    public static final String OTS_TRACEROUTE_CAPACITY = "OTS_TraceRoute.jar";
    public static final String OTS_PING_CAPACITY = "OTS_JPing.jar";
    public static final String OTS_FTP_CAPACITY = "OTS_FTP.jar";

}
