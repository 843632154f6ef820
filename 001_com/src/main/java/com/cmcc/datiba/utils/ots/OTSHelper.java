/*
 * Wraps the OTS test engine behind a lazily created singleton. initSDK copies the four bundled
 * use-case archives from assets into the OTS folder, starts the engine and registers its
 * callbacks. startTest maps a TEST_TYPE_* code either to a local device or network text report or
 * to a use-case run through CapacityExecutingManager. Engine callbacks become messages on
 * mHandler, which shows toasts, reports init success and offers remotely downloaded tasks in a
 * dialog. Results go only to the one OTSTestListener from setOTSListener, and events raised while
 * it is null are dropped; close stops any test and drops the singleton.
 */
package com.cmcc.datiba.utils.ots;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.ots.conf.OTSEngine;
import com.chinamobile.ots.conf.OTSEngineConf;
import com.chinamobile.ots.conf.OTSEngineInitInfo;
import com.chinamobile.ots.device.DeviceBean;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.workflow.saga.synctask.bean.DownloadTaskObject;
import com.chinamobile.ots.workflow.saga.synctask.listener.DownloadTaskListener;
import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.DTBConstants;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OTSHelper implements View.OnClickListener {
    static {
        // Runs once, when the class is first initialised, so both native libraries must be
        // packaged or loading OTSHelper fails with UnsatisfiedLinkError.
        System.loadLibrary("LibcurlTest");
        System.loadLibrary("OTSCapacitySDK");
    }

    /**
     * Public test codes passed to startTest; checkTestCode dispatches on these six distinct
     * values, while 0 is treated as "no test" and any other value as an unknown test.
     */
    public static final int TEST_TYPE_DOWNLOAD_FILE = 9999;
    public static final int TEST_TYPE_UPLOAD_FILE = 9998;
    public static final int TEST_TYPE_WEB_SCAN = 9997;
    public static final int TEST_TYPE_VIDEO = 9996;
    public static final int TEST_TYPE_DEVICE_INFO = 9995;
    public static final int TEST_TYPE_NET_INFO = 9994;

    /**
     * Asset names of the bundled use-case archives; each is also the file name used under the OTS
     * folder once copied.
     */
    private static final String USECASE_NAME_IN_ASSETS_DOWNLOAD_FILE = "OSQ.V1.0-03001.1872.zip";
    private static final String USECASE_NAME_IN_ASSETS_UPLOAD_FILE = "OSQ.V1.0-03001.8002.zip";
    private static final String USECASE_NAME_IN_ASSETS_WEB_SCAN = "OSQ.V2.0-02001.F8020.zip";
    private static final String USECASE_NAME_IN_ASSETS_VIDEO_TEST = "OSQ.V1.0-02011.F22801.zip";

    private static final String TAG = OTSHelper.class.getSimpleName();
    /**
     * Evaluated during class initialisation, so the application instance must already exist when
     * OTSHelper is first touched.
     */
    private static final String APP_ID = DaTiBaApplication.getInstance().getPackageName();

    /**
     * Set true only by the engine's onInit callback and reset by onClose and close, so it stays
     * false while initialisation is still pending.
     */
    private boolean isInitialized = false;

    /**
     * Replaced by every startTest call, so toasts, dialogs and use-case runs use the context of
     * the most recent caller.
     */
    private Context mContext;
    private OTSTestListener mOTSTestListener;

    private static OTSHelper mInstance;

    private final int HANDLER_TOAST_CODE = 1;
    private final int HANDLER_TASKDOWNLOAD_CODE = 2;
    private final int HANDLER_INIT_SUCCEED = 3;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the singleton; engine callbacks post here so that toasts, dialogs and
     * onInitSuccess all run on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                // HANDLER_INIT_SUCCEED is only posted with no obj, so after notifyInitSuccess the
                // shared toast branch finds obj null and shows nothing.
                case HANDLER_INIT_SUCCEED:
                    notifyInitSuccess();
                    //无break，继续处理提示消息
                case HANDLER_TOAST_CODE:
                    if(msg.obj != null){
                        Toast.makeText(mContext,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    }
                    break;
                case HANDLER_TASKDOWNLOAD_CODE:
                    if(msg.obj != null){
                        // Unchecked cast; it holds because only onTaskDownloadEnd posts this code,
                        // with the engine's task list as obj.
                        List<DownloadTaskObject> taskObjects = (List<DownloadTaskObject>)msg.obj;
                        createDownloadTaskDialog("任务列表",taskObjects);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public interface OTSTestListener{
        void onInitSuccess();

        /**
         * 执行用例成功
         * @param reportPath 测试报告文件路径
         */
        void onTestSucceed(String ... reportPath);

        /**
         * 用例执行失败
         * @param error 错误信息
         */
        void onTestFailed(String error);

        /**
         * 测试中断
         */
        void onTestInterrupted();
    }

    /**
     * When already initialised, the listener is told at once, synchronously on the caller's
     * thread; otherwise success arrives later through mHandler. Until onInit reports true, a
     * second call repeats the whole setup, including the asset copies.
     */
    public void initSDK(){
        if(!isInitialized){
            OTSEngineInitInfo otsEngineInitInfo = new OTSEngineInitInfo();
            otsEngineInitInfo.setAppID(APP_ID);
            otsEngineInitInfo.setAppName(mContext.getString(R.string.app_name));
            otsEngineInitInfo.setProbeID("1012");

            // Copies the use-case archives before the engine starts, so the files executeTest
            // later points at are on disk.
            getUseCaseFromAssets(mContext);
            OTSEngine.init(mContext, otsEngineInitInfo);
            OTSEngineConf.isDeleteSrcReportFile = false;

            OTSEngine.setOTSEngineListener(new OTSEngine.OTSEngineListener() {

                @Override
                public void onInit(boolean code) {
                    LogTracer.printLogLevelDebug(TAG,"setOTSEngineListener onInit, boolean = " + code);
                    // The flag follows code, and success is reported only when init succeeded.
                    isInitialized = code;
                    if(code){
                        Message message = mHandler.obtainMessage(HANDLER_INIT_SUCCEED);
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onClose(boolean closed) {
                    isInitialized = false;
                }
            });

            OTSEngine.setOTSRemoteTaskDownloadListener(new DownloadTaskListener() {

                @Override
                public void onTaskDownloadStart(int k) {
                    // Shows a toast with the number of remote tasks about to be downloaded, k.
                    Message message = mHandler.obtainMessage(HANDLER_TOAST_CODE,"正在下载远程任务,个数:"+k);
                    mHandler.sendMessage(message);
                }

                @Override
                public void onTaskDownloadEnd(List<DownloadTaskObject> collection) {
                    // Hands the finished list to mHandler, which opens the selection dialog only
                    // when the list is non-null.
                    Message message = mHandler.obtainMessage(HANDLER_TASKDOWNLOAD_CODE,collection);
                    mHandler.sendMessage(message);
                }
            });
            EnvironmentInfo.getInstance();
        }else{
            notifyInitSuccess();
        }
    }

    public void setOTSListener(OTSTestListener listener){
        mOTSTestListener = listener;
    }

    /**
     * Private so that instances come only from getInstance; a null context fails fast instead of
     * breaking later inside toasts and engine calls.
     */
    private OTSHelper(Context context) {
        if(context == null){
            throw new IllegalArgumentException("OTSHelper constructor, param context is null!");
        }
        this.mContext = context;
    }

    /**
     * Lazy singleton: the context argument is used only on the first call, or the first call after
     * close, and ignored otherwise.
     */
    public static OTSHelper getInstance(Context context){
        if(mInstance==null){
            mInstance = new OTSHelper(context);
        }
        return mInstance;
    }

    public void startTest(Context context,int type){

        // Type 0 returns without any listener callback, unlike unknown non-zero codes, which
        // report a failure.
        if(type==0){
            return;
        }
        mContext = context;
        checkTestCode(type);
    }

    /**
     * For example, TEST_TYPE_UPLOAD_FILE (9998) selects USECASE_NAME_IN_ASSETS_UPLOAD_FILE, and
     * its copied path under the OTS folder becomes the single entry of the run list.
     */
    private void checkTestCode(int code){
        switch (code){
            case TEST_TYPE_DEVICE_INFO:
                doGetDeviceInfo();
                break;
            case TEST_TYPE_NET_INFO:
                doGetNetInfo();
                break;
            case TEST_TYPE_UPLOAD_FILE:
                executeTest(USECASE_NAME_IN_ASSETS_UPLOAD_FILE);
                break;
            case TEST_TYPE_DOWNLOAD_FILE:
                executeTest(USECASE_NAME_IN_ASSETS_DOWNLOAD_FILE);
                break;
            case TEST_TYPE_VIDEO:
                executeTest(USECASE_NAME_IN_ASSETS_VIDEO_TEST);
                break;
            case TEST_TYPE_WEB_SCAN:
                executeTest(USECASE_NAME_IN_ASSETS_WEB_SCAN);
                break;
            default:
                notifyTestFailed("未知的测试");
                break;
        }
    }

    private void executeTest(String outFileName){
        //执行测试用例
        ArrayList<String> executeList = new ArrayList<>();
        executeList.add(getOutFilePath(outFileName));
        // The listener is handed to the manager after startTest, so the manager's results go to
        // the same OTSTestListener this helper notifies.
        CapacityExecutingManager.getInstance(mContext).startTest(executeList);
        CapacityExecutingManager.getInstance(mContext).setOTSListener(mOTSTestListener);
    }

    /**
     * Always reports success, because getNetworkInfo returns placeholder text instead of failing
     * when no network info is available.
     */
    private void doGetNetInfo(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("运营商 : ");
        buffer.append(SIMUtil.getOperatorInfo(mContext));
        buffer.append("\n");
        buffer.append(getNetworkInfo());
        LogTracer.printLogLevelDebug(TAG,"NetworkInfo = " + buffer.toString());
        notifyTestSuccess(buffer.toString());
    }

    /**
     * Reports manufacturer, model and OS version as three lines, or a failure when the environment
     * gives no device bean.
     */
    private void doGetDeviceInfo(){
        DeviceBean deviceBean = EnvironmentInfo.getInstance().getDeviceInfo();
        if(deviceBean != null){
            StringBuffer buffer = new StringBuffer();
            buffer.append("厂商 : ");
            buffer.append(deviceBean.getMfr());
            buffer.append("\n");
            buffer.append("机器型号 : ");
            buffer.append(deviceBean.getModel());
            buffer.append("\n");
            buffer.append("系统版本 : ");
            buffer.append(deviceBean.getOsVer());
            LogTracer.printLogLevelDebug(TAG,"DeviceInfo = " + buffer.toString());
            notifyTestSuccess(buffer.toString());
        }else{
            notifyTestFailed("无法获取设备信息");
        }
    }

    /**
     * Builds one block of text, or two blocks for dual standby. Each field defaults to "--", and
     * SINR is filled only from LTE, since the UMTS and GSM records give no SINR here. Example:
     * dual standby on LTE and 2G gives network 1 as tac/pci with SINR, and network 2 as lac/cid
     * with SINR "--".
     */
    private String getNetworkInfo(){
        DevicestandbyManager.NetworkInfo networkInfo = EnvironmentInfo.getInstance().getNetworkInfo();
        if(networkInfo==null){
            return "无法获取移动网络信息";
        }
        DevicestandbyManager.LTENetworkInfo LTENetworkInfo = networkInfo.letNetworkInfo;
        DevicestandbyManager.GSMNetworkInfo UMTSNetworkInfo = networkInfo.g3NetworkInfo;
        DevicestandbyManager.GSMNetworkInfo GSMNetworkInfo = networkInfo.gsmNetworkInfo;
        DevicestandbyManager.WIFINetworkInfo WIFINetworkInfo = networkInfo.wifiNetworkInfo;
        boolean isStandBy2G = networkInfo.isStandBy2G();
        boolean isStandByUMTS = networkInfo.isStandBy3G();
        boolean isStandByLTE = networkInfo.isStandByLTE();
        boolean isStandbyWIFI = networkInfo.isStandbyWIFI();

        //小区信息
        String cellInfo1 = "--", cellInfo2 = "--";
        //网络类型
        String networkType1 = "--", networkType2 = "--";
        //手机信号
        String networkSignal1 = "--", networkSignal2 = "--";
        //SINR
        String SINR1 = "--", SINR2 = "--";

        //判断网络
        if(networkInfo.isDualStandby()){
            // Dual standby: LTE, when present, takes slot 1, and slot 2 takes UMTS in preference
            // to 2G.
            if(isStandByLTE){
                cellInfo1 = LTENetworkInfo.tac+"/"+LTENetworkInfo.pci;
                networkType1 = LTENetworkInfo.networkType;
                networkSignal1 = LTENetworkInfo.signal;
                SINR1 = LTENetworkInfo.sinr;

                if(isStandByUMTS){
                    cellInfo2 = UMTSNetworkInfo.lac + "/" + UMTSNetworkInfo.cid;
                    networkType2 = UMTSNetworkInfo.networkType;
                    networkSignal2 = UMTSNetworkInfo.signal;
                }else if(isStandBy2G){
                    cellInfo2 = GSMNetworkInfo.lac + "/" + GSMNetworkInfo.cid;
                    networkType2 = GSMNetworkInfo.networkType;
                    networkSignal2 = GSMNetworkInfo.signal;
                }
            }else{
                // Without LTE, slot 1 takes UMTS or else 2G, and slot 2 stays all placeholders.
                if(isStandByUMTS){
                    cellInfo1 = UMTSNetworkInfo.lac + "/" + UMTSNetworkInfo.cid;
                    networkType1 = UMTSNetworkInfo.networkType;
                    networkSignal1 = UMTSNetworkInfo.signal;
                }else if(isStandBy2G){
                    cellInfo1 = GSMNetworkInfo.lac + "/" + GSMNetworkInfo.cid;
                    networkType1 = GSMNetworkInfo.networkType;
                    networkSignal1 = GSMNetworkInfo.signal;
                }
                cellInfo2 = "--";
                networkType2 = "--";
                networkSignal2 = "--";
                SINR2 = "--";
            }

            StringBuffer buffer = new StringBuffer();
            buffer. append("网络(1) ");
            buffer.append("网络类型 : ");
            buffer.append(networkType1);
            buffer.append("\n");
            buffer.append("手机信号 : ");
            buffer.append(networkSignal1);
            buffer.append("\n");
            buffer.append("小区信息 : ");
            buffer.append(cellInfo1);
            buffer.append("\n");
            buffer.append("SINR : ");
            buffer.append(SINR1);
            buffer.append("\n");
            buffer.append("网络(2) ");
            buffer.append("网络类型 : ");
            buffer.append(networkType2);
            buffer.append("\n");
            buffer.append("手机信号 : ");
            buffer.append(networkSignal2);
            buffer.append("\n");
            buffer.append("小区信息 : ");
            buffer.append(cellInfo2);
            buffer.append("\n");
            buffer.append("SINR : ");
            buffer.append(SINR2);

            return buffer.toString();
        }else{
            // Single standby picks one network by priority LTE, then UMTS, then 2G; if none is on
            // standby, every field prints as "--".
            if(isStandByLTE){
                cellInfo1 = LTENetworkInfo.tac+"/"+LTENetworkInfo.pci;
                networkType1 = LTENetworkInfo.networkType;
                networkSignal1 = LTENetworkInfo.signal;
                SINR1 = LTENetworkInfo.sinr;


            }else if(isStandByUMTS){
                cellInfo1 = UMTSNetworkInfo.lac + "/" + UMTSNetworkInfo.cid;
                networkType1 = UMTSNetworkInfo.networkType;
                networkSignal1 = UMTSNetworkInfo.signal;

            }else if(isStandBy2G){
                cellInfo1 = GSMNetworkInfo.lac + "/" + GSMNetworkInfo.cid;
                networkType1 = GSMNetworkInfo.networkType;
                networkSignal1 = GSMNetworkInfo.signal;

            }
            StringBuffer buffer = new StringBuffer();
            buffer. append("网络类型 : ");
            buffer.append(networkType1);
            buffer.append("\n");
            buffer.append("手机信号 : ");
            buffer.append(networkSignal1);
            buffer.append("\n");
            buffer.append("小区信息 : ");
            buffer.append(cellInfo1);
            buffer.append("\n");
            buffer.append("SINR : ");
            buffer.append(SINR1);

            return buffer.toString();
        }
    }


    /**
     * 从资产文件中取出用例文件到sdcard上
     * @param context
     */
    private void getUseCaseFromAssets(Context context){

        // mkdirs also creates missing parent folders; the copies below assume the folder exists
        // afterwards.
        File file = new File(DTBConstants.OTS_FOLDER_NAME);
        if(!file.exists()){
            file.mkdirs();
        }

        copyUseCase(context,USECASE_NAME_IN_ASSETS_WEB_SCAN);
        copyUseCase(context,USECASE_NAME_IN_ASSETS_UPLOAD_FILE);
        copyUseCase(context,USECASE_NAME_IN_ASSETS_DOWNLOAD_FILE);
        copyUseCase(context,USECASE_NAME_IN_ASSETS_VIDEO_TEST);
    }

    /**
     * Any existing copy is deleted first, so each initialisation replaces it with the archive
     * bundled in assets.
     */
    private void copyUseCase(Context context,String targetFileName){
        String outFileName = getOutFilePath(targetFileName);

        File file = new File(outFileName);
        if(file.exists()){
            file.delete();
        }
        CommonUtils.copyAssetsFileToSD(context,targetFileName,outFileName);
    }

    /**
     * Plain concatenation, so OTS_FOLDER_NAME must end with a path separator for the file to land
     * inside the folder.
     */
    private String getOutFilePath(String outFileName){
        return DTBConstants.OTS_FOLDER_NAME + outFileName;
    }


    /**
     * A null manager counts as finished, which lets close skip stopAutoEngine.
     */
    private boolean isTestFinished(){
        return CapacityExecutingManager.getInstance(mContext)==null ? true :CapacityExecutingManager.getInstance(mContext).isTestFinished();
    }

    private void stopAutoEngine(){
        if(CapacityExecutingManager.getInstance(mContext)!=null){
            CapacityExecutingManager.getInstance(mContext).stopTest();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the logo_remove view is handled; it reports an interruption to the listener, and
        // clicks from other views are ignored.
        switch (view.getId()){
            case R.id.logo_remove:
                notifyTestInterrupted();
                break;
        }
    }

    /**
     * Each notify method is a no-op while no listener is set, so events raised before
     * setOTSListener are lost.
     */
    private void notifyInitSuccess(){
        if(mOTSTestListener != null){
            mOTSTestListener.onInitSuccess();
        }
    }

    /**
     * The varargs array is passed through unchanged, so the listener receives the same array of
     * strings.
     */
    private void notifyTestSuccess(String ... cont){
        if(mOTSTestListener != null){
            mOTSTestListener.onTestSucceed(cont);
        }
    }
    private void notifyTestFailed(String error){
        if(mOTSTestListener != null){
            mOTSTestListener.onTestFailed(error);
        }
    }
    private void notifyTestInterrupted(){
        if(mOTSTestListener != null){
            mOTSTestListener.onTestInterrupted();
        }
    }

    /**
     * 关闭Close
     *
     */
    public void close(){
        // A running test is stopped before the engine is closed underneath it.
        if(!isTestFinished()){
            stopAutoEngine();
        }
        isInitialized = false;
        // Clearing the singleton makes the next getInstance build a fresh helper bound to that
        // call's context, with isInitialized false again.
        mInstance = null;
        OTSEngine.close();
        CapacityExecutingManager.getInstance(mContext).close();
    }
    /**
     * @param title 对话框标题
     * @param tastlist 下载的任务列表，以各任务的planID作为选项
     */
    private void createDownloadTaskDialog(String title, final List<DownloadTaskObject> tastlist) {
        // planIDs is index-aligned with tastlist, so the "which" index from a checkbox click maps
        // straight back to its task; an empty list shows a dialog with no items.
        String[] planIDs = new String[tastlist.size()];
        for (int i = 0; i < tastlist.size(); i++) {
            planIDs[i] = tastlist.get(i).getPlanID();
        }
        // Holds the checked tasks in the order they were checked; unchecking removes the task
        // again, matched through its equals method.
        final List<DownloadTaskObject> checkedlist = new ArrayList<DownloadTaskObject>();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.app_logo);
        builder.setTitle(title);
        // A null checked-state array starts every item unchecked.
        builder.setMultiChoiceItems(planIDs, null,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        if (isChecked) {
                            checkedlist.add(tastlist.get(which));
                        } else {
                            checkedlist.remove(tastlist.get(which));
                        }

                    }
                });
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Flattens the case lists of the checked tasks in the order they were checked; for
                // example, tasks A with cases a1, a2 and B with b1, checked A then B, give [a1,
                // a2, b1].
                ArrayList<String> caselist = new ArrayList<>();
                for (DownloadTaskObject obj : checkedlist) {
                    caselist.addAll(obj.getCaselist());
                }
                // Nothing starts when no task was checked or every checked task had an empty case
                // list.
                if (!caselist.isEmpty())
                    CapacityExecutingManager.getInstance(mContext).startTest(
                            caselist);
                checkedlist.clear();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only drops the selection; no test is started.
                checkedlist.clear();
            }
        });
        builder.show();
    }
}
