/*
 * Runs a set of test cases on a background thread and reports progress through
 * AutoEngineExecutionStateNotifier. A constructor prepares the CaseFileParser and the
 * CaseExecutorConf singleton. A start method sets the mode and the case sources, then spawns a
 * thread whose run() calls executeMoreCaseFiles. That method parses each file or JSON bean into
 * CaseExecutorThread objects and starts them one after another (serial) or together (concurrent).
 * The stop list is shared between this runner thread and stopLocalCases, and isAllCasesFinish is
 * the flag that waitForAllCaseExecuteEnd polls from other threads.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.util.common.AlertWakeLock;
import com.chinamobile.ots.util.common.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CaseExecutor即为一个用例集的执行控制类。 首先，CaseExecutor通过CaseFileParser将一个用例集解析成具体的用例对象及其执行线程。
 * CaseExecutor随即按串行或并发方式来运行这些测试任务。
 */
public class CaseExecutor implements Runnable {

    /** 上下文环境 */
    private WeakReference<Context> context;

    /** Case文件集合 */
    private List<File> caseFiles;
    
    /** Case对象集合 自动化任务提供*/
    private List<CaseJsonBean> caseJsonBeans;

    /** 用例文件解析器 */
    private CaseFileParser caseParser;
    /** 正在执行的用例线程，用于停止及等待结束 */
    private volatile List<CaseExecutorThread> caseExecuteManagerThreadsForStop;
    /** 用例执行的状态对象列表 */
    private List<CaseExecuteStatusObject> caseExecuteStatusList;

    /** 用例是否全部被打断 */
    private boolean isAllCaseExecuteInterrupt = false;
    /** 是否并发执行用例 */
    private boolean isExecuteConcurrently = false;

    /**
     * Passed to the parser as the repeat count; the second constructor copies it from the task,
     * the local start methods force it to 1, and startRemoteCases keeps whatever the constructor
     * left, which is 0 after the first constructor.
     */
    private int repeatTimes =0;

    private AutoEngineManager engineManager = null;

    /**
     * init must run first because it creates caseParser, which the report-path and plan-ID setters
     * below need.
     */
    public CaseExecutor(Context context,AutoEngineManager engineManager) {
        this.engineManager = engineManager;
        init(context);
        // Only a non-null, non-empty app ID other than "com.chinamobile.ots" gets a per-app report
        // directory under the third-party report path plus the manager's plan ID.
        if (engineManager.getAppID()!=null &&!engineManager.getAppID().equals("")&&!engineManager.getAppID().equals("com.chinamobile.ots")) { //第三方调用
            caseParser.setReportPath(OTSDirManager
                    .getFullPath(OTSDirManager.OTS_THIRDPART_REPORT+ File.separator + engineManager.getAppID()));
            caseParser.setPlanID(engineManager.getPlanID());
        }
        // Each setter call re-runs init(context) on the singleton before setting its flag;
        // monitoring, any-network upload and packet capture follow GlobalConfEngine, and database
        // recording is always off here.
        CaseExecutorConf.getInstance().init(context)
                .setMonitorWhenTesting(GlobalConfEngine.isMonitorWhenTesting);
        CaseExecutorConf.getInstance().init(context).setUploadAnyNetwork(GlobalConfEngine.isUploadAnyNetwork);
        CaseExecutorConf.getInstance().init(context).setUploadReportAuto(engineManager.isUploadReportAuto());
        CaseExecutorConf.getInstance().init(context).setCapturePacketWhenTesting(GlobalConfEngine.isCapturePacketWhenTesting);
        CaseExecutorConf.getInstance().init(context).setRecordToDB(false);
    }

