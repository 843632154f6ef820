/*
 * Keeps two matching sets of names for test capabilities, five-digit string codes and readable
 * type names, and translates between them. convertTestType2ID compares a name against the type
 * constants, ignoring case, and returns the paired code. convertTestID2Type compares a code
 * against the code constants exactly and returns the paired name in its declared spelling. Both
 * are static if-else lookups with no shared state, and both answer "unknown" for null, empty or
 * unmatched input, so neither returns null or an empty string. A pair converts both ways only when
 * each method has a branch for it.
 */
package com.chinamobile.ots.util.jcommon;

/**
 * Holds only static constants and static methods and no instance fields, so callers use it without
 * creating an instance.
 */
public class TestTypeManager
{
    /**
     * Codes are strings, not numbers, and the leading zero is part of the value:
     * convertTestID2Type("1001") falls through to unknown, while "01001" yields speedtest. The
     * declaration order does not follow numeric order (04002 is declared after 04005), and only
     * the string values matter to the lookups.
     */
    public static final String OTS_CACAPABILITY_ID_SPEEDTEST = "01001";
    public static final String OTS_CACAPABILITY_ID_NB_IOT = "01111";
    public static final String OTS_CACAPABILITY_ID_SERVICE_USAGE = "01112";
    public static final String OTS_CACAPABILITY_ID_BROWSE = "02001";
    public static final String OTS_CACAPABILITY_ID_VIDEO = "02011";
    public static final String OTS_CACAPABILITY_ID_WEIBO = "02031";
    public static final String OTS_CACAPABILITY_ID_OTT = "02041";
    public static final String OTS_CACAPABILITY_ID_IFLY = "02100";
    /**
     * Neither method has a branch for this code or the next, so convertTestID2Type("02200") and
     * convertTestID2Type("02300") return unknown, and no type name converts to them.
     */
    public static final String OTS_CACAPABILITY_ID_HEVIDEO = "02200";
    public static final String OTS_CACAPABILITY_ID_HECOMIC = "02300";
    public static final String OTS_CACAPABILITY_ID_HTTP = "03001";
    public static final String OTS_CACAPABILITY_ID_HTTP_UPLOAD = "03010";
    public static final String OTS_CACAPABILITY_ID_HTTP_DOWNLOAD = "03011";
    public static final String OTS_CACAPABILITY_ID_FTP_DOWNLOAD = "03002";
    public static final String OTS_CACAPABILITY_ID_FTP_UPLOAD = "03006";
    public static final String OTS_CACAPABILITY_ID_TCP = "03003";
    public static final String OTS_CACAPABILITY_ID_UDP = "03004";
    public static final String OTS_CACAPABILITY_ID_MONITOR = "04001";
    public static final String OTS_CACAPABILITY_ID_DNS = "04003";
    public static final String OTS_CACAPABILITY_ID_TRACEROUTE = "04004";
    public static final String OTS_CACAPABILITY_ID_MTU = "04005";
    public static final String OTS_CACAPABILITY_ID_PING = "04002";
    /**
     * Paired with the type string "reside", not with a name built from the constant's name, so
     * convertTestType2ID("networklingering") returns unknown. Only "reside", in any case, reaches
     * 04006.
     */
    public static final String OTS_CACAPABILITY_ID_NETWORKLINGERING = "04006";
    public static final String OTS_CACAPABILITY_ID_EMAIL = "03005";
    public static final String OTS_CACAPABILITY_ID_DIAL = "05001";
    public static final String OTS_CACAPABILITY_ID_ANSWER = "05004";
    public static final String OTS_CACAPABILITY_ID_DIAL_MOS = "05006";
    public static final String OTS_CACAPABILITY_ID_ANSWER_MOS = "05007";
    public static final String OTS_CACAPABILITY_ID_SMS = "05002";
    public static final String OTS_CACAPABILITY_ID_SMS_QUERY = "05005";
    public static final String OTS_CACAPABILITY_ID_SMS_RECEIVE = "05008";
    public static final String OTS_CACAPABILITY_ID_MMS = "05003";
    public static final String OTS_CACAPABILITY_ID_PCAP = "07001";
    public static final String OTS_CACAPABILITY_ID_LIBPCAP = "07002";
    public static final String OTS_CACAPABILITY_ID_DRIVETEST = "04007";
    public static final String OTS_CACAPABILITY_ID_DIAL_NEW = "08001";
    public static final String OTS_CACAPABILITY_ID_ANSWER_NEW = "08002";
    public static final String OTS_CACAPABILITY_ID_APP_LIST = "06001";
    /**
     * Codes from 61000 onward are paired with CamelCase type names such as "QuickTest", and the
     * reverse lookup returns that exact spelling.
     */
    public static final String OTS_CACAPABILITY_ID_QUICKTEST = "61000";
    public static final String OTS_CACAPABILITY_ID_CASETEST = "62000";
    public static final String OTS_CACAPABILITY_ID_DEVICEINFO = "62001";
    public static final String OTS_CACAPABILITY_ID_CELLNETWORK = "62002";
    public static final String OTS_CACAPABILITY_ID_SIGNALMONITOR = "62003";
    public static final String OTS_CACAPABILITY_ID_WIFIINFO = "63001";
    public static final String OTS_CACAPABILITY_ID_WIFICHANNEL = "63002";
    public static final String OTS_CACAPABILITY_ID_WIFISIGNAL = "63003";
    public static final String OTS_CACAPABILITY_ID_APPSTATE = "63004";
    public static final String OTS_CACAPABILITY_ID_RESOURCEANALYSIS = "63005";
    public static final String OTS_CACAPABILITY_ID_HANDOVER = "63007";
    public static final String OTS_CACAPABILITY_ID_STOREBUILTIN = "64001";
    public static final String OTS_CACAPABILITY_ID_STOREDOWNLOAD = "64002";
    public static final String OTS_CACAPABILITY_ID_STOREUPDATE = "64003";
    public static final String OTS_CACAPABILITY_ID_REPORT = "65001";
    public static final String OTS_CACAPABILITY_ID_ABOUT = "65002";
    public static final String OTS_CACAPABILITY_ID_SYSTEMMONITOR = "63006";
    public static final String OTS_CACAPABILITY_ID_SPEEDTEST_MANUAL = "63008";
    public static final String OTS_CACAPABILITY_ID_BROWSE_MANUAL = "63009";
    public static final String OTS_CACAPABILITY_ID_PING_MANUAL = "63010";
    public static final String OTS_CACAPABILITY_ID_DNS_MANUAL = "63011";
    public static final String OTS_CACAPABILITY_ID_VIDEO_MANUAL = "63012";
    public static final String OTS_CACAPABILITY_ID_SPEEDTEST_UI = "63108";
    public static final String OTS_CACAPABILITY_ID_BROWSE_UI = "63109";
    public static final String OTS_CACAPABILITY_ID_PING_UI = "63110";
    public static final String OTS_CACAPABILITY_ID_DNS_UI = "63111";
    /**
     * Has the same value as the unknown type constant, so the fallback of both methods produces
     * the same string. A caller cannot tell an explicit "unknown" input from an unrecognized one.
     */
    public static final String OTS_CACAPABILITY_ID_UNKNOWN = "unknown";
    /**
     * Sits in the 09xxx range with the capacity codes below, but it has branches in both methods
     * that pair it with "planinfo".
     */
    public static final String OTS_CACAPABILITY_ID_PLANINFO = "09900";

