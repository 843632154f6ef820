/*
 * Holds capacity keys as compile-time string constants, each naming a file that ends in .apk or
 * .jar, with no logic or state. Since each field is a static final literal, callers get the value
 * inlined when compiled, so an edit here only reaches callers once they are rebuilt.
 * JCapacityValue has the same 27 keys and equal values except for speedtest and ping.
 */
package com.chinamobile.ots.jcommon.conf;

public class CapacityValue
{
    public static final String OTS_PCAP_CAPACITY = "OTS_PCAP.apk";
        
    /**
     * JCapacityValue maps this key to a .jar file instead, as it does for ping.
     */
    public static final String OTS_SPEEDTEST_CAPACITY = "OTS_Speedtest.apk";
    public static final String OTS_DNS_CAPACITY = "OTS_DnsPlug.jar";
    public static final String OTS_HTTP_CAPACITY = "OTS_Http.apk";
    public static final String OTS_MMS_CAPACITY = "OTS_MMS.apk";
    public static final String OTS_NETWORKLINGERING_CAPACITY = "OTS_NetworkLingering.apk";
    public static final String OTS_PING_CAPACITY = "OTS_Ping.apk";
    public static final String OTS_SMS_CAPACITY = "OTS_SMS.apk";
    public static final String OTS_TRACEROUTE_CAPACITY = "OTS_TraceRoute.jar";
    public static final String OTS_FTP_CAPACITY = "OTS_FTP.jar";
    /**
     * Dial MOS and answer MOS share one file name, as do the plain and new dial/answer pairs, so a
     * file name cannot be mapped back to a single key.
     */
    public final static String OTS_DIAL_MOS_CAPACITY = "OTS_MOSPhone.apk";
    public static final String OTS_EMAIL_CAPACITY = "OTS_Email.apk";
    public static final String OTS_MONITOR_CAPACITY = "OTS_Monitor.apk";
    public static final String OTS_BROWSE_CAPACITY = "OTS_Browse.apk";
    public static final String OTS_SMS_QUERY_CAPACITY = "OTS_SMSQuery.apk";
    /**
     * Unlike its neighbours, this value repeats the key's own name rather than naming a file.
     */
    public static final String OTS_VIDEO_CAPACITY = "OTS_VIDEO_CAPACITY"; 
    public static final String OTS_ANSWER_MOS_CAPACITY = "OTS_MOSPhone.apk";
    public static final String OTS_DIAL_CAPACITY = "OTS_Phone.apk";
    public static final String OTS_ANSWER_CAPACITY = "OTS_Phone.apk";
    public static final String OTS_DIAL_CAPACITY_NEW = "OTS_NewPhone.apk";
    public static final String OTS_ANSWER_CAPACITY_NEW = "OTS_NewPhone.apk";
    public static final String OTS_LIBPCAP_CAPACITY = "OTS_LibPCAP.apk";
    public static final String OTS_LINGXI_CAPACITY = "OTS_Lingxi.apk";
    public static final String OTS_SMS_RECEIVE_CAPACITY = "OTS_SMSReceive.apk";
    public static final String OTS_APP_LIST_CAPACITY = "OTS_Applist.apk";
    public static final String OTS_LINGXI_APP = "lingxi_app.apk";
    public static final String OTS_UIAUTOMATOR_CAPACITY = "OTS_UIAutomator.apk";
}
