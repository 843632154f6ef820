/*
 * Turns a case selection into an executor run. Path strings become File objects and go to a new
 * TaskExecutor for remote runs or a new CaseExecutor for local runs. JSON beans go straight to a
 * new CaseExecutor. stopTest stops whichever executors this controller last created.
 */
package com.chinamobile.ots.engine.auto.control;

import android.content.Context;

import com.chinamobile.ots.engine.auto.executor.CaseExecutor;
import com.chinamobile.ots.engine.auto.executor.TaskExecutor;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AutoEngineExecutionController {
    private CaseExecutor caseExecutor = null;
    private TaskExecutor taskExecutor = null;
    /**
     * Held weakly so the controller does not keep the Context alive. get() may return null, and
     * that value is passed to the executors as it is.
     */
    private WeakReference<Context> mContext = null;
    private List<File> select_case_files = null;
    private AutoEngineManager engineManager = null;

    public AutoEngineExecutionController(Context context, AutoEngineManager engineManager) {
        mContext = new WeakReference<Context>(context);
        this.engineManager = engineManager;
        // The field is always null during construction, so the list is always created here.
        if(select_case_files == null) {
            select_case_files = new ArrayList<File>();
        }
    }

    //执行测试  (case_paths : 选择执行的case 的存放路径)
    public void startTest(ArrayList<String> select_case_paths,boolean isExecuteConcurrently,boolean isRemoteTask) {
        // The list is reused and cleared on every call, so paths from a previous run are dropped.
        select_case_files.clear();
        for(String path : select_case_paths) {
            select_case_files.add(new File(path));
        }

        if(isRemoteTask) {
            // Each call builds a new executor and replaces the reference, so stopTest can only
            // reach the most recent one of each kind.
            taskExecutor = new TaskExecutor(mContext.get(),engineManager);
            taskExecutor.startRemoteCases(select_case_files);
        } else {
            caseExecutor = new CaseExecutor(mContext.get(),engineManager);
            caseExecutor.startLocalCaseFiles(select_case_files,isExecuteConcurrently);
        }
    }

    //直接根据案例JSON执行测试
    public void startTest(List<CaseJsonBean> caseJsonBeans,
                          boolean isExecuteConcurrently) {
        // A null or empty list starts nothing and leaves any earlier caseExecutor in place.
        if(caseJsonBeans== null || caseJsonBeans.isEmpty())
            return;
        caseExecutor = new CaseExecutor(mContext.get(),engineManager);
        caseExecutor.startLocalCaseJson(caseJsonBeans, isExecuteConcurrently);
    }

    //停止测试
    public void stopTest() {
       // Both checks run on their own, so a controller that has started both a local and a remote
       // run stops both.
       if(caseExecutor != null)
           caseExecutor.stopLocalCases();
        if(taskExecutor != null)
            taskExecutor.stopTasks();
    }
}
