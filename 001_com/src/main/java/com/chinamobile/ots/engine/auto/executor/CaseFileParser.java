/*
 * Turns zipped case and task script packages into runtime objects. A case archive is unzipped
 * under executePath and its case.json becomes a CaseItem. createCaseObject then adds the plan,
 * execute and task IDs, the CaseExecutorConf flags, the report paths and the optional monitor and
 * packet-capture executors, and dispathCaseCapacity chooses the plugin for the case. Task archives
 * are unzipped under the plan execute directory and read from Task.json, or from Task.conf plus a
 * case folder when GlobalConfEngine.DebugCTPType is 4. The setters must run before any parse call,
 * because createCaseObject reads those fields when it builds each case. filePathWithoutSuffix is
 * written by the archive path and read by parseCaseJson, so which directory the script paths point
 * to depends on the call order.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapConfiguration;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapExecuteObject;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorConf;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExecutor;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExternalSettings;
import com.chinamobile.ots.engine.auto.model.CaseItem;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseFileParser {
    /**
     * Held weakly, so context.get() can return null once the Context is collected; the result is
     * passed as-is to SystemMonitorExecutor, PcapExecuteObject and every CaseExecutorThread.
     */
    private WeakReference<Context> context;

    /**
     * Handed to every CaseExecutorThread; it stays null when the single-argument constructor is
     * used.
     */
    private AutoEngineManager manager;

    /**
     * Starts equal to PlanID_Manual; createCaseObject files reports under PlanID_Auto for any
     * other value.
     */
    private String planID = "00000000";
    private String executeID = "0";
    private String taskName = "";
    /**
     * Parent of every unpacked case directory, and also the zip directory given to report, monitor
     * and pcap outputs.
     */
    private String executePath;
    private String reportPath;

    /**
     * Directory of the last case archive that unzipped successfully, or empty before that. It
     * keeps its value across calls, so a later parseCaseJson from a JSON bean still builds its
     * script paths under that earlier directory.
     */
    private String filePathWithoutSuffix;

    private static final String PlanID_Manual = "00000000";
    private static final String PlanID_Auto = "11111111";

    private CaseExecutorConf conf = null;

    public CaseFileParser(Context cx) {
        this.context = new WeakReference<Context>(cx);
        // conf is read for every case built later, so it is initialised once here from the shared
        // CaseExecutorConf instance.
        conf = CaseExecutorConf.getInstance().init(cx);
        executePath = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL);
        reportPath = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_REPORT);
        filePathWithoutSuffix = "";
    }

    public CaseFileParser(Context cx, AutoEngineManager manager) {
        // Delegates to the single-argument constructor so conf and the default paths are set
        // before the manager is stored.
        this(cx);
        this.manager = manager;
    }

    /**
     * Only takes effect for cases built after the call; CaseObjects already created keep the old
     * ID.
     */
    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public void setExecuteID(String executeID) {
        this.executeID = executeID;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setExecutePath(String executePath) {
        this.executePath = executePath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    /**
     * Unzips and parses the archive again on every repeat, so each thread gets its own CaseObject
     * with its own timestamp and report folder. For example, repeatTimes 3 yields up to three
     * threads. A repeatTimes of zero or less gives an empty list, and failed parses are skipped
     * rather than added.
     */
    public ArrayList<CaseExecutorThread>
    parseCaseFile(File caseFile, int caseIndexID, int repeatTimes, String language, String appName) {
        ArrayList<CaseExecutorThread> caseExecuteManagerThreads = new ArrayList<CaseExecutorThread>();
        CaseObject caseObject = null;
        for (int i = 0; i < repeatTimes; i++) {
            caseObject = parseFileToCaseObject(caseFile, caseIndexID, language, appName);
            if (caseObject != null) {

                caseExecuteManagerThreads.add(getCaseExecuteThreadObject(caseObject));
            }
        }
        return caseExecuteManagerThreads;
    }

    /**
     * Same as the file variant, but the case comes from the bean's JSON string, so nothing is
     * unzipped and filePathWithoutSuffix is left unchanged.
     */
    public ArrayList<CaseExecutorThread>
    parseCaseJsonObject(CaseJsonBean caseJsonBean, int caseIndexID, int repeatTimes, String language, String appName) {
        ArrayList<CaseExecutorThread> caseExecuteManagerThreads = new ArrayList<CaseExecutorThread>();
        CaseObject caseObject = null;
        for (int i = 0; i < repeatTimes; i++) {
            caseObject = parseJsonToCaseObject(caseJsonBean, caseIndexID, language, appName);
            if (caseObject != null) {

                caseExecuteManagerThreads.add(getCaseExecuteThreadObject(caseObject));
            }
        }
        return caseExecuteManagerThreads;
    }

    // 解析采集脚本包
    public CaseItem parseCaseFile(File caseFile) {
        String caseFileName = caseFile.getName().replace(".zip", "");
        boolean res = false;
        res = ZipUtil.unZip(caseFile.getAbsolutePath(), executePath + File.separator + caseFileName);
        if (!res) {
            return null;
        }
        filePathWithoutSuffix = executePath + File.separator + caseFile.getName().substring(0, caseFile.getName().length() - ".zip".length());

        // 解析case.json文件的代码
        String filecontent = FileUtils.ReadFile(filePathWithoutSuffix + "/case.json", "");
        return parseCaseJson(filecontent);
    }

    /**
     * Never returns null. Keys are matched case-insensitively, and unknown keys are ignored. Every
     * setter runs only after all values have been cast and the paths built, so one wrongly typed
     * value, such as configflag given as the string "true", throws ClassCastException. When that
     * happens the returned CaseItem is left exactly as constructed.
     */
    public CaseItem parseCaseJson(String jsonStr) {
        CaseItem citem = new CaseItem();
        // 具体解析工作
        try {

            JSONObject json = new JSONObject(jsonStr);
            String basestandardnum = "";
            String childfilename = "";
            boolean configflag = false;
            String createtime = "";
            String taskitemname = "";
            String testdomain = "";
            String version = "";
            String casenumber = "";
            // Parsing walks whatever keys are present instead of looking up fixed names, so
            // missing keys simply keep their defaults ("" or false).
            Iterator<?> it = json.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (key.equalsIgnoreCase("basestandardnum")) {
                    basestandardnum = (String) json.get(key);
                } else if (key.equalsIgnoreCase("childfilename")) {
                    childfilename = (String) json.get(key);
                } else if (key.equalsIgnoreCase("configflag")) {
                    configflag = (Boolean) json.get(key);
                } else if (key.equalsIgnoreCase("createtime")) {
                    createtime = (String) json.get(key);
                } else if (key.equalsIgnoreCase("taskitemname")) {
                    taskitemname = (String) json.get(key);
                } else if (key.equalsIgnoreCase("testdomain")) {
                    testdomain = (String) json.get(key);
                } else if (key.equalsIgnoreCase("version")) {
                    version = (String) json.get(key);
                } else if (key.equalsIgnoreCase("casenumber")) {
                    casenumber = (String) json.get(key);
                }
            }

            String caseParamPath = "";
            String caseScriptPath = "";
            // Both file names are derived from taskitemname: "ping" gives "Caseping.json" here and
            // "pingscript.txt" below.
            String caseParamFileName = "Case" + taskitemname + ".json";
            // With no unpacked directory, for example a case parsed from a JSON bean before any
            // archive, neither path can be resolved, so both stay empty.
            if (TextUtils.isEmpty(filePathWithoutSuffix)) {
                caseParamPath = "";
            } else {
                caseParamPath = filePathWithoutSuffix + File.separator + caseParamFileName;
                // taskitemname comes from the JSON, so a value such as "../x" could resolve
                // outside the unpacked directory. Such a path is cleared rather than kept.
                if (!isInsideDir(filePathWithoutSuffix, new File(caseParamPath))) {
                    caseParamPath = "";
                }
            }
            String caseScriptFileName = taskitemname + "script.txt";
            if (TextUtils.isEmpty(filePathWithoutSuffix)) {
                caseScriptPath = "";
            } else {
                caseScriptPath = filePathWithoutSuffix + File.separator + caseScriptFileName;
                if (!isInsideDir(filePathWithoutSuffix, new File(caseScriptPath))) {
                    caseScriptPath = "";
                }
            }

            // Reached only when every value above parsed; any exception jumps past all of these
            // setters.
            citem.setBaseStandardNum(basestandardnum);
            citem.setChildFileName(childfilename);
            citem.setConfigflag(configflag);
            citem.setCreatetime(createtime);
            citem.setTaskitemname(taskitemname);
            citem.setTestDomain(testdomain);
            citem.setVersion(version);
            citem.setCasenumber(casenumber);
            citem.setCaseParamPath(caseParamPath);
            citem.setCaseScriptPath(caseScriptPath);

        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return citem;
    }

    /**
     * Archives that fail to unzip are dropped, so the result can be shorter than taskFiles. Each
     * input zip is deleted either way.
     */
    public List<TaskObject> parseFilesToTaskObjects(List<File> taskFiles) {
        List<TaskObject> taskObjects = new ArrayList<TaskObject>();
        TaskObject taskobj = null;
        for (File taskFile : taskFiles) {
            taskobj = parseFileToTaskObject(taskFile);
            if (taskobj != null) taskObjects.add(taskobj);
        }

        return taskObjects;
    }

    // 解析场景脚本包
    public TaskObject parseFileToTaskObject(File taskFile) {
        String plan_execute_path = OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_EXECUTE_DIR_LOCAL);
        String plan_report_path = OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_REPORT);
        String caseFileName = taskFile.getName().replace(".zip", "");
        boolean res = false;
        TaskObject taskObject;
        res = ZipUtil.unZip(taskFile.getAbsolutePath(), plan_execute_path + File.separator + caseFileName);
        if (res) {
            taskFile.delete();
            // A local variable that hides the field of the same name, so task parsing never
            // changes the case directory used by parseCaseJson.
            String filePathWithoutSuffix = plan_execute_path + File.separator + taskFile.getName().substring(0, taskFile.getName().length() - ".zip".length());
            if (GlobalConfEngine.DebugCTPType != 4) {
                taskObject = parseFileToTaskObject(taskFile, plan_report_path, plan_execute_path, filePathWithoutSuffix);
            } else {
                taskObject = parseFileToTaskObjectV3(taskFile, plan_execute_path, plan_report_path, filePathWithoutSuffix);
            }
        } else {
            taskFile.delete();
            taskObject = null;
        }
        return taskObject;
    }

    /**
     * Returns null only when the archive fails to unzip; a case.json that does not parse still
     * yields a CaseObject.
     */
    private CaseObject parseFileToCaseObject(File caseFile, int caseIndexID, String language, String appName) {

        CaseItem citem = parseCaseFile(caseFile);

        if (citem == null)
            return null;
        else {
            return createCaseObject(citem, caseIndexID, language, appName);
        }
    }

    private CaseObject parseJsonToCaseObject(CaseJsonBean caseJsonBean, int caseIndexID, String language, String appName) {

        // Unlike the archive path, the parameter JSON is attached directly from the bean below,
        // instead of being located as a file through caseParamPath.
        CaseItem citem = parseCaseJson(caseJsonBean.getCaseJson());

        if (citem == null) {
            return null;
        } else {
            citem.setCaseParam(caseJsonBean.getCaseParamJson());
            return createCaseObject(citem, caseIndexID, language, appName);
        }
    }

    /**
     * Builds paths from one timestamp. For example, with planID "12345678", base standard "B1" and
     * executeID "7", files are named "12345678_B1_7-" plus format4 of the time. They go under
     * reportPath/11111111/childFileName/ plus format5 of the time, because any non-manual plan is
     * filed under PlanID_Auto. The file name still keeps the real plan ID.
     */
    private CaseObject createCaseObject(CaseItem citem, int caseIndexID, String language, String appName) {
        CaseObject caseObject = new CaseObject();

        caseObject.setAppID(appName);
        caseObject.setLanguage(language);
        caseObject.setCaseItem(citem);
        caseObject.setPlanID(this.planID);
        caseObject.setExecuteID(executeID);
        caseObject.setTaskName(taskName);
        caseObject.setCaseIndexID(caseIndexID);

        caseObject.setUploadReportAnyNW(conf.isUploadAnyNetwork());
        caseObject.setUploadReportAuto(conf.isUploadReportAuto());
        caseObject.setMonitorCase(conf.isMonitorWhenTesting());
        caseObject.setCapturePacket(conf.isCapturePacketWhenTesting());
        caseObject.setDeviceInfo(conf.isDeviceInfoWhenTesting());
        caseObject.setEventlogger(conf.isEventloggerWhenTesting());
        // 指定输出文件路径
        long nowTime = System.currentTimeMillis();
        // planidTemp only picks the top-level report folder; report_Suffix below still uses the
        // actual planID.
        String planidTemp = planID;
        if (!planidTemp.equals(PlanID_Manual)) {
            planidTemp = PlanID_Auto;
        }
        String report_Suffix =
                planID + "_" + citem.getBaseStandardNum() + "_" + executeID + "-" + DateFormater.format4(nowTime);
        String CaseReportOutputPath = reportPath + File.separator + planidTemp + File.separator +
                caseObject.getCaseItem().getChildFileName() + File.separator + DateFormater.format5(nowTime);

        caseObject.setCaseReportOutputPath(CaseReportOutputPath);

        // The trailing separator is appended here because callers join file names directly onto
        // this path.
        caseObject.setCaseReportZipPath(executePath + File.separator);
        // Temp, data and log paths are shared external-storage folders, not per-case ones, so
        // concurrent cases write into the same directories.
        caseObject.setCaseTempPath(Environment.getExternalStorageDirectory() + OTSDirManager.OTS_TEMP_DIR);
        caseObject.setCaseDataPath(Environment.getExternalStorageDirectory() + OTSDirManager.OTS_DATA_DIR);
        caseObject.setCaseLogPath(Environment.getExternalStorageDirectory() + OTSDirManager.OTS_LOG_DIR);

        // The monitor report goes to report folder/suffix.monitor.csv and uses the fixed values
        // below, with only the record interval and language taken from outside.
        if (caseObject.isMonitorCase()) {
            String monitorReportOutputFileName = report_Suffix + ".monitor.csv";
            SystemMonitorConf monitorConfiguration = new SystemMonitorConf();
            monitorConfiguration.reportFilePath = CaseReportOutputPath + File.separator + monitorReportOutputFileName;
            monitorConfiguration.reportZipDirPath = executePath + File.separator;
            monitorConfiguration.recordInterval = SystemMonitorExternalSettings.monitor_interval;
            monitorConfiguration.writeReportInterval = 2;
            monitorConfiguration.isconsum = true;
            monitorConfiguration.isdischarge = true;
            monitorConfiguration.isvillage = true;
            monitorConfiguration.languageCode = language;

            SystemMonitorExecutor monitorCaseObject = new SystemMonitorExecutor(context.get(), monitorConfiguration);
            caseObject.setMonitorCaseObject(monitorCaseObject);
        }

        // Packet capture writes two files that share one prefix, one ending .pcap.detail.csv and
        // one ending .pcap.summary.csv.
        if (caseObject.isCapturePacket()) {
            String capturePacketReportOutputFileName_withoutSuffix = CaseReportOutputPath + File.separator + report_Suffix;
            PcapConfiguration pcapConfiguration = new PcapConfiguration();
            pcapConfiguration.reportDetailFilePath = capturePacketReportOutputFileName_withoutSuffix + ".pcap.detail.csv";
            pcapConfiguration.reportAbstractFilePath = capturePacketReportOutputFileName_withoutSuffix + ".pcap.summary.csv";
            pcapConfiguration.reportZipDirPath = executePath + File.separator;
            PcapExecuteObject pcapExecuteObject = new PcapExecuteObject(context.get(), pcapConfiguration);
            caseObject.setPcapExecuteObject(pcapExecuteObject);
        }

        // May return null, which both repeat loops treat as a case to skip.
        return dispathCaseCapacity(caseObject);
    }

    private CaseExecutorThread getCaseExecuteThreadObject(CaseObject caseObject) {
        // Threads are always created with a null report handler.
        Handler reportHandler = null;
        CaseExecutorThread caseExecuteManagerThread = new CaseExecutorThread(context.get(), caseObject, reportHandler, manager);
        return caseExecuteManagerThread;
    }

    /**
     * Chooses the plugin file and launch class from the lower-cased task item name, so matching
     * ignores case. If getTaskitemname() returns null, toLowerCase throws, the error is logged and
     * null is returned, which makes the callers drop the case.
     */
    private CaseObject dispathCaseCapacity(CaseObject caseObject) {
        String capacity_filename = "";//系统中插件名称
        String capacity_classname = "";//系统中插件启动类全名
        String taskItemName = null;

        try {
            taskItemName = caseObject.getCaseItem().getTaskitemname().toLowerCase();
        } catch (Exception e) {
            OTSLog.e("", "111---dispathCaseCapacity---exception-->" + e.getMessage());
            caseObject = null;
            return caseObject;
        }

        if (taskItemName.equals("speedtest")) {

            capacity_filename = "OTS_Speedtest.apk";
            capacity_classname = "com.evrerel.speedtest.SpeedTestManager";
        } else if (taskItemName.equals("ping")) {

            capacity_filename = "OTS_Ping.apk";
            capacity_classname = "com.evrerel.ping.PingActivity";
        } else if (taskItemName.equals("ftpdownload") || taskItemName.equals("ftpupload")) {

            capacity_filename = "OTS_FTP.jar";
            capacity_classname = "com.evrerel.ftp.OTSFtpPlug";
        } else if (taskItemName.equals("http") || taskItemName.equals("httpupload") || taskItemName.equals("httpdownload")) {

            capacity_filename = "OTS_Http.apk";
            capacity_classname = "com.evrerel.http.HttpActivity";
        } else if (taskItemName.equals("reside")) {

            capacity_filename = "OTS_NetworkLingering.apk";
            capacity_classname = "com.evrerel.networklingering.NetWorkLingeringActivity";
        } else if (taskItemName.equals("browse")) {

            capacity_filename = "OTS_Browse.apk";
            capacity_classname = "com.evrerel.browse.WebActivity";
        } else if (taskItemName.equals("sms")) {

            capacity_filename = "OTS_SMS.apk";
            capacity_classname = "com.evrerel.sms.MainActivity";
        } else if (taskItemName.equals("mms")) {

            capacity_filename = "OTS_MMS.apk";
            capacity_classname = "com.evrerel.mms.MainActivity";
        } else if (taskItemName.equals("dial")) {
            capacity_filename = "OTS_Phone.apk";
            capacity_classname = "com.evrerel.phone.MainActivity";
        } else if (taskItemName.equals("answer")) {
            capacity_filename = "OTS_Phone.apk";
            capacity_classname = "com.evrerel.phone.MainActivity";
        } else if (taskItemName.equals("dialmos")) {

            capacity_filename = "OTS_MOSPhone.apk";
            capacity_classname = "com.chinamobile.ots.mosphone.MosMainActivity";
        } else if (taskItemName.equals("answermos")) {

            capacity_filename = "OTS_MOSPhone.apk";
            capacity_classname = "com.chinamobile.ots.mosphone.MosMainActivity";
        } else if (taskItemName.equals("email")) {

            capacity_filename = "OTS_Email.apk";
            capacity_classname = "com.evrerel.email.EmailActivity";
        } else if (taskItemName.equals("ifly")) {

            capacity_filename = "OTS_Lingxi.apk";
            capacity_classname = "com.evrerel.lingxi.LingxiActivity";
        } else if (taskItemName.equals("pcap")) {

            capacity_filename = "OTS_PCAP.apk";
            capacity_classname = "com.evrerel.ots_cap.MainActivity";
        } else if (taskItemName.equalsIgnoreCase("traceroute")) {

            capacity_filename = "OTS_TraceRoute.jar";
            capacity_classname = "com.evrerel.ots.plugin.traceroute.OTSTraceRoutePlug";
        } else if (taskItemName.equalsIgnoreCase("dns")) {

            capacity_filename = "OTS_DnsPlug.jar";
            capacity_classname = "com.evrerel.ots.plugin.OTSDnsPlug";
        } else if (taskItemName.equalsIgnoreCase("libpcap")) {
            capacity_filename = "OTS_LibPCAP.apk";
            capacity_classname = "com.chinamobile.ots.stb.LibPcapActivity";
        } else if (taskItemName.equalsIgnoreCase("monitor")) {
            capacity_filename = "OTS_Monitor.apk";
            capacity_classname = "com.evrerel.monitor.CasesMonitor";
        } else if (taskItemName.equals("newdial")) {
            capacity_filename = "OTS_NewPhone.apk";
            capacity_classname = "com.chinamobile.ots.newcall.MainActivity";
        } else if (taskItemName.equals("newanswer")) {
            capacity_filename = "OTS_NewPhone.apk";
            capacity_classname = "com.chinamobile.ots.newcall.MainActivity";
        } else if (taskItemName.equals("smsquery")) {
            capacity_filename = "OTS_SMSQuery.apk";
            capacity_classname = "com.evrerel.sms.SMSQuery";
        } else if (taskItemName.equals("smsreceive")) {
            capacity_filename = "OTS_SMSReceive.apk";
            capacity_classname = "com.evrerel.sms.SMSReceive";
        } else if (taskItemName.equals("applist")) {
            capacity_filename = "OTS_Applist.apk";
            capacity_classname = "com.evrerel.ots.applist.ApplicationListActivity";
        } else if (taskItemName.equals("uiautomator")) {
            capacity_filename = "OTS_UIAutomator.apk";
            capacity_classname = "com.chinamobile.ots.uiautomator.UIAutomatorEngine";
        } else if (taskItemName.equals("video")) {
            // Video gets a marker in place of a plugin file name, and its class name is left
            // empty.
            capacity_filename = "OTS_VIDEO_CAPACITY";
            capacity_classname = "";

        } else {

            capacity_filename = "";
            capacity_classname = "";
        }
        caseObject.setCaseCapacityFileName(capacity_filename);
        caseObject.setCaseCapacityClassName(capacity_classname);
        return caseObject;
    }

    /**
     * Reads Task.json one key at a time, each in its own try, so a missing or mistyped key resets
     * only that field. The defaults are 0 or "" for most fields and 1 for interval, execorder and
     * repeattimes. If the JSON fails to parse, taskJson stays null, every lookup throws and is
     * caught, and the result is an all-default task with no items.
     */
    private TaskObject parseFileToTaskObject(File taskFile, String plan_report_path, String plan_execute_path, String filePathWithoutSuffix) {
        TaskObject taskobj = new TaskObject();
        // 解析Task.json文件的代码
        String filecontent = FileUtils.ReadFile(filePathWithoutSuffix + "/Task.json", null);
        taskobj = new TaskObject();
        taskobj.setFilePath(taskFile.getAbsolutePath());
        JSONObject taskJson = null;
        try {
            taskJson = new JSONObject(filecontent);
        } catch (JSONException e) {
            taskJson = null;
        }
        long taskId = 0;
        try {
            taskId = taskJson.getLong("taskid");
        } catch (Exception e) {
            taskId = 0;
        }
        String taskname = "";
        try {
            taskname = taskJson.getString("taskname");
        } catch (Exception e) {
            taskname = "";
        }
        int exectype = 0;
        try {
            exectype = taskJson.getInt("exectype");
        } catch (Exception e) {
            exectype = 0;
        }
        long exectime = 0;
        try {
            exectime = taskJson.getLong("exectime");
        } catch (Exception e) {
            exectime = 0;
        }
        int resultType = 0;
        try {
            resultType = taskJson.getInt("resultType");
        } catch (Exception e) {
            resultType = 0;
        }
        int interval = 1;
        try {
            interval = taskJson.getInt("interval");
        } catch (Exception e) {
            interval = 1;
        }
        int execorder = 1;
        try {
            execorder = taskJson.getInt("execorder");
        } catch (Exception e) {
            execorder = 1;
        }
        int repeattimes = 1;
        try {
            repeattimes = taskJson.getInt("repeattimes");
        } catch (Exception e) {
            repeattimes = 1;
        }
        int taskitemnum = 0;
        try {
            taskitemnum = taskJson.getInt("taskitemnum");
        } catch (Exception e) {
            taskitemnum = 0;
        }
        int excuteid = 0;
        try {
            excuteid = taskJson.getInt("excuteid");
        } catch (Exception e) {
            excuteid = 0;
        }
        int excute_heartbeat = 0;
        try {
            excute_heartbeat = taskJson.getInt("heartbeat");
        } catch (Exception e) {
            excute_heartbeat = 0;
        }
        int heartbeat_interval = 0;
        try {
            heartbeat_interval = taskJson.getInt("hbinterval");
        } catch (Exception e) {
            heartbeat_interval = 0;
        }
        taskobj.setTaskID(taskId);
        taskobj.setTaskname(taskname);
        taskobj.setExectype(exectype);
        taskobj.setExectime(exectime);
        taskobj.setResultType(resultType);
        taskobj.setInterval(interval);
        taskobj.setExecorder(execorder);
        taskobj.setRepeattimes(repeattimes);
        taskobj.setTaskitemnum(taskitemnum);
        taskobj.setExcuteid(excuteid);
        taskobj.setHeartbeat(excute_heartbeat);
        taskobj.setHeartbeatInterval(heartbeat_interval);
        taskobj.setReportPath(plan_report_path);
        taskobj.setZipLogPath(plan_execute_path + File.separator);


        JSONArray taskItems = null;
        try {
            // Without a "taskitem" array the task is returned with an empty item list.
            taskItems = taskJson.getJSONArray("taskitem");
        } catch (Exception e) {
            taskItems = null;
        }

        String taskItemid = "";
        String taskitemname = "";
        String scriptitem = "";
        if (taskItems != null) {
            for (int i = 0; i < taskItems.length(); i++) {

                TaskObject taskobject=taskobj;
                // TaskItem is an inner class, so each item is created through this task instance.
                TaskObject.TaskItem ti = Objects.requireNonNull(taskobject).new TaskItem();

                JSONObject taskitem = (JSONObject) taskItems.opt(i);
                // Reset for each element so a missing key yields "" instead of the previous item's
                // value.
                taskItemid = "";
                taskitemname = "";
                scriptitem = "";

                try {
                    taskItemid = taskitem.getString("taskItemid");
                } catch (JSONException e) {
                }
                try {
                    taskitemname = (String) taskitem.get("taskitemname");
                } catch (JSONException e) {
                }
                try {
                    scriptitem = taskitem.getString("scriptitem");
                } catch (JSONException e) {
                }
                ti.taskID = taskobject.getTaskID();
                try {
                    // A non-numeric or empty taskItemid leaves ti.taskItemid at whatever value
                    // TaskItem starts with.
                    ti.taskItemid = Integer.parseInt(taskItemid);
                } catch (NumberFormatException e) {
                }
                ti.taskitemname = taskitemname;
                ti.scriptitem = scriptitem;

                // The script is looked up in the task directory as scriptitem plus ".zip". It is
                // attached only if the file exists and resolves inside that directory, so a
                // scriptitem like "../x" or a missing file gives a null scriptFile.
                String caseFileDir_path = OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR);
                String caseFile_path = caseFileDir_path + File.separator + ti.scriptitem + ".zip";
                File caseFile = new File(caseFile_path);
                if (caseFile.exists() && isInsideDir(caseFileDir_path, caseFile)) {

                    ti.scriptFile = caseFile;
                } else {
                    ti.scriptFile = null;
                }

                taskobj.taskItemList.add(ti);

            }
        }
        return taskobj;
    }

    /**
     * Reads priority and sequenceinfo from Task.conf, and builds the case items from the zips
     * found in the case folder, not from JSON. The filePath recorded here is the unpacked
     * directory, whereas the legacy parser records the zip path. If the JSON does not parse, every
     * lookup fails and is caught, giving priority false, no sequences and only the folder-based
     * items.
     */
    private TaskObject parseFileToTaskObjectV3(File taskFile, String plan_execute_path, String plan_report_path, String filePathWithoutSuffix) {
        String filecontent = FileUtils.ReadFile(filePathWithoutSuffix + "/Task.conf", null);
        TaskObject taskobj = new TaskObject();
        taskobj.setFilePath(filePathWithoutSuffix);
        JSONObject taskJson = null;
        try {
            taskJson = new JSONObject(filecontent);
        } catch (JSONException e) {
        }
        boolean priority = false;
        try {
            priority = taskJson.getBoolean("priority");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        taskobj.setPriority(priority);

        ArrayList<TaskObject.SequenceInfo> sequenceinfo = new ArrayList<TaskObject.SequenceInfo>();
        JSONArray sequenceinfojson = null;
        try {
            sequenceinfojson = taskJson.getJSONArray("sequenceinfo");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 解析失败时沿用上一条序列的值
        JSONArray caselistjson = null;
        String caseamount = "";
        String executemode = "";
        String executetime = "";
        String order = "";
        String precaseNo = "";
        String prewait = "";
        String select = "";
        // The loop stops straight away when sequenceinfo is missing, leaving an empty sequence
        // list.
        for (int i = 0; sequenceinfojson != null && i < sequenceinfojson.length(); i++) {
            TaskObject taskobject = taskobj;
            TaskObject.SequenceInfo sInfo = Objects.requireNonNull(taskobject).new SequenceInfo();
            ArrayList<TaskObject.SequenceInfo.CaseList> caselist = new ArrayList<TaskObject.SequenceInfo.CaseList>();
            try {


                // Fields are read in order, and the first failure skips the rest. For example, if
                // the second sequence lacks "prewait", it takes caseamount through precaseNo from
                // its own JSON, but prewait and the case list from the first sequence.
                JSONObject sequenceobj = sequenceinfojson.getJSONObject(i);
                caseamount = sequenceobj.getString("caseamount");
                executemode = sequenceobj.getString("executemode");
                executetime = sequenceobj.getString("executetime");
                order = sequenceobj.getString("order");
                precaseNo = sequenceobj.getString("precaseNo");
                prewait = sequenceobj.getString("prewait");
                caselistjson = sequenceobj.getJSONArray("caselist");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // One CaseList is added per entry even when reading it fails; in that case select
            // repeats the last value read, including one from an earlier sequence.
            for (int j = 0; caselistjson != null && j < caselistjson.length(); j++) {
                try {
                    JSONObject casejson = caselistjson.getJSONObject(j);
                    select = casejson.getString("select");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                caselist.add(Objects.requireNonNull(sInfo).new CaseList(select));
            }

            sInfo.setCaseamount(caseamount);
            sInfo.setExecutemode(executemode);
            sInfo.setExecutetime(executetime);
            sInfo.setOrder(order);
            sInfo.setPrecaseNo(precaseNo);
            sInfo.setPrewait(prewait);
            sInfo.setCaselist(caselist);
            sequenceinfo.add(sInfo);


        }
        taskobj.setSequenceinfo(sequenceinfo);

        List<TaskObject.TaskItemV3> taskItemListV3 = new ArrayList<TaskObject.TaskItemV3>();
        // Set before it is filled; the same list object is stored, so the items added below appear
        // on taskobj.
        taskobj.setTaskItemListV3(taskItemListV3);
        File files = new File(filePathWithoutSuffix + "/case/");
        // list() returns null when the case folder is missing, which gives an empty item list, and
        // the order of the names is not guaranteed.
        String[] casefile = files.list();
        for (int j = 0; casefile != null && j < casefile.length; j++) {
            TaskObject taskobject = taskobj;
            TaskObject.TaskItemV3 taskItemV3 = Objects.requireNonNull(taskobject).new TaskItemV3();
            File caseFile = new File(files.toString() + "/" + casefile[j]);
            taskItemV3.scriptFile = caseFile;
            // Every ".zip" in the entry name is removed and the name trimmed, so "ping.zip" gives
            // "ping" for both scriptitem and taskitemname.
            taskItemV3.scriptitem = new File(files.toString() + "/" + casefile[j].replace(".zip", "").trim()).getName();
            taskItemV3.taskitemname = new File(files.toString() + "/" + casefile[j].replace(".zip", "").trim()).getName();
            taskItemListV3.add(taskItemV3);
        }

        // V3 does not read these values from Task.conf, so every V3 task gets the same fixed
        // values, matching the legacy defaults.
        long taskId = 0;
        String taskname = "";
        int exectype = 0;
        long exectime = 0;
        int resultType = 0;
        int interval = 1;
        int execorder = 1;
        int repeattimes = 1;
        int taskitemnum = 0;
        int excuteid = 0;
        int excute_heartbeat = 0;
        int heartbeat_interval = 0;
        taskobj.setTaskID(taskId);
        taskobj.setTaskname(taskname);
        taskobj.setExectype(exectype);
        taskobj.setExectime(exectime);
        taskobj.setResultType(resultType);
        taskobj.setInterval(interval);
        taskobj.setExecorder(execorder);
        taskobj.setRepeattimes(repeattimes);
        taskobj.setTaskitemnum(taskitemnum);
        taskobj.setExcuteid(excuteid);
        taskobj.setHeartbeat(excute_heartbeat);
        taskobj.setHeartbeatInterval(heartbeat_interval);
        taskobj.setReportPath(plan_report_path);
        taskobj.setZipLogPath(plan_execute_path + File.separator);

        return taskobj;

    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links. A separator is added
     * before the prefix check so that "/a/bc" is not treated as inside "/a/b", and the base
     * directory itself counts as inside. Any IOException while resolving is treated as outside.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


}