    /**
     * These are the names that convertTestID2Type returns. Their case varies (lowercase, "NB-IoT",
     * CamelCase), and convertTestType2ID ignores that case on input.
     */
    public static final String OTS_CACAPABILITY_TYPE_SPEEDTEST = "speedtest";
    /**
     * The only name here with a hyphen and mixed case. Because matching ignores case, "nb-iot" and
     * "NB-IOT" both map to 01111, and the reverse lookup returns "NB-IoT".
     */
    public static final String OTS_CACAPABILITY_TYPE_NB_IOT = "NB-IoT";
    public static final String OTS_CACAPABILITY_TYPE_SERVICE_USAGE = "serviceusage";
    public static final String OTS_CACAPABILITY_TYPE_BROWSE = "browse";
    public static final String OTS_CACAPABILITY_TYPE_VIDEO = "video";
    public static final String OTS_CACAPABILITY_TYPE_WEIBO = "weibo";
    public static final String OTS_CACAPABILITY_TYPE_OTT = "ott";
    public static final String OTS_CACAPABILITY_TYPE_IFLY = "ifly";
    public static final String OTS_CACAPABILITY_TYPE_HTTP = "http";
    public static final String OTS_CACAPABILITY_TYPE_HTTP_UPLOAD = "httpupload";
    public static final String OTS_CACAPABILITY_TYPE_HTTP_DOWNLOAD = "httpdownload";
    public static final String OTS_CACAPABILITY_TYPE_FTP_DOWNLOAD = "ftpdownload";
    public static final String OTS_CACAPABILITY_TYPE_FTP_UPLOAD = "ftpupload";
    public static final String OTS_CACAPABILITY_TYPE_TCP = "tcp";
    public static final String OTS_CACAPABILITY_TYPE_UDP = "udp";
    public static final String OTS_CACAPABILITY_TYPE_MONITOR = "monitor";
    public static final String OTS_CACAPABILITY_TYPE_DNS = "dns";
    public static final String OTS_CACAPABILITY_TYPE_TRACEROUTE = "traceroute";
    public static final String OTS_CACAPABILITY_TYPE_MTU = "mtu";
    public static final String OTS_CACAPABILITY_TYPE_PING = "ping";
    public static final String OTS_CACAPABILITY_TYPE_NETWORKLINGERING = "reside";
    public static final String OTS_CACAPABILITY_TYPE_EMAIL = "email";
    public static final String OTS_CACAPABILITY_TYPE_DIAL = "dial";
    public static final String OTS_CACAPABILITY_TYPE_ANSWER = "answer";
    public static final String OTS_CACAPABILITY_TYPE_DIAL_MOS = "dialmos";
    public static final String OTS_CACAPABILITY_TYPE_ANSWER_MOS = "answermos";
    public static final String OTS_CACAPABILITY_TYPE_SMS = "sms";
    public static final String OTS_CACAPABILITY_TYPE_SMS_QUERY = "smsquery";
    public static final String OTS_CACAPABILITY_TYPE_SMS_RECEIVE = "smsreceive";
    public static final String OTS_CACAPABILITY_TYPE_MMS = "mms";
    public static final String OTS_CACAPABILITY_TYPE_PCAP = "pcap";
    public static final String OTS_CACAPABILITY_TYPE_LIBPCAP = "libpcap";
    public static final String OTS_CACAPABILITY_TYPE_DRIVETEST = "drivetest";
    public static final String OTS_CACAPABILITY_TYPE_DIAL_NEW = "newdial";
    public static final String OTS_CACAPABILITY_TYPE_ANSWER_NEW = "newanswer";
    public static final String OTS_CACAPABILITY_TYPE_APP_LIST = "applist";
    /**
     * Has no OTS_CACAPABILITY_ID_ partner. Both methods pair it with OTS_UIAUTOMATOR_CAPACITY_CODE
     * (09005) instead.
     */
    public static final String OTS_CACAPABILITY_TYPE_UIAUTOMATOR = "uiautomator";
    /**
     * From here on the names are CamelCase. convertTestID2Type returns them with exactly this
     * casing, while convertTestType2ID accepts them in any case.
     */
    public static final String OTS_CACAPABILITY_TYPE_QUICKTEST = "QuickTest";
    public static final String OTS_CACAPABILITY_TYPE_CASETEST = "CaseTest";
    public static final String OTS_CACAPABILITY_TYPE_DEVICEINFO = "DeviceInfo";
    public static final String OTS_CACAPABILITY_TYPE_CELLNETWORK = "CellNetwork";
    public static final String OTS_CACAPABILITY_TYPE_SIGNALMONITOR = "SignalMonitor";
    public static final String OTS_CACAPABILITY_TYPE_WIFIINFO = "WifiInfo";
    public static final String OTS_CACAPABILITY_TYPE_WIFICHANNEL = "WifiChannel";
    public static final String OTS_CACAPABILITY_TYPE_WIFISIGNAL = "WifiSignal";
    public static final String OTS_CACAPABILITY_TYPE_APPSTATE = "AppState";
    public static final String OTS_CACAPABILITY_TYPE_RESOURCEANALYSIS = "ResourceAnalysis";
    public static final String OTS_CACAPABILITY_TYPE_HANDOVER = "Handover";
    public static final String OTS_CACAPABILITY_TYPE_STOREBUILTIN = "StoreBuiltIn";
    public static final String OTS_CACAPABILITY_TYPE_STOREDOWNLOAD = "StoreDownload";
    public static final String OTS_CACAPABILITY_TYPE_STOREUPDATE = "StoreUpdate";
    public static final String OTS_CACAPABILITY_TYPE_REPORT = "Report";
    public static final String OTS_CACAPABILITY_TYPE_ABOUT = "About";
    public static final String OTS_CACAPABILITY_TYPE_SYSTEMMONITOR = "SystemMonitor";
    public static final String OTS_CACAPABILITY_TYPE_SPEEDTEST_MANUAL = "SpeedtestManual";
    public static final String OTS_CACAPABILITY_TYPE_BROWSE_MANUAL = "BrowseManual";
    public static final String OTS_CACAPABILITY_TYPE_PING_MANUAL = "PingManual";
    public static final String OTS_CACAPABILITY_TYPE_DNS_MANUAL = "DNSManual";
    public static final String OTS_CACAPABILITY_TYPE_VIDEO_MANUAL = "VideoManual";
    public static final String OTS_CACAPABILITY_TYPE_SPEEDTEST_UI = "SpeedtestUI";
    public static final String OTS_CACAPABILITY_TYPE_BROWSE_UI = "BrowseUI";
    public static final String OTS_CACAPABILITY_TYPE_PING_UI = "PingUI";
    public static final String OTS_CACAPABILITY_TYPE_DNS_UI = "DNSUI";
    public static final String OTS_CACAPABILITY_TYPE_UNKNOWN = "unknown";
    public static final String OTS_CACAPABILITY_TYPE_PLANINFO = "planinfo";
     
