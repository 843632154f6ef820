/*
 * Queues the app's server requests and routes their results back to callers. Each do* method
 * builds one task and passes it to addTask, which subscribes this engine to the task, hands it to
 * the engine's TaskManager and stores a DTBEngineListenerGroup under the returned id in
 * mListenerMap. When the manager reports progress, completion or an error, the matching handler
 * looks up that group and forwards the event. Completion and error also delete the task and drop
 * the group. The upload and download methods bypass this path and run through their own helpers or
 * threads.
 */
package com.cmcc.datiba.engine;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.engine.task.BindPhoneNumberTask;
import com.cmcc.datiba.engine.task.DownloadFileTask;
import com.cmcc.datiba.engine.task.ForgetPasswordTask;
import com.cmcc.datiba.engine.task.GetAccountInfoTask;
import com.cmcc.datiba.engine.task.GetAllTaskTaggedTask;
import com.cmcc.datiba.engine.task.GetBannerInfoTask;
import com.cmcc.datiba.engine.task.GetIntegralAllListTask;
import com.cmcc.datiba.engine.task.GetJsonLookedSampleTask;
import com.cmcc.datiba.engine.task.GetJsonProjectTask;
import com.cmcc.datiba.engine.task.GetRecommendProjectTask;
import com.cmcc.datiba.engine.task.GetRewardInfoTask;
import com.cmcc.datiba.engine.task.GetSMSVerifyCodeTask;
import com.cmcc.datiba.engine.task.GetSampleInfoTask;
import com.cmcc.datiba.engine.task.GetXmlPaperTask;
import com.cmcc.datiba.engine.task.InboxTask;
import com.cmcc.datiba.engine.task.InviteFriendTask;
import com.cmcc.datiba.engine.task.IsAggainAnswerTask;
import com.cmcc.datiba.engine.task.LoginTask;
import com.cmcc.datiba.engine.task.QueryScoreHistoryTask;
import com.cmcc.datiba.engine.task.QueryScoreTask;
import com.cmcc.datiba.engine.task.RegisterTask;
import com.cmcc.datiba.engine.task.ScoreExchangeTask;
import com.cmcc.datiba.engine.task.SetUserInfoTask;
import com.cmcc.datiba.engine.task.SignInTask;
import com.cmcc.datiba.engine.task.SubmitMoniterResultTask;
import com.cmcc.datiba.engine.task.SubmitPhoneLogTask;
import com.cmcc.datiba.engine.task.SubmitResultTask;
import com.cmcc.datiba.engine.task.UploadAvatarTask;
import com.cmcc.datiba.utils.UploadImageUtil;
import com.cmcc.framework.task.BaseTask;
import com.cmcc.framework.task.TaskEventListener;
import com.cmcc.framework.task.TaskManager;
import com.example.datiba.utils.UploadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTBTaskEngine implements TaskEventListener {
    /**
     * At -1 it is below every id that addTask stores and that cancelTask or deleteTask act on, so
     * cancelTask(TASK_ID_DEFAULT) does nothing.
     */
    public final static int TASK_ID_DEFAULT = -1;
    /**
     * Created once in the constructor; every task passed to addTask goes through it.
     */
    private TaskManager mTaskManager = null;

    /**
     * Maps a task id to its listener group. An entry exists from addTask until the task completes,
     * fails or is cancelled, and events for ids with no entry are dropped.
     */
    private SparseArray<DTBEngineListenerGroup> mListenerMap = null;

    /**
     * Shared engine, built on the first getInstance call and reused after that.
     */
    private static DTBTaskEngine instance;
    private RequestQueue mVolleyRequestQueue;

    /**
     * Built on first use from the application object and returned unchanged on later calls.
     */
    public RequestQueue getVolleyRequestQueue() {
        if (mVolleyRequestQueue == null) {
            mVolleyRequestQueue = Volley.newRequestQueue(DaTiBaApplication.getInstance());
        }

        return mVolleyRequestQueue;
    }

    /**
     * Builds the engine, with a new TaskManager and an empty listener map, only when none exists
     * yet.
     */
    public static DTBTaskEngine getInstance() {
        if (instance == null) {
            instance = new DTBTaskEngine();
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the engine and its TaskManager.
     */
    private DTBTaskEngine() {
        mTaskManager = new TaskManager();
        mListenerMap = new SparseArray<DTBTaskEngine.DTBEngineListenerGroup>();
    }

    //提交市场调查任务
    public int doSubmitResultTask(String prcode, String stag, String scode, String sstate,
                                  String iprevaddress, String iprevtimebegin, String iprevtimeend,
                                  String istr, String ivalue, String queType, String startLoaction,
                                  String endLoaction, String sUseTime, String uID, String pagenum,
                                  DTBEngineListener listener) {
        // Each do* method that returns an int works the same way: it builds the task from its
        // arguments in the order given, queues it with addTask and returns the task id. That id is
        // what cancelTask takes, and a negative id means nothing was stored for the listener.
        SubmitResultTask taskRequest = new SubmitResultTask(prcode, stag, scode, sstate, iprevaddress,
                iprevtimebegin, iprevtimeend, istr, ivalue, queType, startLoaction, endLoaction, sUseTime, uID, pagenum);
        return addTask(taskRequest, listener);
    }

    //提交神秘客任务
    public int doSubmitMoniterResultTask(String scode_stag, String aLocation, String exhibitorLocation,
                                         String result, DTBEngineListener listener) {
        SubmitMoniterResultTask taskRequest = new SubmitMoniterResultTask(scode_stag, aLocation, exhibitorLocation, result);
        return addTask(taskRequest, listener);
    }

    //提交手机任务日志
    public int doSubmitPhoneLogTask(String clientVerCode, String osVer, String iMei, String mobileModel,
                                    String logTime, String acGPS, String projectname, String signStrength,
                                    String userId, DTBEngineListener listener) {
        SubmitPhoneLogTask taskRequest = new SubmitPhoneLogTask(clientVerCode, osVer, iMei, mobileModel,
                logTime, acGPS, projectname, signStrength, userId);
        return addTask(taskRequest, listener);
    }

    //调查获取项目列表task
    public int doGetJsonProject(Context context, String imei, int getPageID,
                                String Prcode, DTBEngineListener listener) {
        // context is handed to the task along with the paging value getPageID, and nothing here
        // checks it for null.
        GetJsonProjectTask taskRequest = new GetJsonProjectTask(context, imei, getPageID, Prcode);
        return addTask(taskRequest, listener);
    }

    //调查获取示例task
    public int doGetSampleInfoTask(String prcode, String aSampleID, String Prcode,
                                   DTBEngineListener listener) {
        // prcode and Prcode are different parameters, passed as the first and third task
        // arguments.
        GetSampleInfoTask taskRequest = new GetSampleInfoTask(prcode, aSampleID, Prcode);
        return addTask(taskRequest, listener);
    }

    //登陆
    public int doLogin(String prcode, String password, DTBEngineListener listener) {
        LoginTask taskRequest = new LoginTask(prcode, password);
        return addTask(taskRequest, listener);
    }

    //获取试卷请求或试卷最新状态
    public int doGetXmlPager(String userID, String userName, String prcode, String iMei, String pagenum,
                             DTBEngineListener listener) {
        GetXmlPaperTask taskRequest = new GetXmlPaperTask(userID, userName, prcode, iMei, pagenum);
        return addTask(taskRequest, listener);
    }

    //获取邮箱
    public int doInbox(String imei, DTBEngineListener listener) {
        InboxTask taskRequest = new InboxTask(imei);
        return addTask(taskRequest, listener);
    }

    //已经做过的示例接口
    public int doGetJsonLookedSample(String Prcode, String iMei, String isSID,
                                     DTBEngineListener listener) {
        GetJsonLookedSampleTask taskRequest = new GetJsonLookedSampleTask(Prcode, iMei, isSID);
        return addTask(taskRequest, listener);
    }

    //判断是否回复Task
    public int doIsAggainAnswerTask(String Prcode, String ImEI,
                                    DTBEngineListener listener) {
        IsAggainAnswerTask taskRequest = new IsAggainAnswerTask(Prcode, ImEI);
        return addTask(taskRequest, listener);
    }

    //获取手机上存储的所有的已经做过的问卷ID和SCID
    public int doGetAllTaskTaggedTask(String ImEI, DTBEngineListener listener) {
        GetAllTaskTaggedTask taskRequest = new GetAllTaskTaggedTask(ImEI);
        return addTask(taskRequest, listener);
    }

    //获取账户信息
    public int doGetAccountInfoTask(String uID, String ImEI,
                                    DTBEngineListener listener) {
        GetAccountInfoTask taskRequest = new GetAccountInfoTask(uID, ImEI);
        return addTask(taskRequest, listener);
    }

    //获取奖励信息
    public int doAccountTask(String imei, DTBEngineListener listener) {
        // Despite the method name, this queues a GetRewardInfoTask keyed only by imei.
        GetRewardInfoTask taskRequest = new GetRewardInfoTask(imei);
        return addTask(taskRequest, listener);
    }


    //修改密码
    public int doForgetPasswordTask(String username, String password, String mobile,
                                    DTBEngineListener listener) {
        ForgetPasswordTask taskRequest = new ForgetPasswordTask(username, password, mobile);
        return addTask(taskRequest, listener);
    }

    //绑定手机号
    public int doBindPhoneNumberTask(String username, String password, String mobile,
                                     DTBEngineListener listener) {
        BindPhoneNumberTask taskRequest = new BindPhoneNumberTask(username, password, mobile);
        return addTask(taskRequest, listener);
    }

    //获取积分余额
    public int doGetIntegralAllListTask(DTBEngineListener listener) {
        // No caller data is sent; the task is built with its no-argument constructor.
        GetIntegralAllListTask taskRequest = new GetIntegralAllListTask();
        return addTask(taskRequest, listener);
    }

    //获取验证码
    public int doGetSMSVerifyCodeTask(String phoneNumberStr, int tag, DTBEngineListener listener) {
        // tag is passed through unchanged, and this method does not interpret it.
        GetSMSVerifyCodeTask taskRequest = new GetSMSVerifyCodeTask(phoneNumberStr, tag);
        return addTask(taskRequest, listener);
    }

    //设置用户信息
    public int doSetUserInfoTask(String ImEI, String accountId, String trueName, String provinceId,
                                 String cityId, String address, String description, String icon,
                                 String token, DTBEngineListener listener) {
        SetUserInfoTask taskRequest = new SetUserInfoTask(ImEI, accountId, trueName, provinceId, cityId,
                address, description, icon, token);
        return addTask(taskRequest, listener);
    }


    //注册账户
    public int doRegisterTask(String phone, String password, String cityId, String provinceId, String name,
                              String provinceName, String cityName, String verifyCode, String imei,
                              int userType, DTBEngineListener listener) {
        // All ten values go to RegisterTask in the order listed, and userType is the only int.
        RegisterTask taskRequest = new RegisterTask(phone, password, cityId, provinceId, name,
                provinceName, cityName, verifyCode, imei, userType);
        return addTask(taskRequest, listener);
    }

    //签到
    public int doSingInTask(String imei, DTBEngineListener listener) {
        // The method name is spelled doSingInTask, and it queues a SignInTask for the imei.
        SignInTask taskRequest = new SignInTask(imei);
        return addTask(taskRequest, listener);
    }

    //积分查询
    public int doQueryScoreTask(String imei, DTBEngineListener listener) {
        QueryScoreTask taskRequest = new QueryScoreTask(imei);
        return addTask(taskRequest, listener);
    }

    //积分兑换查询
    public int doQueryScoreHistoryTask(String username, int startPage, int pageSize, int status, DTBEngineListener listener) {
        // Paging and status values are passed as given, with no range check here.
        QueryScoreHistoryTask taskRequest = new QueryScoreHistoryTask(username, startPage, pageSize, status);
        return addTask(taskRequest, listener);
    }

    //积分兑换
    public int doScoreExchangeTask(String aCode, String phonenum, String uID, String address,
                                   DTBEngineListener listener) {
        ScoreExchangeTask taskRequest = new ScoreExchangeTask(aCode, phonenum, uID, address);
        return addTask(taskRequest, listener);
    }

    //推荐问题抽取
    public int doGetRecommendProjectTask(String uId, DTBEngineListener listener) {
        GetRecommendProjectTask taskRequest = new GetRecommendProjectTask(uId);
        return addTask(taskRequest, listener);
    }

    //广告页抽取
    public int doGetBannerInfoTask(String token, DTBEngineListener listener) {
        GetBannerInfoTask taskRequest = new GetBannerInfoTask(token);
        return addTask(taskRequest, listener);
    }

    //邀请好友接口
    public int doInviteFriendTask(String imei, DTBEngineListener listener) {
        InviteFriendTask taskRequest = new InviteFriendTask(imei);
        return addTask(taskRequest, listener);
    }

    //上传头像
    public void doUploadAvatarTask(UploadFileListener uploadFileListener, String avatarFilePath) {
        // Bypasses TaskManager and mListenerMap, so nothing is returned and cancelTask cannot
        // reach the upload. The only listener given is uploadFileListener, and startUpload is
        // called at once on the new task.
        UploadAvatarTask uploadAvatarTask = new UploadAvatarTask(uploadFileListener, avatarFilePath);
        uploadAvatarTask.startUpload();
    }

    // 上传图片
    public void doUploadFile(String imgName, String responId, String uploadUrl, UploadImageUtil.OnUploadProcessListener uploadProcessListener) {
        // The file is passed under the key "img", with a params map holding a fixed orderId and
        // the image name as filename.
        String fileKey = "img";
        UploadImageUtil uploadUtil = UploadImageUtil.getInstance();
        // UploadImageUtil is obtained as a shared instance, so the listener is set on that shared
        // object rather than on a per-call one.
        uploadUtil.setOnUploadProcessListener(uploadProcessListener); //设置监听器监听上传状态
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", "111");
        params.put("filename", imgName);
        uploadUtil.uploadFile(responId, fileKey, uploadUrl, params, imgName);
    }

    /**
     * 上传zip文件
     *
     * @param fileName 文件名
     * @param filePath zip路径
     * @param url      上传地址
     */
    public void doUploadZipFile(final String fileName, final String filePath, final String url) {
        // Starts a new thread per call and does not keep it, so this returns at once and the
        // caller gets no result, id or way to cancel the upload.
        Thread thread = new Thread() {
            @Override
            public void run() {
                UploadUtil.uploadFile(filePath, fileName, url);
            }
        };
        thread.start();
    }

    // 下载文件
    public void doDownloadFileTask(String url, String fileName, String savePath, Handler handler) {
        // DownloadFileTask runs as a Runnable on its own thread outside TaskManager. The handler
        // goes to the task and the thread is not kept, so nothing here can cancel the download.
        DownloadFileTask downloadFileTask = new DownloadFileTask(url, fileName, savePath, handler);
        Thread tThread = new Thread(downloadFileTask);
        tThread.start();
    }

    /**
     * The engine subscribes to the task before the manager gets it, so events for it come back to
     * the handleTask methods. A group is stored only for a non-negative id: if the manager returns
     * 3, mListenerMap holds the listener under 3, but if it returns -1, that value is returned
     * with nothing stored. SparseArray.append acts like put when the id is not above the largest
     * key, so a reused id replaces its old group.
     */
    private int addTask(BaseTask taskRequest, DTBEngineListener listener) {
        taskRequest.addListener(this);
        int taskId = mTaskManager.addTask(taskRequest);
        if(taskId >= 0) {
            DTBEngineListenerGroup lg = new DTBEngineListenerGroup(listener);
            mListenerMap.append(taskId, lg);
        }

        return taskId;
    }

    /**
     * The group is removed before the manager cancels, so a completion or error that still arrives
     * for this id finds no group and reaches no listener. Negative ids are ignored.
     */
    public void cancelTask(int taskId) {
        if(taskId >= 0) {
            mListenerMap.delete(taskId);
            mTaskManager.cancelTask(taskId);
        }
    }

    /**
     * Releases the task in the manager only; the callers of this method clear mListenerMap
     * themselves.
     */
    private void deleteTask(int taskId) {
        if(taskId >= 0) {
            mTaskManager.deleteTask(taskId);
        }
    }

    /**
     * Deletes the task first, then notifies and drops the group. taskResult is passed as the
     * second argument, which notifyListenerCompleted and onDTBEngineSucceed name taskId, so
     * listeners receive the result code there, not the id. If there is no group, because the task
     * was cancelled or never stored, nothing is called.
     */
    @Override
    public void handleTaskCompleted(int taskId, int taskType, int taskResult, Object object) {
        deleteTask(taskId);

        DTBEngineListenerGroup lg = mListenerMap.get(taskId);
        if(lg != null) {
            lg.notifyListenerCompleted(taskType, taskResult, object);
            mListenerMap.delete(taskId);
        }
    }

    /**
     * Same order as completion: delete the task, pass the error code and message to each live
     * listener, then drop the group so no later event for this id is forwarded.
     */
    @Override
    public void handleTaskError(int taskId, int taskType, int errorCode, String eMsg) {
        deleteTask(taskId);

        DTBEngineListenerGroup lg = mListenerMap.get(taskId);
        if(lg != null) {
            lg.notifyListenerError(taskType, errorCode, eMsg);
            mListenerMap.delete(taskId);
        }
    }

    /**
     * Progress leaves both the task and the group in place, so any number of messages can be
     * forwarded before the final completion or error.
     */
    @Override
    public void handleTaskMessage(int taskId, int taskType, Object object) {
        DTBEngineListenerGroup lg = mListenerMap.get(taskId);
        if(lg != null) {
            lg.notifyListenerMessage(taskType, object);
        }
    }

    /**
     * Holds every listener through a WeakReference, so the engine never keeps a listener alive. If
     * a listener has been collected by the time an event arrives, it is skipped without notice, so
     * a caller must keep its own strong reference until its callback comes.
     */
    private class DTBEngineListenerGroup {
        private WeakReference<DTBEngineListener> mHostListener = null;
        private List<WeakReference<DTBEngineListener> > mAttachedListenerList = null;

        /**
         * A null hostListener is allowed: get() then returns null and the notify methods skip it.
         */
        public DTBEngineListenerGroup(DTBEngineListener hostListener) {
            mHostListener = new WeakReference<DTBEngineListener>(hostListener);
            mAttachedListenerList = new ArrayList<WeakReference<DTBEngineListener>>();
        }

        /**
         * Extra listeners added here are called after the host, in the order attached.
         */
        public void attachListener(DTBEngineListener listerner) {
            WeakReference<DTBEngineListener> lstRef = new WeakReference<DTBEngineListener>(listerner);
            mAttachedListenerList.add(lstRef);
        }

        /**
         * Calls the host first, then each attached listener. Collected entries are skipped but
         * stay in the list.
         */
        public void notifyListenerCompleted(int taskType, int taskId, Object object) {
            DTBEngineListener dtbListener = mHostListener.get();
            if(dtbListener != null) {
                dtbListener.onDTBEngineSucceed(taskType, taskId, object);
            }

            for(WeakReference<DTBEngineListener> lstRef : mAttachedListenerList) {
                dtbListener = lstRef.get();
                if(dtbListener != null) {
                    dtbListener.onDTBEngineSucceed(taskType, taskId, object);
                }
            }
        }

        /**
         * Uses the same host-then-attached order as completion, passing the error type and message
         * to onDTBEngineError.
         */
        public void notifyListenerError(int taskType, int errorType, String eMsg) {
            DTBEngineListener dtbListener = mHostListener.get();
            if(dtbListener != null) {
                dtbListener.onDTBEngineError(taskType, errorType, eMsg);
            }

            for(WeakReference<DTBEngineListener> lstRef : mAttachedListenerList) {
                dtbListener = lstRef.get();
                if(dtbListener != null) {
                    dtbListener.onDTBEngineError(taskType, errorType, eMsg);
                }
            }
        }

        /**
         * Uses the same order again with onDTBEngineInProgress, and is called for each progress
         * message while the group stays stored.
         */
        public void notifyListenerMessage(int taskType, Object object) {
            DTBEngineListener dtbListener = mHostListener.get();
            if(dtbListener != null) {
                dtbListener.onDTBEngineInProgress(taskType, object);
            }

            for(WeakReference<DTBEngineListener> lstRef : mAttachedListenerList) {
                dtbListener = lstRef.get();
                if(dtbListener != null) {
                    dtbListener.onDTBEngineInProgress(taskType, object);
                }
            }
        }
    }
}
