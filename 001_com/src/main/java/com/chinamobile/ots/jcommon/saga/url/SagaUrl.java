/*
 * Holds the base server host and port and the HTTP endpoint URLs the client calls, grouped by
 * function in nested static classes. Most endpoint strings are built from IP and PORT when their
 * nested class is first initialized. Java does that lazily, on first use, so updateIPAndPort only
 * reaches groups not yet touched. After that, each group has to be refreshed through its own
 * updateUrls, updateReportUrls or updateIPSearchUrl. All fields are public, non-final statics
 * shared across the whole process.
 */
package com.chinamobile.ots.jcommon.saga.url;

public class SagaUrl{
    
    /**
     * PORT is kept as a String. OTSCTPServerCheckManager.getOptimumServer parses it with
     * Integer.parseInt, so it must hold digits only.
     */
    public static String IP = "203.0.113.10";   
    public static String PORT = "80";
    
    /**
     * Replaces only the two base fields. URL strings already built inside nested classes keep the
     * old host until their own updateUrls runs.
     */
    public static void updateIPAndPort(String socketIP, String socketPort) {
        IP = socketIP;
        PORT = socketPort;
    }
    
    /**
     * Both values are appended verbatim after a leading '&', so url should already carry a query
     * string, and nothing is URL-encoded. Example: "a?x=1" with uid 7 and probeid 9 gives
     * "a?x=1&uid=7&probeid=9".
     */
    public static String apprendUrlUidProbeid(String uid, String probeid, String url) {
         String urlwithUidProbeid = url + "&uid=" + uid + "&probeid=" + probeid;
        return urlwithUidProbeid;
    }
    
    public static class LoginUrl{
        public static String LOGIN = "http://"+IP+":"+PORT+"/v3/ots/manage/login";
        
        /**
         * Builds the URL from the arguments alone, not from IP and PORT, so callers must pass the
         * new host and port to each group they want moved.
         */
        public static void updateUrls(String socketIP, String socketPort) {
            LOGIN = "http://"+ socketIP+":" +socketPort+"/v3/ots/manage/login";
          }
    }
    
    public static class VersionManagerUrl{
        public static String VERSION = "http://"+IP+":"+PORT+"/v3/ots/manage/update.cgi";
        
        public static void updateUrls(String socketIP, String socketPort) {
            VERSION = "http://"+ socketIP+":" +socketPort+"/v3/ots/manage/update.cgi";
          }
    }
    
    public static class TaskUrl{
        public static String TASK_STATE_UPLOAD = "http://"+IP+":"+PORT+"/v3/ots/remote/sync?type=status";
        public static String TASK_DOWNLOAD =  "http://"+IP+":"+PORT+"/v3/ots/remote/push?type=task";
        
        public static void updateUrls(String socketIP, String socketPort) {
            TASK_STATE_UPLOAD = "http://"+ socketIP+":" +socketPort+"/v3/ots/remote/sync?type=status";
            TASK_DOWNLOAD =  "http://"+socketIP+":" +socketPort+"/v3/ots/remote/push?type=task";
          }
    }
    
  //上传报告
    public static class ReportUploadUrl{
        public static String REPORT_UPLOAD_IP = "203.0.113.10";
        public static String REPORT_UPLOAD_PORT = "9000";
        /**
         * The default report target has its own host and port 9000, independent of the outer IP
         * and PORT.
         */
        public static String REPORT_UPLOAD_URL = "http://" + REPORT_UPLOAD_IP + ":" + REPORT_UPLOAD_PORT + "/v3/ots/report/request";
        
        public static void updateReportUrls(String socketIP) {
            if (socketIP != null) {
                REPORT_UPLOAD_URL = socketIP;
                if (socketIP.contains("http://")) {
                    String temp = socketIP.split("http://")[1];
                    String[] tempArray = temp.split("/")[0].split(":");
                    REPORT_UPLOAD_IP = tempArray[0];
                    REPORT_UPLOAD_PORT = tempArray.length > 1 ? tempArray[1] : "80";
                }
            }
        }
            
    }
    
  //同步网络时间
    public static class SyncNetworkTimeUrl{
        public static String SYSCNETWORKTIMEURL = "http://"+IP+":"+PORT+"/v3/ots/remote/sync?type=date";
        
