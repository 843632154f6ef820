/*
 * Handles one tagged service session. It derives a report folder and four CSV paths from the
 * config and start time, asks the ServiceEventReportListener to start the monitor, summary and
 * device reports, and appends every event line to its own CSV. After setEndFlag, the next
 * generateReport stops the reports, waits up to five seconds for the write callbacks, and hands
 * the folder to EventlogListener for upload. The three result flags are the state shared between
 * those callbacks and that wait.
 */
package com.chinamobile.ots.eventlogger.report;

import android.os.SystemClock;
import android.text.TextUtils;

import com.chinamobile.ots.eventlogger.EventLogConfig;
import com.chinamobile.ots.eventlogger.ifunction.EventlogListener;
import com.chinamobile.ots.eventlogger.ifunction.ServiceEventReportListener;
import com.chinamobile.ots.eventlogger.ifunction.WriteReportCallBack;
import com.chinamobile.ots.eventlogger.utils.FileUtils;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ServiceEventReportModule {

    private String tag;

    private boolean isGenerate = false;

    /**
     * Set by setEndFlag; EventlogReportManager drops the module once generateReport has run with
     * this set.
     */
    private boolean isEnd = false;

    /**
     * Disposable modules skip the monitor report at both start and stop and count it as already
     * done.
     */
    private boolean isDisposable = false;
    
    private HashMap<String, String> usrData;

    private String reportPath;

    private String eventLogPath;

    private String monitorLogPath;

    private String deviceLogPath;

    private String summaryLogPath;
    
    /**
     * Set by the write callbacks, or forced true when no reports are generated. The wait in
     * generateReport polls this and the other two flags.
     */
    private boolean summaryResult;
    
    private boolean monitorResult;
    
    private boolean deviceResult;

    private EventlogListener listener;

    private ServiceEventReportListener sListener;

    private EventLogConfig cfg;

    private static final String TAG = "ServiceEventReportModule";

    public ServiceEventReportModule(String tag, boolean isGenerate,EventLogConfig cfg,long startTime,EventlogListener listener, ServiceEventReportListener sListener) {
        this(tag,isGenerate,false,cfg,startTime,listener,sListener);

    }
    public ServiceEventReportModule(String tag, boolean isGenerate,boolean isDisposable,EventLogConfig cfg,long startTime,EventlogListener listener, ServiceEventReportListener sListener) {
        this.isGenerate = isGenerate;
        this.cfg=cfg;
        this.tag=tag;
        this.listener=listener;
        this.sListener=sListener;
        this.isDisposable=isDisposable;
        // Every file name shares this prefix: a fixed string followed by the start time formatted
        // by format4. The dated folder level instead uses the current time through format5.
        String filename_prefix = "00000000_01112.0_0-"+DateFormater.format4(startTime);
        reportPath = cfg.getEventlogReportPath()+File.separator+"00000000"+File.separator+"serviceusage"+File.separator+DateFormater.format5(System.currentTimeMillis())+File.separator+filename_prefix;
        eventLogPath = reportPath + File.separator +filename_prefix+".eventlogger.csv";
        monitorLogPath = reportPath + File.separator +filename_prefix+".monitor.csv";
        deviceLogPath = reportPath + File.separator +filename_prefix+".deviceinfo.csv";
        summaryLogPath = reportPath + File.separator +filename_prefix+".summary.csv";
        // Without the listener or isGenerate, no reports are written. All three results then start
        // true, so the end wait never sleeps.
        if (isGenerate && sListener != null){
            if(!isDisposable)
                sListener.initMonitorReport(monitorLogPath,"zh");
            else
                monitorResult=true;
            sListener.initSummaryReport(summaryLogPath,"zh");
            sListener.initDeviceReport(deviceLogPath,"zh",new WriteReportCallBack() {
                
                @Override
                public void finishWrite(boolean result) {
                    deviceResult=result;
                    
                }
            });
        }else{
            monitorResult=true;
            summaryResult=true;
            deviceResult=true;
        }
    }
    public String getTag(){
        return this.tag;
    }
    
    public void setEndFlag(Map<String, String> map){
        isEnd=true;
        // The cast requires a HashMap; this map supplies the fields that completeSummary reads.
        usrData=(HashMap<String, String>) map;
    }
    
    public boolean getEndFlag(){
        return this.isEnd;
    }
    
    public String generateReport(String content){
        FileUtils.gb2312Write(eventLogPath, content + "\r\n",true);
        if(isEnd){
            stopService();
            // wait up to 5 seconds for the report writers to finish
            for(int i=5;(!summaryResult||!deviceResult||!monitorResult)&&i>0;i--){
                // Polls once a second. For example, if the last callback reports at 2.5 s, the
                // loop exits after the third sleep; after five sleeps, upload runs regardless.
                SystemClock.sleep(1000);
            }
            upload();
        }
        // Returns the folder path whether or not the module has ended.
        return reportPath;
    }
    
    /**
     * Called from generateReport at the end, or by the manager when a module with the same tag
     * replaces this one. The summary content is built from usrData at that moment.
     */
    public void stopService(){
        if (sListener != null && isGenerate){
            if(!isDisposable)
                sListener.stopMonitorReport(monitorLogPath,"zh",new WriteReportCallBack() {

                    @Override
                    public void finishWrite(boolean result) {
                        monitorResult=result;
                    }
                });
            else
                monitorResult=true;
            sListener.stopSummaryReport(summaryLogPath,"zh",completeSummary(),new WriteReportCallBack() {
                
                @Override
                public void finishWrite(boolean result) {
                    summaryResult=result;
                    
                }
            });
        }else{
            monitorResult=true;
            summaryResult=true;
            deviceResult=true;
        }
        
    }
    
    private void upload() {
        if (listener != null)
            listener.uploadReportFolder(reportPath, cfg.getAPP_ID());
    }
    
    /**
     * Builds one CSV row, writing "--" for missing fields. The last two columns come from
     * EVENT_STATIC_STATUS: "1" yields "0" and then "100%", while "0" yields "1" and then "0%".
     */
    private String completeSummary(){
        if (usrData == null) {
            OTSLog.e(TAG, "write summary failed, no usr data info");
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(format(usrData.get("START_TIME")) + ",");
            // The network column is read from the device at stop time, not taken from usrData.
            sb.append(format(NetworkUtil.getCurrentNetwork(cfg.getCtx())) + ",");
            sb.append(format(usrData.get("EVENT_TAG")) + ",");
            sb.append(format(usrData.get("EVENT_NAME")) + ",");
            sb.append(format(usrData.get("EVENT_DURATION")) + ",");
            sb.append(format(usrData.get("EVENT_DELAY")) + ",");
            sb.append(format(usrData.get("EVENT_UPLOAD_SPEED")) + ",");
            sb.append(format(usrData.get("EVENT_DOWNLOAD_SPEED")) + ",");
            sb.append(format(usrData.get("EVENT_UPLOAD_SIZE")) + ",");
            sb.append(format(usrData.get("EVENT_DOWNLOAD_SIZE")) + ",");
            sb.append(format(usrData.get("EVENT_STATIC_STATUS")) + ",");
            sb.append((Integer.parseInt(usrData.get("EVENT_STATIC_STATUS")) ^ 1) + ",");
            sb.append(Integer.parseInt(usrData.get("EVENT_STATIC_STATUS")) * 100 + "%,");
            return sb.toString();
        }
    }

    private String format(String str) {
        return TextUtils.isEmpty(str) ? "--" : str;
    }

}