    /**
     * Configures a plan task: execute and report paths point at the plan directories, the task and
     * execute IDs are turned into strings, and caseFiles is filled so run() uses these files.
     */
    public CaseExecutor(Context context,boolean isMonitorWhenTesting,List<File> caseFilesInOnePlan,TaskObject taskObject,
    		AutoEngineManager engineManager) {
    	this.engineManager = engineManager;
        init(context);
    	caseParser.setExecutePath(OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_EXECUTE_DIR_LOCAL));
        caseParser.setReportPath(OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_REPORT));
		caseParser.setPlanID(taskObject.getTaskID() + "");
		caseParser.setExecuteID(taskObject.getExcuteid() + "");
		caseParser.setTaskName(taskObject.getTaskname());
        CaseExecutorConf.getInstance().init(context).setMonitorWhenTesting(isMonitorWhenTesting);

        CaseExecutorConf.getInstance().init(context).setUploadAnyNetwork(true);
        CaseExecutorConf.getInstance().init(context)
        			.setUploadReportAuto(taskObject.getResultType() == 0?true:false);
        CaseExecutorConf.getInstance().init(context).setCapturePacketWhenTesting(false);
        CaseExecutorConf.getInstance().init(context).setRecordToDB(false);
        repeatTimes = taskObject.getRepeattimes();
        caseFiles = caseFilesInOnePlan;
    }

    @Override
    public void run() {
        //清空临时目录下的文件
        FileUtils.delAllFile(Environment.getExternalStorageDirectory() + File.separator + OTSDirManager.OTS_TEMP_DIR);
        // The wake lock is held for the whole execution and released only after
        // executeMoreCaseFiles returns.
        AlertWakeLock.acquire(context.get());
        executeMoreCaseFiles();
        AlertWakeLock.release();
    }
    
    /**
     * 启动本地单个或多个用例文件
     * @param files - 用例文件列表
     * @param isConcurrency - 是否并发执行
     */
    public void startLocalCaseFiles(List<File> files,boolean isConcurrency){
        // The fields are set before the thread starts, so the new thread sees the chosen mode and
        // files.
        isExecuteConcurrently = isConcurrency;
        this.caseFiles = files;
    	repeatTimes =1;
        new Thread(this).start();
    }

    public void startLocalCaseJson(List<CaseJsonBean> jsonBeans,boolean isConcurrency){
        isExecuteConcurrently = isConcurrency;

        // A null list becomes an empty one, so the run still sends its start and finish
        // notifications. Note that a non-empty caseFiles left from an earlier start still takes
        // precedence over these beans.
        this.caseJsonBeans = jsonBeans == null?new ArrayList<CaseJsonBean>():jsonBeans;
        repeatTimes = 1;
        new Thread(this).start();
    }
    
    /**
     * 启动服务器下方的一个或多个用例文件
     */
    public void startRemoteCases(){
        // Remote runs are always serial and use the sources set by the constructor.
        isExecuteConcurrently = false;
        new Thread(this).start();
    }
    
    /**
     * 停止执行本地单个或多个用例
     */
    public void stopLocalCases(){
        // The flag is set first so the runner loop refuses to start any further thread. The
        // volatile field is copied locally because waitForAllCaseExecuteManagerThreadsEnd may set
        // it to null concurrently.
        isAllCaseExecuteInterrupt = true;
        List<CaseExecutorThread> threadsForStop = caseExecuteManagerThreadsForStop;
        if(threadsForStop != null){
        	for(CaseExecutorThread t : threadsForStop){
        		t.stopCaseExecuteThread();
        	}
        }
    }

	private void init(Context context){
        this.context = new WeakReference<Context>(context);
        caseParser = new CaseFileParser(context,engineManager);
        // A CopyOnWriteArrayList lets the runner add and remove entries while stopLocalCases
        // iterates from another thread.
        caseExecuteManagerThreadsForStop = new CopyOnWriteArrayList<CaseExecutorThread>();
        caseExecuteStatusList = new ArrayList<CaseExecuteStatusObject>();
        isAllCaseExecuteInterrupt = false;
	}


    /**
     * Starts true, so waitForAllCaseExecuteEnd returns at once if no run has begun; it is set
     * false at the start of executeMoreCaseFiles.
     */
    private volatile boolean isAllCasesFinish = true;


    private void executeMoreCaseFiles() {
        isAllCasesFinish = false;
        int repeatTime =repeatTimes;
        List objs; //caseFiles或者caseJsonBeans
        // Files win when present and non-empty; otherwise the JSON beans are used, which may also
        // be null.
        if(caseFiles != null && !caseFiles.isEmpty()){
            objs = caseFiles;
        }else{
            objs = caseJsonBeans;
        }
        // The list may be null after a previous run, because the final wait sets it to null.
        if (caseExecuteManagerThreadsForStop == null) {
            caseExecuteManagerThreadsForStop = new CopyOnWriteArrayList<CaseExecutorThread>();
        } else {
            caseExecuteManagerThreadsForStop.clear();
        }
        if (caseExecuteStatusList == null) {
            caseExecuteStatusList = new ArrayList<CaseExecuteStatusObject>();
        } else {
            caseExecuteStatusList.clear();
        }
        String caseID_this_time;
        // Consecutive threads with the same base standard number are counted as repeats; for
        // example, IDs A, A, B give repeat indexes 1, 2, 1.
        int repeattime_case_index = 1; //针对一个Case的重复执行次数的计数
        String caseID_last_time = "N/A"; //保存上一个Case的ID号，以判断是进行新一轮执行还是重复执行某一个Case
        List<CaseExecutorThread> caseExecutorThreads = null;
        // caseFiles is passed even for JSON runs, where it may be null or empty.
        AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseStart(engineManager,caseFiles);
        if(objs!=null){
            for (int i = 0; i < objs.size(); i++) {
                if (objs.get(i) instanceof File) {
                    File caseFile = (File) objs.get(i);
                    // The source's position i becomes its case index, and one source can yield
                    // several threads.
                    caseExecutorThreads = caseParser.parseCaseFile(caseFile,i,repeatTime,engineManager.getLanguage(),engineManager.getAppID());
                } else if (objs.get(i) instanceof CaseJsonBean) {
                    CaseJsonBean caseJsonBean = (CaseJsonBean) objs.get(i);
                    caseExecutorThreads = caseParser.parseCaseJsonObject(caseJsonBean,i,repeatTime,engineManager.getLanguage(),engineManager.getAppID());
                }

                for (CaseExecutorThread caseExecuteManagerThread : caseExecutorThreads) {

                    //检验用例执行是否被打断
                    if (isAllCaseExecuteInterrupt) {
                        AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseInterrupt(engineManager);
                        break;
                    }
                    CaseObject caseObject = caseExecuteManagerThread.getCaseObject();
                    //将用例控制器存储到列表中，以在用户终止用例流程的执行时，使用此列表中的用例控制器来停止所有当前正在执行的用例
                    caseExecuteManagerThreadsForStop.add(caseExecuteManagerThread);

                    //构造一个用例执行状态对象
                    CaseExecuteStatusObject executeStatusObj = new CaseExecuteStatusObject();
                    executeStatusObj.setExecute_case_id(caseObject.getCaseItem().getBaseStandardNum());
                    executeStatusObj.setExecute_case_type(caseObject.getCaseItem().getTaskitemname());
                    executeStatusObj.setExecute_case_index(caseObject.getCaseIndexID());
                    // The total is the number of sources, not the number of threads.
                    executeStatusObj.setTotal_case_count(objs.size());

                    if (isExecuteConcurrently == false) { //串行方式时，需要发送一个"即将开始执行用例"的消息
                        caseID_this_time = caseObject.getCaseItem().getBaseStandardNum();
                        if (caseID_last_time.equals(caseID_this_time))
                            repeattime_case_index++;
                        else
                            repeattime_case_index = 1;
                        executeStatusObj.setExecute_case_repeattime(repeattime_case_index);

                        AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleCasePreStart(engineManager,executeStatusObj);
                    }
                    //检验用例执行是否被打断
                    if (isAllCaseExecuteInterrupt) {

                        AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseInterrupt(engineManager);
                        break;
                    }
                    caseExecuteManagerThread.startCaseExecuteThread(isExecuteConcurrently);
                    if (isExecuteConcurrently == false) { //串行方式时，需要发送一个"该用例执行完毕"的消息
                        caseID_last_time = caseObject.getCaseItem().getBaseStandardNum();

                        // A missing device-info writer, monitor object or pcap object yields an
                        // empty path instead of a null dereference.
                        String detailPath = caseObject.getCaseDetailReportFilePathAbsolute();
                        String abstractPath = caseObject.getCaseAbstractReportFilePathAbsolute();
                        String deviceInfoPath = caseObject.getDeviceInfoWriter()!=null?caseObject.getDeviceInfoWriter().getReportOutputPath():"";
                        String monitorPath = caseObject.getMonitorCaseObject()!=null?caseObject.getMonitorCaseObject().getMonitorConfiguration().reportFilePath:"";
                        String pacapAbstractPath = caseObject.getPcapExecuteObject()!=null?caseObject.getPcapExecuteObject().getPcapConfiguration().reportAbstractFilePath:"";
                        AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleCaseFinish(engineManager,detailPath,abstractPath,deviceInfoPath,monitorPath,pacapAbstractPath);
                    } else { //并发方式时，加入到列表中以等待
                        // In concurrent mode only a status entry marked unfinished is recorded;
                        // finish notices are not sent per case.
                        executeStatusObj.setExecuteFinish(false);
                        caseExecuteStatusList.add(executeStatusObj);
                    }
                    //每个用例执行完，延时1s
                    try {
                        // Both modes pause two seconds per thread with a GC in between, so three
                        // threads add at least six seconds.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    //手动对内存进行回收
                    System.gc();
                    //再延时1s，留给用例结束后的处理
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    // In serial mode, after the two pauses the thread is dropped from the stop list and cleared,
                    // so stopLocalCases and the final wait reach only threads still listed.
                    if (isExecuteConcurrently == false && caseExecuteManagerThreadsForStop != null && caseExecuteManagerThreadsForStop.contains(caseExecuteManagerThread)) {
                        caseExecuteManagerThreadsForStop.remove(caseExecuteManagerThread);
                        caseExecuteManagerThread.clear();
                    }
                }
            }
        }
        // In concurrent mode every started thread is still listed, so this is where the run waits
        // for them.
        waitForAllCaseExecuteManagerThreadsEnd();
        // The flag is raised before the interrupt and finish notifications, so waiting callers may
        // resume before those are sent.
        isAllCasesFinish = true;
        if (caseExecutorThreads != null) {
            // Only the list from the last parsed source is cleared.
            caseExecutorThreads.clear();
        }

        // This final interrupt notice comes on top of any already sent inside the loop.
        if (isAllCaseExecuteInterrupt) {
            AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseInterrupt(engineManager);
        }
        AutoEngineExecutionStateNotifier.getInstance().notifyOnCaseFinish(engineManager);
    }

    /**
     * 等待所有用例执行完成，被其他线程调用
     */
    public void waitForAllCaseExecuteEnd() {
        // Polls every 800 ms; an interrupt is only printed and the loop keeps waiting.
        while (!isAllCasesFinish) {
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 等待所有用例执行管理者线程结束
     */
    private void waitForAllCaseExecuteManagerThreadsEnd() {
        if (caseExecuteManagerThreadsForStop != null) {
            // Iteration runs over a snapshot, so concurrent removals do not disturb it; each
            // listed thread is waited for if unfinished, then cleared.
            for (CaseExecutorThread caseExecuteManagerThread : caseExecuteManagerThreadsForStop) {
                if (!caseExecuteManagerThread.isCaseExecuteThreadFinish()) {
                    caseExecuteManagerThread.waitForCaseExecuteThreadEnd();
                }
                caseExecuteManagerThread.clear();
            }
            // Afterwards stopLocalCases finds nothing to stop, and the next executeMoreCaseFiles
            // recreates the list.
            caseExecuteManagerThreadsForStop = null;
        }
    }
}
