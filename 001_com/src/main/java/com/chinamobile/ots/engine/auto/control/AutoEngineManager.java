/*
 * Facade an application uses to run test cases. It carries session values such as uid, probe id,
 * auth cookie, plan ID and language, and in its constructor it builds an
 * AutoEngineExecutionController that is handed this manager. The path-based startTestEngine
 * overloads record the paths, the concurrency and remote flags, then (unless withUI) go through
 * startTestEngineAction to the controller. The JSON overload calls the controller directly.
 * Observers are registered with the AutoEngineExecutionStateNotifier singleton under this manager,
 * and createResultParser maps a test-type code to a result parser.
 */
package com.chinamobile.ots.engine.auto.control;

import android.content.Context;

import com.chinamobile.ots.engine.auto.executor.kpiparser.AnswerInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.BrowseInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.DNSInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.DialInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.ExecutingResultParser;
import com.chinamobile.ots.engine.auto.executor.kpiparser.FTPInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.HttpInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.NewDialInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.PingInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.SmsInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.SpeedTestInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.TraceRouteInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.VideoInfo;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionStateNotifier;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;

import java.util.ArrayList;

public class AutoEngineManager {
    private AutoEngineExecutionController engineExecution = null;
    private AutoEngineExecutionObserver observer;
    /**
     * Kept apart from the external observer so each one can be registered and removed on its own.
     */
    private AutoEngineExecutionObserver selfObserver;
    private ArrayList<String> case_paths; // 执行Case文件的绝对路径集合
    @Deprecated
    private ArrayList<String> case_paths_latest;
    private boolean mIsExecuteConcurrently = false;
    private boolean isRemoteTask = false;

    private String language = "";
    private String appID = "";
    private String downloadFolder = "";
    private String uid = "";
    private String probeid = "";
    private String authcookie = "";
    /**
     * Default plan ID, used until setPlanID replaces it.
     */
    private String planID = "00000000";
    /**
     * Copies the global boolean once, when the manager is created. Later changes to
     * GlobalConfEngine.isUploadReportAuto do not reach this instance.
     */
    private boolean isUploadReportAuto = GlobalConfEngine.isUploadReportAuto;

    public boolean isUploadReportAuto() {
        return isUploadReportAuto;
    }