    /**
     * In this group only 09000 and 09005 have branches in the two conversions. 09001, 09002, 09003
     * and 09004 are not matched there, so convertTestID2Type("09002") returns unknown.
     */
    public static final String EVENTLOGGER_CAPACITY_CODE = "09000";
    public static final String MONITOR_CAPACITY_CODE = "09002";
    /**
     * This code is not OTS_CACAPABILITY_ID_DEVICEINFO (62001). convertTestType2ID("DeviceInfo")
     * yields 62001 and never this code, and in the same way "monitor" yields 04001, not
     * MONITOR_CAPACITY_CODE.
     */
    public static final String DEVICEINFO_CAPACITY_CODE = "09001";
    public static final String PCAP_CAPACITY_CODE = "09003";
    public static final String OTS_UIAUTOMATOR_CAPACITY_CODE = "09005";
    public static final String FEEDBACK_CAPACITY_CODE = "09004";
    /**
     * Declared apart from the other type names, but both methods pair it with
     * EVENTLOGGER_CAPACITY_CODE, so "eventlogger" converts to 09000 and back.
     */
    public static final String OTS_CACAPABILITY_TYPE_EVENT_LOGGER = "eventlogger";

    /**
     * Maps a type name to its code by testing each type constant in turn and returning the code of
     * the first match. Input is matched without regard to case but is not trimmed, so "SPEEDTEST"
     * returns 01001 while " speedtest" returns unknown.
     */
    public static String convertTestType2ID(String type) {

        // Null is checked first so that the later toLowerCase call cannot throw. An empty name
        // gets the same answer as an unrecognized one.
        if (type == null || type.equalsIgnoreCase(""))
            return OTS_CACAPABILITY_ID_UNKNOWN;

        // The empty starting value is never returned, because every branch of the chain below,
        // including the final else, assigns a constant.
        String testID = "";
        // Each comparison below uses equalsIgnoreCase, which already ignores case, so "QuickTest",
        // "quicktest" and "QUICKTEST" all reach 61000.
        type = type.toLowerCase();

        // Branch order decides only which match wins. No two type names here are equal when case
        // is ignored, so an input can hit at most one branch. Adding a name that equals an earlier
        // one ignoring case would make the later branch unreachable.
        if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST)) {
            testID = OTS_CACAPABILITY_ID_SPEEDTEST;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE)) {
            testID = OTS_CACAPABILITY_ID_BROWSE;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_VIDEO)) {
            testID = OTS_CACAPABILITY_ID_VIDEO;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WEIBO)) {
            testID = OTS_CACAPABILITY_ID_WEIBO;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_OTT)) {
            testID = OTS_CACAPABILITY_ID_OTT;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_IFLY)) {
            testID = OTS_CACAPABILITY_ID_IFLY;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HTTP)) {
            testID = OTS_CACAPABILITY_ID_HTTP;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HTTP_UPLOAD)) {
            testID = OTS_CACAPABILITY_ID_HTTP_UPLOAD;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HTTP_DOWNLOAD)) {
            testID = OTS_CACAPABILITY_ID_HTTP_DOWNLOAD;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_FTP_DOWNLOAD)) {
            testID = OTS_CACAPABILITY_ID_FTP_DOWNLOAD;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_FTP_UPLOAD)) {
            testID = OTS_CACAPABILITY_ID_FTP_UPLOAD;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_TCP)) {
            testID = OTS_CACAPABILITY_ID_TCP;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_UDP)) {
            testID = OTS_CACAPABILITY_ID_UDP;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_MONITOR)) {
            testID = OTS_CACAPABILITY_ID_MONITOR;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS)) {
            testID = OTS_CACAPABILITY_ID_DNS;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_TRACEROUTE)) {
            testID = OTS_CACAPABILITY_ID_TRACEROUTE;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_MTU)) {
            testID = OTS_CACAPABILITY_ID_MTU;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING)) {
            testID = OTS_CACAPABILITY_ID_PING;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_NETWORKLINGERING)) {
            testID = OTS_CACAPABILITY_ID_NETWORKLINGERING;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_EMAIL)) {
            testID = OTS_CACAPABILITY_ID_EMAIL;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL)) {
            testID = OTS_CACAPABILITY_ID_DIAL;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER)) {
            testID = OTS_CACAPABILITY_ID_ANSWER;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL_MOS)) {
            testID = OTS_CACAPABILITY_ID_DIAL_MOS;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER_MOS)) {
            testID = OTS_CACAPABILITY_ID_ANSWER_MOS;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SMS)) {
            testID = OTS_CACAPABILITY_ID_SMS;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SMS_QUERY)) {
            testID = OTS_CACAPABILITY_ID_SMS_QUERY;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SMS_RECEIVE)) {
            testID = OTS_CACAPABILITY_ID_SMS_RECEIVE;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_MMS)) {
            testID = OTS_CACAPABILITY_ID_MMS;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PCAP)) {
            testID = OTS_CACAPABILITY_ID_PCAP;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_LIBPCAP)) {
            testID = OTS_CACAPABILITY_ID_LIBPCAP;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DRIVETEST)) {
            testID = OTS_CACAPABILITY_ID_DRIVETEST;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL_NEW)) {
            testID = OTS_CACAPABILITY_ID_DIAL_NEW;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER_NEW)) {
            testID = OTS_CACAPABILITY_ID_ANSWER_NEW;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_APP_LIST)) {
            testID = OTS_CACAPABILITY_ID_APP_LIST;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_EVENT_LOGGER)) {
            testID = EVENTLOGGER_CAPACITY_CODE;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_UIAUTOMATOR)) {
            testID = OTS_UIAUTOMATOR_CAPACITY_CODE;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_QUICKTEST)) {
            testID = OTS_CACAPABILITY_ID_QUICKTEST;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_CASETEST)) {
            testID = OTS_CACAPABILITY_ID_CASETEST;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DEVICEINFO)) {
            testID = OTS_CACAPABILITY_ID_DEVICEINFO;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_CELLNETWORK)) {
            testID = OTS_CACAPABILITY_ID_CELLNETWORK;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SIGNALMONITOR)) {
            testID = OTS_CACAPABILITY_ID_SIGNALMONITOR;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFIINFO)) {
            testID = OTS_CACAPABILITY_ID_WIFIINFO;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFICHANNEL)) {
            testID = OTS_CACAPABILITY_ID_WIFICHANNEL;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFISIGNAL)) {
            testID = OTS_CACAPABILITY_ID_WIFISIGNAL;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_APPSTATE)) {
            testID = OTS_CACAPABILITY_ID_APPSTATE;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_RESOURCEANALYSIS)) {
            testID = OTS_CACAPABILITY_ID_RESOURCEANALYSIS;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREBUILTIN)) {
            testID = OTS_CACAPABILITY_ID_STOREBUILTIN;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREDOWNLOAD)) {
            testID = OTS_CACAPABILITY_ID_STOREDOWNLOAD;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREUPDATE)) {
            testID = OTS_CACAPABILITY_ID_STOREUPDATE;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_REPORT)) {
            testID = OTS_CACAPABILITY_ID_REPORT;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ABOUT)) {
            testID = OTS_CACAPABILITY_ID_ABOUT;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SYSTEMMONITOR)) {
            testID = OTS_CACAPABILITY_ID_SYSTEMMONITOR;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST_MANUAL)) {
            testID = OTS_CACAPABILITY_ID_SPEEDTEST_MANUAL;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE_MANUAL)) {
            testID = OTS_CACAPABILITY_ID_BROWSE_MANUAL;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING_MANUAL)) {
            testID = OTS_CACAPABILITY_ID_PING_MANUAL;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS_MANUAL)) {
            testID = OTS_CACAPABILITY_ID_DNS_MANUAL;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_VIDEO_MANUAL)) {
            testID = OTS_CACAPABILITY_ID_VIDEO_MANUAL;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HANDOVER)) {
            testID = OTS_CACAPABILITY_ID_HANDOVER;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST_UI)) {
            testID = OTS_CACAPABILITY_ID_SPEEDTEST_UI;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE_UI)) {
            testID = OTS_CACAPABILITY_ID_BROWSE_UI;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING_UI)) {
            testID = OTS_CACAPABILITY_ID_PING_UI;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS_UI)) {
            testID = OTS_CACAPABILITY_ID_DNS_UI;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_UNKNOWN)) {
            testID = OTS_CACAPABILITY_ID_UNKNOWN;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_NB_IOT)) {
            testID = OTS_CACAPABILITY_ID_NB_IOT;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SERVICE_USAGE)) {
            testID = OTS_CACAPABILITY_ID_SERVICE_USAGE;
        } else if (type.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PLANINFO)) {
            testID = OTS_CACAPABILITY_ID_PLANINFO;
        } else {
            testID = OTS_CACAPABILITY_ID_UNKNOWN;
        }

        return testID;
    }

    /**
     * The reverse lookup compares the code with each code constant using exact, case-sensitive
     * equality and returns the paired type name in its declared spelling. A round trip therefore
     * normalizes names: convertTestType2ID("quicktest") gives 61000, and
     * convertTestID2Type("61000") gives "QuickTest".
     */
    public static String convertTestID2Type(String ID) {

        // Null must be ruled out before the first ID.equals call, which would throw
        // NullPointerException on a null argument. An empty code gets the same answer as an
        // unknown one.
        if (ID == null || ID.equals(""))
            return OTS_CACAPABILITY_TYPE_UNKNOWN;

        // As in convertTestType2ID, the empty starting value is always overwritten, since every
        // branch including the else assigns a constant.
        String testType = "";
        // Matching is exact, so surrounding spaces or a missing leading zero, as in " 01001" or
        // "1001", send the input to the final else.
        if (ID.equals(OTS_CACAPABILITY_ID_SPEEDTEST)) {
            testType = OTS_CACAPABILITY_TYPE_SPEEDTEST;
        } else if (ID.equals(OTS_CACAPABILITY_ID_BROWSE)) {
            testType = OTS_CACAPABILITY_TYPE_BROWSE;
        } else if (ID.equals(OTS_CACAPABILITY_ID_VIDEO)) {
            testType = OTS_CACAPABILITY_TYPE_VIDEO;
        } else if (ID.equals(OTS_CACAPABILITY_ID_WEIBO)) {
            testType = OTS_CACAPABILITY_TYPE_WEIBO;
        } else if (ID.equals(OTS_CACAPABILITY_ID_OTT)) {
            testType = OTS_CACAPABILITY_TYPE_OTT;
        } else if (ID.equals(OTS_CACAPABILITY_ID_IFLY)) {
            testType = OTS_CACAPABILITY_TYPE_IFLY;
        } else if (ID.equals(OTS_CACAPABILITY_ID_HTTP)) {
            testType = OTS_CACAPABILITY_TYPE_HTTP;
        } else if (ID.equals(OTS_CACAPABILITY_ID_HTTP_UPLOAD)) {
            testType = OTS_CACAPABILITY_TYPE_HTTP_UPLOAD;
        } else if (ID.equals(OTS_CACAPABILITY_ID_HTTP_DOWNLOAD)) {
            testType = OTS_CACAPABILITY_TYPE_HTTP_DOWNLOAD;
        } else if (ID.equals(OTS_CACAPABILITY_ID_FTP_DOWNLOAD)) {
            testType = OTS_CACAPABILITY_TYPE_FTP_DOWNLOAD;
        } else if (ID.equals(OTS_CACAPABILITY_ID_FTP_UPLOAD)) {
            testType = OTS_CACAPABILITY_TYPE_FTP_UPLOAD;
        } else if (ID.equals(OTS_CACAPABILITY_ID_TCP)) {
            testType = OTS_CACAPABILITY_TYPE_TCP;
        } else if (ID.equals(OTS_CACAPABILITY_ID_UDP)) {
            testType = OTS_CACAPABILITY_TYPE_UDP;
        } else if (ID.equals(OTS_CACAPABILITY_ID_MONITOR)) {
            testType = OTS_CACAPABILITY_TYPE_MONITOR;
        } else if (ID.equals(OTS_CACAPABILITY_ID_DNS)) {
            testType = OTS_CACAPABILITY_TYPE_DNS;
        } else if (ID.equals(OTS_CACAPABILITY_ID_TRACEROUTE)) {
            testType = OTS_CACAPABILITY_TYPE_TRACEROUTE;
        } else if (ID.equals(OTS_CACAPABILITY_ID_MTU)) {
            testType = OTS_CACAPABILITY_TYPE_MTU;
        } else if (ID.equals(OTS_CACAPABILITY_ID_PING)) {
            testType = OTS_CACAPABILITY_TYPE_PING;
        } else if (ID.equals(OTS_CACAPABILITY_ID_NETWORKLINGERING)) {
            testType = OTS_CACAPABILITY_TYPE_NETWORKLINGERING;
        } else if (ID.equals(OTS_CACAPABILITY_ID_EMAIL)) {
            testType = OTS_CACAPABILITY_TYPE_EMAIL;
        } else if (ID.equals(OTS_CACAPABILITY_ID_DIAL)) {
            testType = OTS_CACAPABILITY_TYPE_DIAL;
        } else if (ID.equals(OTS_CACAPABILITY_ID_ANSWER)) {
            testType = OTS_CACAPABILITY_TYPE_ANSWER;
        } else if (ID.equals(OTS_CACAPABILITY_ID_DIAL_MOS)) {
            testType = OTS_CACAPABILITY_TYPE_DIAL_MOS;
        } else if (ID.equals(OTS_CACAPABILITY_ID_ANSWER_MOS)) {
            testType = OTS_CACAPABILITY_TYPE_ANSWER_MOS;
        } else if (ID.equals(OTS_CACAPABILITY_ID_SMS)) {
            testType = OTS_CACAPABILITY_TYPE_SMS;
        } else if (ID.equals(OTS_CACAPABILITY_ID_SMS_QUERY)) {
            testType = OTS_CACAPABILITY_TYPE_SMS_QUERY;
        } else if (ID.equals(OTS_CACAPABILITY_ID_SMS_RECEIVE)) {
            testType = OTS_CACAPABILITY_TYPE_SMS_RECEIVE;
        } else if (ID.equals(OTS_CACAPABILITY_ID_MMS)) {
            testType = OTS_CACAPABILITY_TYPE_MMS;
        } else if (ID.equals(OTS_CACAPABILITY_ID_PCAP)) {
            testType = OTS_CACAPABILITY_TYPE_PCAP;
        } else if (ID.equals(OTS_CACAPABILITY_ID_LIBPCAP)) {
            testType = OTS_CACAPABILITY_TYPE_LIBPCAP;
        } else if (ID.equals(OTS_CACAPABILITY_ID_DRIVETEST)) {
            testType = OTS_CACAPABILITY_TYPE_DRIVETEST;
        } else if (ID.equals(OTS_CACAPABILITY_ID_DIAL_NEW)) {
            testType = OTS_CACAPABILITY_TYPE_DIAL_NEW;
        } else if (ID.equals(OTS_CACAPABILITY_ID_ANSWER_NEW)) {
            testType = OTS_CACAPABILITY_TYPE_ANSWER_NEW;
        } else if (ID.equals(OTS_CACAPABILITY_ID_APP_LIST)) {
            testType = OTS_CACAPABILITY_TYPE_APP_LIST;
        } else if (ID.equals(EVENTLOGGER_CAPACITY_CODE)) {
            testType = OTS_CACAPABILITY_TYPE_EVENT_LOGGER;
        } else if (ID.equals(OTS_UIAUTOMATOR_CAPACITY_CODE)) {
            testType = OTS_CACAPABILITY_TYPE_UIAUTOMATOR;
        } else if (ID.equals(OTS_CACAPABILITY_ID_QUICKTEST)) {
            testType = OTS_CACAPABILITY_TYPE_QUICKTEST;
        } else if (ID.equals(OTS_CACAPABILITY_ID_CASETEST)) {
            testType = OTS_CACAPABILITY_TYPE_CASETEST;
        } else if (ID.equals(OTS_CACAPABILITY_ID_DEVICEINFO)) {
            testType = OTS_CACAPABILITY_TYPE_DEVICEINFO;
        } else if (ID.equals(OTS_CACAPABILITY_ID_CELLNETWORK)) {
            testType = OTS_CACAPABILITY_TYPE_CELLNETWORK;
        } else if (ID.equals(OTS_CACAPABILITY_ID_SIGNALMONITOR)) {
            testType = OTS_CACAPABILITY_TYPE_SIGNALMONITOR;
        } else if (ID.equals(OTS_CACAPABILITY_ID_WIFIINFO)) {
            testType = OTS_CACAPABILITY_TYPE_WIFIINFO;
        } else if (ID.equals(OTS_CACAPABILITY_ID_WIFICHANNEL)) {
            testType = OTS_CACAPABILITY_TYPE_WIFICHANNEL;
        } else if (ID.equals(OTS_CACAPABILITY_ID_WIFISIGNAL)) {
            testType = OTS_CACAPABILITY_TYPE_WIFISIGNAL;
        } else if (ID.equals(OTS_CACAPABILITY_ID_APPSTATE)) {
            testType = OTS_CACAPABILITY_TYPE_APPSTATE;
        } else if (ID.equals(OTS_CACAPABILITY_ID_RESOURCEANALYSIS)) {
            testType = OTS_CACAPABILITY_TYPE_RESOURCEANALYSIS;
        } else if (ID.equals(OTS_CACAPABILITY_ID_STOREBUILTIN)) {
            testType = OTS_CACAPABILITY_TYPE_STOREBUILTIN;
        } else if (ID.equals(OTS_CACAPABILITY_ID_STOREDOWNLOAD)) {
            testType = OTS_CACAPABILITY_TYPE_STOREDOWNLOAD;
        } else if (ID.equals(OTS_CACAPABILITY_ID_STOREUPDATE)) {
            testType = OTS_CACAPABILITY_TYPE_STOREUPDATE;
        } else if (ID.equals(OTS_CACAPABILITY_ID_REPORT)) {
            testType = OTS_CACAPABILITY_TYPE_REPORT;
        } else if (ID.equals(OTS_CACAPABILITY_ID_ABOUT)) {
            testType = OTS_CACAPABILITY_TYPE_ABOUT;
        } else if (ID.equals(OTS_CACAPABILITY_ID_SYSTEMMONITOR)) {
            testType = OTS_CACAPABILITY_TYPE_SYSTEMMONITOR;
        } else if (ID.equals(OTS_CACAPABILITY_ID_SPEEDTEST_MANUAL)) {
            testType = OTS_CACAPABILITY_TYPE_SPEEDTEST_MANUAL;
        } else if (ID.equals(OTS_CACAPABILITY_ID_BROWSE_MANUAL)) {
            testType = OTS_CACAPABILITY_TYPE_BROWSE_MANUAL;
        } else if (ID.equals(OTS_CACAPABILITY_ID_PING_MANUAL)) {
            testType = OTS_CACAPABILITY_TYPE_PING_MANUAL;
        } else if (ID.equals(OTS_CACAPABILITY_ID_DNS_MANUAL)) {
            testType = OTS_CACAPABILITY_TYPE_DNS_MANUAL;
        } else if (ID.equals(OTS_CACAPABILITY_ID_VIDEO_MANUAL)) {
            testType = OTS_CACAPABILITY_TYPE_VIDEO_MANUAL;
        } else if (ID.equals(OTS_CACAPABILITY_ID_HANDOVER)) {
            testType = OTS_CACAPABILITY_TYPE_HANDOVER;
        } else if (ID.equals(OTS_CACAPABILITY_ID_SPEEDTEST_UI)) {
            testType = OTS_CACAPABILITY_TYPE_SPEEDTEST_UI;
        } else if (ID.equals(OTS_CACAPABILITY_ID_BROWSE_UI)) {
            testType = OTS_CACAPABILITY_TYPE_BROWSE_UI;
        } else if (ID.equals(OTS_CACAPABILITY_ID_PING_UI)) {
            testType = OTS_CACAPABILITY_TYPE_PING_UI;
        } else if (ID.equals(OTS_CACAPABILITY_ID_DNS_UI)) {
            testType = OTS_CACAPABILITY_TYPE_DNS_UI;
        } else if (ID.equals(OTS_CACAPABILITY_ID_UNKNOWN)) {
            testType = OTS_CACAPABILITY_TYPE_UNKNOWN;
        } else if (ID.equals(OTS_CACAPABILITY_ID_NB_IOT)) {
            testType = OTS_CACAPABILITY_TYPE_NB_IOT;
        } else if (ID.equals(OTS_CACAPABILITY_ID_SERVICE_USAGE)) {
            testType = OTS_CACAPABILITY_TYPE_SERVICE_USAGE;
        } else if (ID.equals(OTS_CACAPABILITY_ID_PLANINFO)) {
            testType = OTS_CACAPABILITY_TYPE_PLANINFO;
        } else {
            testType = OTS_CACAPABILITY_TYPE_UNKNOWN;
        }

        return testType;
    }
}