        public static void updateUrls(String socketIP, String socketPort) {
            SYSCNETWORKTIMEURL = "http://"+ socketIP+":" +socketPort+"/v3/ots/remote/sync?type=date";
          }
    }
    
  //归属地查询接口
    public static class IPSearchUrl{
        /**
         * Uses a literal host and port 8008 rather than IP and PORT. The value ends in "ip=", so a
         * caller appends the address being looked up.
         */
        public static String IP_SEARCH = "http://" + "203.0.113.10" + ":" + "8008" + "/ots/iphelper/search_encript?ip=";
       
        public static void updateUrls(String socketIP, String socketPort) {
            IP_SEARCH = "http://" + socketIP + ":" + socketPort + "/ots/iphelper/search_encript?ip=";
          }
        
        /**
         * Expects a complete URL, which replaces whatever updateUrls last built.
         */
        public static void updateIPSearchUrl(String socketIP) {
            IP_SEARCH = socketIP;
            }
    }
    
  //同步设备信息
    public static class UpdateDeviceUrl{
        public static String DEVICEURL = "http://"+IP+":"+PORT+"/v3/ots/manage/update?type=deviceinfo";
        
        public static void updateUrls(String socketIP, String socketPort) {
            DEVICEURL = "http://"+ socketIP+":" +socketPort+"/v3/ots/manage/update?type=deviceinfo";
          }
    }
    
  //空闲状态查询
    public static class DevicestandbyUrl{
        public static String DEVICESTANDBY_QUERY = "http://"+IP+":"+PORT+"/v3/ots/test/device?type=standby";
        
        public static void updateUrls(String socketIP, String socketPort) {
            DEVICESTANDBY_QUERY = "http://"+ socketIP+":" +socketPort+"/v3/ots/test/device?type=standby";
          }
    }
    
  //同步场景
    public static class SyncCasesUrl{
        public static String SYNCCASE = "http://"+IP+":"+PORT+"/v3/ots/remote/sync?type=testcase";
        public static String DOWNCASE = "http://"+IP+":"+PORT+"/v3/ots/remote/sync?type=caseDownload";
        
        public static void updateUrls(String socketIP, String socketPort) {
            SYNCCASE = "http://"+ socketIP+":" +socketPort+"/v3/ots/remote/sync?type=testcase";
            DOWNCASE = "http://"+socketIP+":" +socketPort+"/v3/ots/remote/sync?type=caseDownload"; 
          }
    }
    
  //授权文件相关接口
    public static class LicenseUrl{
        public static String  LICENSE_APPLY = "http://"+IP+":"+PORT+"/ctp/service/createLicenseFile.do";
        public static String  LISCENSE_DOWNLOAD_URL = "http://"+IP+":"+PORT+"/ctp/loadLicenseUrl.do";
        public static String LICENSE_GROUP_QUERY = "http://"+IP+":"+PORT+"/v3/ots/test/device?type=orginfo";
        public static String LICENSE_CODE_VERIFY = "http://"+IP+":"+PORT+"/v3/ots/manage/registration?type=verify";
        
        /**
         * Reassigns all four license URLs. Besides taking the new host, the apply and download
         * entries switch to /v3/ots/manage registration and license paths.
         */
        public static void updateUrls(String socketIP, String socketPort) {
            LICENSE_APPLY = "http://"+ socketIP +":" +socketPort+"/v3/ots/manage/registration?type=apply";
            LICENSE_CODE_VERIFY = "http://"+IP+":"+PORT+"/v3/ots/manage/registration?type=verify";
            LISCENSE_DOWNLOAD_URL = "http://" + socketIP+":" +socketPort+"/v3/ots/manage/license?type=download";
            LICENSE_GROUP_QUERY = "http://"+ socketIP+":" +socketPort+"/v3/ots/test/device?type=orginfo";
          }
    }
    
  /**
   * These constants are final and use their own fixed host and port 7515, so no update method in
   * this class changes them.
   */
  @Deprecated
    public static class MosURL {
        public static final String MOS_IP = "203.0.113.11";
        public static final String MOS_PORT = "7515";
        @Deprecated
        public static final String URL_MOSCHECK = "http://" + MOS_IP + ":" + MOS_PORT + "/ctp/getSpecifiedFile";
        public static final String URL_MOSCHECK_SCORE = "http://" + MOS_IP + ":" + MOS_PORT + "/ctp/getMOSFilesInfo";
    }
}