    public void setUploadReportAuto(boolean isUploadReportAuto) {
        this.isUploadReportAuto = isUploadReportAuto;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProbeid() {
        return probeid;
    }

    public void setProbeid(String probeid) {
        this.probeid = probeid;
    }

    public String getAuthcookie() {
        return authcookie;
    }

    public void setAuthcookie(String authcookie) {
        this.authcookie = authcookie;
    }

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    public void setDownloadFolder(String downloadFolder) {
        this.downloadFolder = downloadFolder;
    }

    public AutoEngineManager(Context context) {
        // Passing this lets the controller and its executors reach back to the manager's session
        // values.
        engineExecution = new AutoEngineExecutionController(context,this);
    }

    public AutoEngineManager(Context context, boolean isExecuteConcurrently) {
        this(context);
        // The flag is set after this(context), so the controller already exists. The one-argument
        // constructor leaves it false.
        mIsExecuteConcurrently = isExecuteConcurrently;
    }

    public boolean ismIsExecuteConcurrently() {
        return mIsExecuteConcurrently;
    }
    public boolean isRemoteTask() {
        return isRemoteTask;
    }


    public ArrayList<String> getCasePaths() {
        // Returns the list last stored by a start call. It is null before any start and after a
        // JSON-based start.
        return case_paths;
    }


    /**
     * @param title 暂未使用
     * @param case_paths Case文件的绝对路径集合
     * @param withUI 是否使用界面
     */
    public void startTestEngine(String title, ArrayList<String> case_paths,
                                boolean withUI) {
        this.case_paths = case_paths;
        // Always passes isRemoteTask as false, which also clears any remote flag left by an
        // earlier call, and it uses the stored concurrency flag.
        startTestEngine(title, case_paths, withUI, mIsExecuteConcurrently, false);//这里默认是本地Case需要执行
    }

    /**
     * 开始执行案例(用于案例本地执行callable 以及 远程下载案例执行callable)
     * @param title
     * @param case_paths
     * @param withUI
     * @param isRemoteTask 是否是远程案例执行
     */
    public void startTestEngine(String title, ArrayList<String> case_paths,
                                boolean withUI,boolean isRemoteTask) {
        this.case_paths = case_paths;
        this.isRemoteTask = isRemoteTask;
        // Uses the concurrency flag already stored on the manager, either from the constructor or
        // from an earlier call.
        startTestEngine(title, case_paths, withUI, mIsExecuteConcurrently, isRemoteTask);
    }

    /**
     * 根据本地案例执行文件执行
     * @param title 暂未使用
     * @param case_paths 所有Case的Case文件的绝对路径
     * @param withUI 为true时不启动执行
     * @param isExecuteConcurrently 是否并行执行
     * @param isRemoteTask 是否是远程案例执行
     */
    public void startTestEngine(String title, ArrayList<String> case_paths,
                                boolean withUI, boolean isExecuteConcurrently,boolean isRemoteTask) {
        this.case_paths = case_paths;
        this.mIsExecuteConcurrently = isExecuteConcurrently;
        this.isRemoteTask = isRemoteTask;
        // With withUI true, the paths and flags are only recorded and this call starts nothing.
        if (!withUI) {
            startTestEngineAction(case_paths, isExecuteConcurrently,isRemoteTask);
        }
    }

    /**
     * 直接根据案例JSON执行
     * @param caseJsonBeans
     */
    public void startTestEngine(ArrayList<CaseJsonBean> caseJsonBeans, boolean isExecuteConcurrently) {
        // Paths are cleared and the remote flag reset because JSON beans always run locally
        // through CaseExecutor. The controller ignores a null or empty list.
        this.case_paths = null;
        mIsExecuteConcurrently = isExecuteConcurrently;
        this.isRemoteTask = false;
        engineExecution.startTest(caseJsonBeans, isExecuteConcurrently);
    }

    /**
     * 停止测试
     */
    public void stopTestEngine() {
        if (engineExecution != null)
            engineExecution.stopTest();
    }

    /**
     * 注册外部观察者
     */
    public void registerObserver(AutoEngineExecutionObserver observer) {
        // Only the latest external observer is kept, so unregisterObserver passes just that one to
        // the notifier.
        this.observer = observer;
        AutoEngineExecutionStateNotifier.getInstance().register(this, observer);
    }

    public void unregisterObserver() {
        if (observer != null) {
            AutoEngineExecutionStateNotifier.getInstance().unregister(this,
                    observer);
        }
    }

    /**
     * 注册自身观察者
     */
    public void setSelfObserver(AutoEngineExecutionObserver observer) {
        this.selfObserver = observer;
        AutoEngineExecutionStateNotifier.getInstance().register(this,
                observer);
    }

    /**
     * remove self observer
     */
    public void removeSelfObserver() {
        if (selfObserver != null) {
            AutoEngineExecutionStateNotifier.getInstance().unregister(this,
                    selfObserver);
        }
    }

    /**
     * 根据测试类型创建解析结果的默认对象
     *
     * @param testType
     * @return 返回具体业务执行结果解析器，未知类型返回null
     */
    public ExecutingResultParser createResultParser(String testType) {
        ExecutingResultParser result = null;
        // testType must not be null, because equals is called on it. For example, "03011" yields
        // an HttpInfo tagged "03011", while an unlisted code such as "99999" yields null.
        if (testType.equals("02001")) {// 浏览
            result = new BrowseInfo();
        } else if (testType.equals("03001") || testType.equals("03011") || testType.equals("03010")) {
            result = new HttpInfo();
        } else if (testType.equals("01001")) {// speedtest
            result = new SpeedTestInfo();
        } else if (testType.equals("05001")) {// 语音
            result = new DialInfo();
        } else if (testType.equals("08001")) {// 语音
            result = new NewDialInfo();
        } else if(testType.equals("03002") || testType.equals("03006")){
            result = new FTPInfo();
        } else if (testType.equals("02011")) {
            result = new VideoInfo();
        } else if (testType.equals("05002")) {
            result = new SmsInfo();
        } else if (testType.equals("05004") || testType.equals("08002")) {
            // Two different codes share AnswerInfo, just as HttpInfo and FTPInfo each serve
            // several codes.
            result = new AnswerInfo();
        } else if (testType.equals("04002")) {
            result = new PingInfo();
        } else if (testType.equals("04003")) {
            result = new DNSInfo();
        } else if (testType.equals("04004")) {
            result = new TraceRouteInfo();
        }
        // The exact code is recorded so a parser shared by several codes knows which one it was
        // made for. The check skips unknown codes, for which null is returned.
        if(result != null){
            result.setTestType(testType);
        }

        return result;

    }

    /**
     * 开始测试引擎实现者
     *
     * @param case_paths
     * @param isExecuteConcurrently 是否并行执行
     * @param isRemoteTask 是否是远程案例执行
     *
     */
    private void startTestEngineAction(ArrayList<String> case_paths,
                                       boolean isExecuteConcurrently,boolean isRemoteTask) {
        this.mIsExecuteConcurrently = isExecuteConcurrently;

        // When case_paths_latest is null, the given paths run. When it is set, those stored paths
        // run instead, and an empty list starts nothing.
        if (case_paths_latest == null) {
            engineExecution.startTest(case_paths,isExecuteConcurrently,isRemoteTask);
        } else {
            if (!case_paths_latest.isEmpty()) {
                engineExecution.startTest(case_paths_latest,isExecuteConcurrently,isRemoteTask);
            }
        }

    }
}
