/*
 * Starts and stops the local recorders that run beside a third-party service test (packet capture,
 * system monitoring, device info and issue feedback) and reports their output file paths. Monitor,
 * device-info and feedback files are named 00000000_<caseID>_0-<time>.<kind>.csv under reportPath.
 * Each do* method keeps the executor it starts in a field, and the matching stop*, get*ReportPath
 * and stopAll read that field. For a recorder never started, stop does nothing and the path getter
 * returns "", so getAllReportPath lists only what ran.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.IssueReportWriterCsv;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapConfiguration;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapExecuteObject;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorConf;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExecutor;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceTestConnectionUtil
{
    /**
     * Resolved once in the constructor and used by doMonitor; doPacap resolves the same directory
     * again locally.
     */
    private String local_task_execute_path;
    private Context context;
    private String reportPath;
    
    private String reportCreateTime;
    
    private PcapExecuteObject pcapExecuteObject;
    
    private SystemMonitorExecutor monitorCaseObject;
    
    private DevicewriteCsv deviceInfoWriter;
    
    private IssueReportWriterCsv issueReportWriter;
    
    private static final String planID = "00000000";
    
    private static final String executeID = "0";
    
    /**
     * Defaults to planID; the four-argument constructor replaces it with testTypeCode, which may
     * lack a ".000" suffix that most do* methods then add.
     */
    private String caseID = planID;
    
    public ServiceTestConnectionUtil(Context context, String reportPath,
            String reportCreateTime)
    {
        this.context = context;
        this.reportCreateTime = reportCreateTime;
        local_task_execute_path = OTSDirManager
                .getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL);
        this.reportPath = reportPath;
        caseID = planID;
    }
    
    public ServiceTestConnectionUtil(Context context, String reportPath,
            String reportCreateTime, String testTypeCode)
    {
        this(context, reportPath, reportCreateTime);
        caseID = testTypeCode;
    }
    
    // 开启抓包
    public void doPacap()
    {
        // Capture starts only on a rooted device; otherwise pcapExecuteObject stays null and
        // getPcapReportPath returns "".
        if (DeviceInfoUtil.checkRoot())
        {
            String cid = caseID;
            if (TextUtils.isEmpty(cid))
            {
                // Unlike the other do* methods, no ".000" is appended here, so a caseID of 02200
                // stays 02200 in the capture name.
                cid = "09003.000";
            }
            String local_task_execute_path = OTSDirManager
                    .getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL);
            String pcapDir = OTSDirManager
                    .getFullPath(OTSDirManager.OTS_FETION_REPORT_MANUAL);
            // The name already ends in .pcap, so the detail path is e.g.
            // 00000000_02200_0-<time>.pcap.pcap.detail.csv.
            String capturePacketReportOutputFileName_withoutSuffix = planID
                    + "_" + cid + "_" + executeID + "-"
                    + reportCreateTime + ".pcap";
            
            PcapConfiguration pcapConfiguration = new PcapConfiguration();
            // Detail and summary files go to the Fetion manual report directory, not to
            // reportPath.
            pcapConfiguration.reportDetailFilePath = pcapDir + File.separator
                    + capturePacketReportOutputFileName_withoutSuffix
                    + ".pcap.detail.csv";
            pcapConfiguration.reportAbstractFilePath = pcapDir + File.separator
                    + capturePacketReportOutputFileName_withoutSuffix
                    + ".pcap.summary.csv";
            pcapConfiguration.reportZipDirPath = local_task_execute_path
                    + File.separator;
            pcapConfiguration.setManual(true);
            pcapConfiguration.setStopType("1");
            pcapConfiguration.setTaskTime("3600");
            pcapConfiguration.setTimeOut("30");
            pcapExecuteObject = new PcapExecuteObject(context,
                    pcapConfiguration);
            // A second call replaces the field, and stopPacap then reaches only the newest
            // capture.
            pcapExecuteObject.startPcapThread();
        }
    }
    
    /**
     * 停止抓包
     */
    public void stopPacap()
    {
        if (pcapExecuteObject != null)
        {
            pcapExecuteObject.stopPcapThread();
        }
    }
    
    public void doMonitor(String language, String monitorType, int recordInterval)
    {
        String cid = caseID;
        if (TextUtils.isEmpty(cid))
        {
            cid = "09002.000";
        }
        // E.g. caseID 02100 becomes 02100.000, giving 00000000_02100.000_0-<time>.monitor.csv; an
        // ID that already has a dot, like the default, is kept as is.
        if (!cid.contains("."))
        {
            cid += ".000";
        }
        String monitorReportOutputFileName = planID + "_" + cid + "_"
                + executeID + "-" + reportCreateTime + ".monitor.csv";
        SystemMonitorConf monitorConfiguration = new SystemMonitorConf();
        monitorConfiguration.reportFilePath = reportPath + File.separator
                + monitorReportOutputFileName;
        monitorConfiguration.reportZipDirPath = local_task_execute_path
                + File.separator;
        // recordInterval comes from the caller (ServiceTestConnection passes 5); the write
        // interval is fixed at 2.
        monitorConfiguration.recordInterval = recordInterval;
        monitorConfiguration.writeReportInterval = 2;
        monitorConfiguration.isconsum = true;
        monitorConfiguration.isdischarge = true;
        monitorConfiguration.isvillage = true;
        // A null or empty language falls back to "en", the same rule the device-info and feedback
        // writers use.
        monitorConfiguration.languageCode = language == null
                || language.equals("") ? "en" : language;
        monitorCaseObject = new SystemMonitorExecutor(context,
                monitorConfiguration, monitorType);
        monitorCaseObject.startMonitorThread();
    }
    
    public void stopMonitor()
    {
        if (monitorCaseObject != null)
        {
            monitorCaseObject.stopMonitorThread();
        }
    }
    
    public void doDeviceInfo(String languageCode,
            DevicewriteCsv.DeviceInfoWriterListener listener)
    {
        String cid = caseID;
        if (TextUtils.isEmpty(cid))
        {
            cid = "09001.000";
        }
        if (!cid.contains("."))
        {
            cid += ".000";
        }
        String deviceInfoOutputFileName = planID + "_" + cid + "_" + executeID
                + "-" + reportCreateTime + ".deviceinfo.csv";
        String deviceInfoOutputFilePath = reportPath + File.separator
                + deviceInfoOutputFileName;
        
        // writeCsvFile begins the write; stopDeviceInfo later waits on the writer thread with a
        // limit of 10000.
        deviceInfoWriter = new DevicewriteCsv(context,
                deviceInfoOutputFilePath, languageCode == null
                        || languageCode.equals("") ? "en" : languageCode);
        deviceInfoWriter.setListener(listener);
        deviceInfoWriter.writeCsvFile();
    }
    
    public void stopDeviceInfo()
    {
        if (deviceInfoWriter != null)
        {
            deviceInfoWriter.waitForWriterThreadEnd(10000);
        }
    }
    
    public void doIssueReportInfo(String languageCode,
            Map<String, String> feedback, IssueReportWriterCsv.IssueReportListener listener)
    {
        String cid = caseID;
        if (TextUtils.isEmpty(cid))
        {
            cid = "09004.000";
        }
        if (!cid.contains("."))
        {
            cid += ".000";
        }
        // The feedback file takes its own timestamp at call time instead of reportCreateTime, so
        // repeated calls give distinct names.
        String feedbackReportCreateTime = DateFormater
                .format4(System.currentTimeMillis());
        String feedbackOutputFileName = planID + "_" + cid + "_" + executeID
                + "-" + feedbackReportCreateTime + ".feedback.csv";
        String deviceInfoOutputFilePath = reportPath + File.separator
                + feedbackOutputFileName;
        
        issueReportWriter = new IssueReportWriterCsv(context,
                deviceInfoOutputFilePath, languageCode == null
                        || languageCode.equals("") ? "en" : languageCode);
        issueReportWriter.setListener(listener);
        issueReportWriter.setFeedbackMap(feedback);
        issueReportWriter.writeCsvFile();
    }
    
    public void stopIssueReport()
    {
        if (issueReportWriter != null)
        {
            issueReportWriter.waitForWriterThreadEnd(10000);
        }
    }
    
    public String getIssueReportPath()
    {
        String report = "";
        if (issueReportWriter != null)
        {
            report = issueReportWriter.getReportOutputPath();
        }
        return report;
    }
    
    /**
     * 获取抓包文件路径
     * 
     * @return
     */
    public String getPcapReportPath()
    {
        String report = "";
        if (pcapExecuteObject != null)
        {
            // The reported capture path is the detail CSV, not the summary.
            report = pcapExecuteObject.getPcapConfiguration().reportDetailFilePath;
        }
        return report;
    }
    
    /**
     * 获取监控文件路径
     * 
     * @return
     */
    public String getMonitorReportPath()
    {
        String report = "";
        if (monitorCaseObject != null)
        {
            report = monitorCaseObject.getMonitorConfiguration().reportFilePath;
        }
        return report;
    }
    
    /**
     * 获取所有的文件路径
     */
    public List<String> getAllReportPath()
    {
        // Empty strings mark recorders never started and are skipped; the issue report path is not
        // part of this list.
        String pcap = getPcapReportPath();
        String monitor = getMonitorReportPath();
        String deviceInfo = getDeviceInfoReportPath();
        
        List<String> res = new ArrayList<String>();
        if (!pcap.equals(""))
        {
            res.add(pcap);
        }
        if (!monitor.equals(""))
        {
            res.add(monitor);
        }
        if (!deviceInfo.equals(""))
        {
            res.add(deviceInfo);
        }
        return res;
    }
    
    public String getDeviceInfoReportPath()
    {
        String report = "";
        if (deviceInfoWriter != null)
        {
            report = deviceInfoWriter.getReportOutputPath();
        }
        return report;
    }
    
    /**
     * Fields are not cleared, so report paths remain readable after stopping;
     * ServiceTestConnection relies on this by calling getAllReportPath right after stopAll.
     */
    public void stopAll()
    {
        stopPacap();
        stopMonitor();
        stopDeviceInfo();
        stopIssueReport();
    }
}
