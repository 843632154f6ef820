/*
 * Writes event log lines to the main report file, to any extra mirror paths, and to per-service
 * report modules. The singleton is configured by init. generateReport then appends each line to
 * every target and forwards it to each ServiceEventReportModule, dropping a module marked as ended
 * once it has handled the line. setServiceEventListener and hanleDisposableEvent register modules
 * by tag, replacing any with the same tag, and setServiceEventEnd marks them as ended. release
 * nulls the shared state and the singleton.
 */
package com.chinamobile.ots.eventlogger.report;

import android.text.TextUtils;

import com.chinamobile.ots.eventlogger.EventLogConfig;
import com.chinamobile.ots.eventlogger.ifunction.EventlogListener;
import com.chinamobile.ots.eventlogger.ifunction.ServiceEventReportListener;
import com.chinamobile.ots.eventlogger.utils.FileUtils;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventlogReportManager {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile EventlogReportManager mIns;

    private EventLogConfig cfg;

    private EventlogListener listener;

    private ServiceEventReportListener sListener;

    private static final String TAG = "ReportManager";

    /**
     * Extra file paths that receive a copy of every line. The list is copy-on-write, so reads in
     * generateReport tolerate concurrent adds and removes.
     */
    private CopyOnWriteArrayList<String> sublogList = new CopyOnWriteArrayList<String>();

    /**
     * Active service modules in registration order. The remove-then-add steps in
     * setServiceEventListener and hanleDisposableEvent keep tags unique here.
     */
    private ArrayList<ServiceEventReportModule> serviceEventList = new ArrayList<ServiceEventReportModule>();

    private EventlogReportManager() {
    }

    public static EventlogReportManager getInstance() {
        if (mIns == null) {
            synchronized (EventlogReportManager.class) {
                if (mIns == null) {
                    mIns = new EventlogReportManager();
                }
            }
        }
        return mIns;
    }

    /**
     * Must run before generateReport, which reads cfg. The listeners given here are passed to
     * every module created afterwards, and the singleton is returned for chaining.
     */
    public EventlogReportManager init(EventLogConfig cfg,EventlogListener listener,ServiceEventReportListener sListener) {
        this.cfg = cfg;
        this.listener = listener;
        this.sListener=sListener;
        return mIns;
    }
    /**
     * 设置同步日志的路径
     * @param logPath 同步日志的路径
     * @return 是否设置成功
     */
    public boolean setSubLogListener(String logPath){
        boolean reault = false;
        if (TextUtils.isEmpty(logPath)) {
            OTSLog.e(TAG, "path is empty");
        } else {
            if (sublogList == null) {
                sublogList = new CopyOnWriteArrayList<String>();
            }
            // Duplicates are refused so a path never gets each line twice. The method returns
            // false for an empty or repeated path.
            if (sublogList.contains(logPath)) {
                OTSLog.e(TAG, "path already exist: " + logPath);
            } else {
                reault = sublogList.add(logPath);
            }
        }
        return reault;
    }
    /**
     * 移除同步日志的路径
     * @param logPath 同步日志的路径
     * @return 是否移除成功
     */
    public boolean removeSubLogListener(String logPath){
        boolean reault = false;
        if (TextUtils.isEmpty(logPath)) {
            OTSLog.e(TAG, "could not find path in listener,listener is empty:" + logPath);
        } else {
            if (sublogList == null || sublogList.size() == 0) {
                OTSLog.e(TAG, "could not find path in listener:" + logPath);
            } else {
                reault = sublogList.remove(logPath);
            }
        }
        return reault;
    }

    /**
     * Only nulls references. A later getInstance returns a new manager whose lists start empty.
     */
    public void release() {
        mIns = null;
        sublogList = null;
        serviceEventList = null;
        this.cfg = null;
        this.listener = null;
        this.sListener=null;
    }

    public void generateReport(String content) {
        String absPath = null;
        // Joins directory and file name with one separator. For example, "/sdcard/log/" and
        // "/sdcard/log" both give "/sdcard/log/e.csv" for the file name "e.csv".
        if (cfg.getEventlogReportPath().endsWith("/")) {
            absPath = cfg.getEventlogReportPath() + cfg.getEventlogFileName();
        } else {
            absPath = cfg.getEventlogReportPath() + File.separator + cfg.getEventlogFileName();
        }
        generateReport(content, absPath);
    }

    public void generateReport(String content, String absPath) {
        if (!TextUtils.isEmpty(absPath)) {
            if (TextUtils.isEmpty(content)) {
                OTSLog.e(TAG, "content is empty");
            } else {
                File f = new File(absPath);
                // When the report file does not exist yet, its APP_ID and path are appended to
                // reportInfo.dyr in the same folder before the first line is written.
                if (!f.exists()) {
                    FileUtils.gb2312Write(f.getParent(), "reportInfo.dyr", cfg.getAPP_ID() + "__" + absPath + "__eventlogger;",true);
                }
                FileUtils.gb2312Write(absPath, content + "\r\n",true);
                if (sublogList != null && sublogList.size() > 0) {
                    for (int i = 0; i < sublogList.size(); i++) {
                        FileUtils.gb2312Write(sublogList.get(i), content + "\r\n", true);
                    }
                }
                // Each module writes the line first. A module already marked as ended then
                // finishes inside its own generateReport and is removed here, so the line written
                // after the end mark is its last.
                Iterator<ServiceEventReportModule> it = serviceEventList.iterator();
                while (it.hasNext()) {
                    ServiceEventReportModule domain = it.next();
                    domain.generateReport(content);
                    if (domain.getEndFlag())
                        it.remove();
                }
            }

        }
    }
    /**
     *设置 event logger服务
     * @param tag 该服务的唯一标识
     * @param isGenerate 是否需要 event logger生成 监控汇总表
     */
    public void setServiceEventListener(String tag, boolean isGenerate,long startTime) {
        // Registering a tag that already exists first stops the older module's reports and removes
        // it; only then is the replacement created.
        if (serviceEventList != null) {
            if (serviceEventList.size() > 0) {
                Iterator<ServiceEventReportModule> it = serviceEventList.iterator();
                while (it.hasNext()) {
                    ServiceEventReportModule domain = it.next();
                    if (domain.getTag().equals(tag)) {
                        domain.stopService();
                        it.remove();
                    }
                }
            }
            ServiceEventReportModule d = new ServiceEventReportModule(tag, isGenerate,cfg,startTime,listener, sListener);
            serviceEventList.add(d);
        }else
            OTSLog.e(TAG,"set ServiceEventListener failed,serviceEventList is null. tag:"+tag);
    }

    /**
     * Only flags modules; they finish and are removed on the next generateReport call. Every
     * module with the tag receives the same map.
     */
    public void setServiceEventEnd(String tag,Map<String,String> map) {
        if (serviceEventList == null||serviceEventList.size()==0) {
            OTSLog.e(TAG,"remove ServiceEventListener failed,serviceEventList is null or it's size is empty. tag:"+tag);
        }else{
            boolean hasFind = false;
            Iterator<ServiceEventReportModule> it = serviceEventList.iterator();
            while (it.hasNext()) {
                ServiceEventReportModule domain = it.next();
                if (domain.getTag().equals(tag)) {
                    domain.setEndFlag(map);
                    hasFind = true;
                }
            }
            if(!hasFind)
                OTSLog.e(TAG,"has not find serviceEventList by tag : "+tag);
        }
    }
    
    /**
     * Works like setServiceEventListener, but the new module is disposable, so it has no monitor
     * report. It is also already marked as ended with map, so the next line written completes and
     * uploads it. It uses the cfg argument rather than the field.
     */
    public void hanleDisposableEvent(String tag, boolean isGenerate,Map<String,String> map,EventLogConfig cfg,long startTime) {
        if (serviceEventList != null) {
            if (serviceEventList.size() > 0) {
                Iterator<ServiceEventReportModule> it = serviceEventList.iterator();
                while (it.hasNext()) {
                    ServiceEventReportModule domain = it.next();
                    if (domain.getTag().equals(tag)) {
                        domain.stopService();
                        it.remove();
                    }
                }
            }
            ServiceEventReportModule d = new ServiceEventReportModule(tag, isGenerate,true,cfg,startTime,listener, sListener);
            d.setEndFlag(map);
            serviceEventList.add(d);
        }else
            OTSLog.e(TAG,"set ServiceEventListener failed,serviceEventList is null. tag:"+tag);
    }

}
