/*
 * Runs remote test plans. startRemoteCases() parses the given files into TaskObjects, wraps each
 * in a CaseExecutor holding that plan's script files, and hands the ordered map to a new
 * background thread. That thread goes through run() into executeMoreTask() and handles the plans
 * one at a time. For each plan it reports start, optional heartbeat and end states through
 * TaskStatusRepoter and notifies AutoEngineExecutionStateNotifier. stopTasks() sets a shared
 * interrupt flag, stops every CaseExecutor ever registered and polls isTasksFinish until the loop
 * thread ends.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskExecutor implements Runnable {

    private WeakReference<Context> context;
    private CaseFileParser caseParser;
    private TaskStatusRepoter statusReporter;
    private List<File> caseFiles;
    private List<TaskObject> taskObject_list;

    /**
     * Collects executors from every startRemoteCases() call and is never emptied, so stopTasks()
     * reaches all of them.
     */
    private List<CaseExecutor> tasks4stop;
    private volatile boolean isTasksFinish = true;
    /**
     * Checked before each plan and right after its start state is sent; reset only in init().
     */
    private volatile boolean isTasksInterrupt = false;

    private Map<CaseExecutor, TaskObject> caseExecuteManager_taskObject_map = null;
    private AutoEngineManager engineManager = null;

    public TaskExecutor(Context context) {
        init(context);
    }

    public TaskExecutor(Context context, AutoEngineManager engineManager) {
        // engineManager is set before init() so the CaseFileParser receives it.
        this.engineManager = engineManager;
        init(context);
    }


    @Override
    public void run() {
        // Reads the map field when the thread starts, i.e. the one set by the latest
        // startRemoteCases().
        executeMoreTask(caseExecuteManager_taskObject_map);
    }

    /**
     * Items without a script file are skipped; DebugCTPType 4 reads taskItemListV3, every other
     * value taskItemList. Each call's thread runs only the executors added by that call.
     */
    public void startRemoteCases(List<File> files) {
        caseExecuteManager_taskObject_map = new LinkedHashMap<CaseExecutor, TaskObject>();
        this.caseFiles = files;
        taskObject_list = caseParser.parseFilesToTaskObjects(caseFiles);

        for (TaskObject taskObject : taskObject_list) {
            List<File> caseFilesInOnePlan = new ArrayList<File>();
            if (GlobalConfEngine.DebugCTPType == 4) {
                for (TaskObject.TaskItemV3 ti : taskObject.taskItemListV3) {
                    if (ti.scriptFile != null) {
                        caseFilesInOnePlan.add(ti.scriptFile);
                    }
                }
            } else {
                for (TaskObject.TaskItem ti : taskObject.taskItemList) {
                    if (ti.scriptFile != null) {
                        caseFilesInOnePlan.add(ti.scriptFile);
                    }
                }
            }

            // A plan whose items all lack a script file still gets an executor, with an empty file
            // list.
            CaseExecutor caseExecuteManager = new CaseExecutor(context.get(), true, caseFilesInOnePlan, taskObject,
                    engineManager);
            tasks4stop.add(caseExecuteManager);
            caseExecuteManager_taskObject_map.put(caseExecuteManager, taskObject);
        }

        // Returns at once; all plans run on this new thread.
        new Thread(this).start();
    }

    public void stopTasks() {
        // Set first so the loop will not begin another plan while the current executors are being
        // stopped.
        isTasksInterrupt = true;

        // call stopLocalCases() method of each CaseExecutor
        for (CaseExecutor caseExecutor : tasks4stop) {
            caseExecutor.stopLocalCases();
        }

        // Blocks the caller, polling every 50 ms, until executeMoreTask has set isTasksFinish;
        // returns at once if no run has begun. Because the interrupt flag stays set, later runs on
        // this object skip every plan.
        while (!isTaskFinish()) {
            try {
                Thread.sleep(50l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized boolean isTaskFinish() {
        return isTasksFinish;
    }

    private void init(Context context) {
        this.context = new WeakReference<Context>(context);
        this.caseParser = new CaseFileParser(context, engineManager);
        caseParser.setExecutePath(OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_EXECUTE_DIR_LOCAL));
        caseParser.setReportPath(OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_REPORT));
        statusReporter = new TaskStatusRepoter(context);

        isTasksFinish = true;
        isTasksInterrupt = false;
        tasks4stop = new ArrayList<CaseExecutor>();
        // Tasks run in this map's iteration order, which is the order they were parsed.
        caseExecuteManager_taskObject_map = new LinkedHashMap<CaseExecutor, TaskObject>();
    }

    /**
     * Plans run strictly one after another: with three plans, notifyOnSingleTaskStart gets 1/3,
     * 2/3, then 3/3, and each plan's cases must finish before the next plan starts.
     */
    private void executeMoreTask(Map<CaseExecutor, TaskObject> mcl) {
        isTasksFinish = false;
        int task_execute_index = 1;

        AutoEngineExecutionStateNotifier.getInstance().notifyOnTaskStart(engineManager, mcl.size());

        Iterator<Map.Entry<CaseExecutor, TaskObject>> iter = mcl.entrySet().iterator();
        while (iter.hasNext() && !isTasksInterrupt) {
            Map.Entry<CaseExecutor, TaskObject> entry = iter.next();
            CaseExecutor caseExecuteManager = entry.getKey();
            TaskObject taskObject = entry.getValue();

            AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleTaskStart(engineManager, taskObject,
                    task_execute_index, mcl.size());


            // caseID is the first item's scriptitem, or empty when the list is null or empty; the
            // same value goes into every status message for this plan.
            String caseID = "";
            if (GlobalConfEngine.DebugCTPType == 4) {
                if (taskObject.taskItemListV3 != null && !taskObject.taskItemListV3.isEmpty()) {
                    caseID = taskObject.taskItemListV3.get(0).scriptitem;
                }
            } else {
                if (taskObject.taskItemList != null && !taskObject.taskItemList.isEmpty()) {
                    caseID = taskObject.taskItemList.get(0).scriptitem;
                }
            }

            // task start the time
            statusReporter.sendExecuteStatus(taskObject.getTaskname(), "" + taskObject.getExcuteid(), "101", "" + taskObject.getTaskID(), caseID, engineManager.getUid(), engineManager.getProbeid(), engineManager.getAuthcookie());

            // A stop seen here skips the task's cases and notifyOnSingleTaskFinish(); its 103
            // state is still sent.
            if (isTasksInterrupt) {
                statusReporter.sendExecuteStatus(taskObject.getTaskname(), "" + taskObject.getExcuteid(), "103", "" + taskObject.getTaskID(), caseID, engineManager.getUid(), engineManager.getProbeid(), engineManager.getAuthcookie());
                break;
            }

            // call startRemoteCases() method of CaseExecutor
            caseExecuteManager.startRemoteCases();

            try {
                // Heartbeat reporting starts one second after the cases are launched.
                Thread.sleep(1000l);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // start the status report task
            if (taskObject.getHeartbeat() == 1) {
                // The heartbeat payload is built once, so each repeat sends the same content,
                // spaced by getInterval(), until the cases finish.
                String status = statusReporter.getStatusString(taskObject.getTaskname(), "" + taskObject.getExcuteid(), "102", "" + taskObject.getTaskID(), caseID, engineManager.getUid(), engineManager.getProbeid(), engineManager.getAuthcookie());
                statusReporter.startReportStatusTask(status, taskObject.getInterval());
            }

            // waiting for the case execute end
            caseExecuteManager.waitForAllCaseExecuteEnd();

            // stop the status report task
            if (taskObject.getHeartbeat() == 1) {
                statusReporter.stopReportStatusTask();
            }

            // task end the time
            // 不论是主动停止，还是正常执行结束，都需要上报此状态
            statusReporter.sendExecuteStatus(taskObject.getTaskname(), "" + taskObject.getExcuteid(), "103", "" + taskObject.getTaskID(), caseID, engineManager.getUid(), engineManager.getProbeid(), engineManager.getAuthcookie());

            AutoEngineExecutionStateNotifier.getInstance().notifyOnSingleTaskFinish(engineManager, taskObject);

            task_execute_index++;
            try {
                // The same interval also pauses after each plan, including the last one, before
                // notifyOnTaskFinish().
                Thread.sleep(taskObject.getInterval());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Reached after a normal end or an interrupt; this is what stopTasks() waits for.
        isTasksFinish = true;

        AutoEngineExecutionStateNotifier.getInstance().notifyOnTaskFinish(engineManager);
    }


}
