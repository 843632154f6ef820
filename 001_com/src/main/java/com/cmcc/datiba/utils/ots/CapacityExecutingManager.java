/*
 * Runs a batch of test cases and shows their progress in a modal dialog. startTest gives the case
 * list to the engine manager and attaches a CapacityExecutingObserver wired to this class's
 * Handler. It also starts a 10-second network-refresh timer and shows the dialog. The observer
 * posts engine callbacks as messages, and the Handler applies them to the views: case names, KPI
 * values, the overall percentage and one coloured segment per case. A CASE_FINISH message marks
 * the run finished, stops the timer, detaches the observer and dismisses the dialog; outcomes go
 * to the registered OTSTestListener.
 */
package com.cmcc.datiba.utils.ots;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.ots.conf.OTSEngine;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.kpiparser.ExecutingResultParser;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.ScreenUtil;
import com.chinamobile.ots.util.jcommon.DecimalFormatUtil;
import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.view.CircleProgress;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 负责态势界面的 执行测试
 * 
 *
 */
 public class CapacityExecutingManager {

     private Context mContext;
     private LinearLayout layoutProgress;
     private TextView exampleValue;

     private Dialog mDialog;

     /**
      * Message codes shared with CapacityExecutingObserver, which posts them to handler; they must
      * stay distinct because handleMessage switches on msg.what.
      */
     static final int REFRESH_VALUE = 2;
     static final int REFRESH_NAME = 3;
     static final int REFRESH_NETWORK = 4;
     static final int REFRESH_HTTP = 5;
     static final int CASE_PRE_START = 6;
     static final int CASE_FINISH = 9;
     static final int SINGLE_CASE_FINISH = 8;
     static final int TEST_INTERRUPT = 10;

     private AutoEngineManager mAutoEngineManager;
     /**
      * Number of cases in the current run; it divides the bar into equal slices in getProgress,
      * initProgress and SINGLE_CASE_FINISH, and is set in startTest before any run message is
      * handled.
      */
     private int mExecuteListSize = 0;
     private String[] mReoprtPath;
     private TextView textProgress;
     private TextView leftOne;
     private TextView leftTwo;
     private TextView leftOneValue;
     private TextView leftTwoValue;
     private TextView rightOne;
     private TextView rightTwo;
     private TextView rightOneValue;
     private TextView rightTwoValue;
     private ProgressBar mProgressBar;
     private TextView textExampleName;
     private TextView networkText;
     private TimerTask timerTask;
     private Timer mTimer;
     private CapacityExecutingObserver mCapacityExecutingObserver;
     private OTSHelper.OTSTestListener mOTSTestListener;
     private String progressValue;
     /**
      * Zero-based index of the running case, taken from REFRESH_NAME messages; it picks the
      * segment to colour and the offset used by getProgress.
      */
     private int caseIndex;
     private CircleProgress mProgressView;
     /**
      * False from startTest until a CASE_FINISH message arrives; while false, startTest refuses a
      * new run.
      */
     private boolean isTestFinished = true;
     /**
      * KPI kind whose REFRESH_VALUE messages are ignored. It is passed to the observer, which
      * stamps that kind's messages with arg2 1, so with this value section KPIs are dropped while
      * progress and final KPIs (arg2 0) are shown.
      */
     private int notshowKPI = 1;

    private static CapacityExecutingManager instance = null;



    private CapacityExecutingManager(Context context) {
        this.mContext = context;
        initViews();
    }

    /**
     * Lazy singleton with double-checked locking; the first caller's context is kept and later
     * contexts are ignored until close clears the instance. The first call must run on a thread
     * with a Looper, normally the main thread, because the default Handler constructor in the
     * field initialiser binds to that thread.
     */
    public static CapacityExecutingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CapacityExecutingManager.class) {
                if (instance == null) {
                    instance = new CapacityExecutingManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Runs on the creating thread's Looper, so the timer thread and engine callbacks reach the
     * views only through messages posted here.
     */
    private Handler handler = new Handler() {
         public void handleMessage(Message msg) {

             switch (msg.what) {
                 case REFRESH_VALUE:
                     // Skips KPI messages of the suppressed kind; see notshowKPI.
                     if (notshowKPI!=msg.arg2){
                         ExecutingResultParser info = (ExecutingResultParser) msg.obj;
                         if (null != info && null != info) {
                             if (mDialog.isShowing()) {
                                 updateTextView(info);
                                 // On the last case a total of 100 pins the bar at 100%; otherwise
                                 // getProgress maps the case's own percentage into its slice of
                                 // the whole bar.
                                 if (info.getTotalProgress().contains("100") && caseIndex == (mExecuteListSize - 1)) {
                                     textProgress.setText("100%");
                                     mProgressBar.setProgress(100);
                                 } else {
                                     progressValue = getProgress(info.getTotalProgress());
                                     textProgress.setText(progressValue + "%");
                                     mProgressBar.setProgress((int) Math.round(Double.parseDouble(progressValue)));
                                 }
                                 // 更新进度条
                                 if (info.getTotalProgress().contains("100")) {
                                     mProgressBar.setProgress((int) Math.round(Double.parseDouble(getProgress("100"))));
                                     ((LinearLayout) (layoutProgress.getChildAt(caseIndex))).getChildAt(0).setBackgroundResource(R.color.blue);
                                 }
                             }
                         }
                     }
                    break;
                 case REFRESH_NAME:
                     // arg1 carries the case index from the observer, so later progress messages
                     // use the right slice.
                     caseIndex = msg.arg1;
                     // The placeholder means no case name is known yet, so only the network label
                     // is refreshed.
                     if (msg.obj.toString().equals("正在获取...")) {

                         if (mDialog.isShowing()) {
                             networkText.setText(NetworkUtil.getCurrentNetwork(mContext));
                         }
                     } else {
                         textExampleName.setText(msg.obj.toString());
                     }
                     break;
                 // Posted every 10 seconds by launchTimer; skipped while the dialog is hidden.
                 case REFRESH_NETWORK:
                     if (mDialog.isShowing()) {
                         networkText.setText(NetworkUtil.getCurrentNetwork(mContext));
                     }
                     break;
                 // Elapsed-seconds counter sent each second by the observer for test type 03001;
                 // it fills the first indicator slot, which updateTextView leaves alone for that
                 // type.
                 case REFRESH_HTTP:
                     leftOne.setText("测试时长：");
                     leftOneValue.setText(msg.obj + "s");
                     break;
                 case SINGLE_CASE_FINISH:
                     // The guard keeps caseIndex a valid child of layoutProgress. The label uses
                     // integer division: index 1 of 3 cases gives 2 * 100 / 3 = 66%. Both the
                     // segment and its separator (children 0 and 1) turn blue.
                     if (caseIndex <= (mExecuteListSize - 1) && caseIndex >= 0) {
                         textProgress.setText(((caseIndex + 1) * 100) / mExecuteListSize + "%");
                         // 更新进度条
                         mProgressBar.setProgress((int) Math.round(Double.parseDouble(getProgress("100"))));
                         ((LinearLayout) (layoutProgress.getChildAt(caseIndex))).getChildAt(0).setBackgroundResource(R.color.blue);
                         ((LinearLayout) (layoutProgress.getChildAt(caseIndex))).getChildAt(1).setBackgroundResource(R.color.blue);
                     }
                     // The observer sends the report paths as a String[], so the listener hears of
                     // success once per finished case, with that case's paths.
                     if (msg.obj instanceof String[]) {
                         mReoprtPath = (String[]) msg.obj;
                         notifyTestSuccess(mReoprtPath);
                     }
                     break;
                 case CASE_PRE_START:
                     // Sent before each case: shows the placeholder name and refreshes the network
                     // label, since the observer always sends the placeholder. It also blanks all
                     // four indicator pairs so the previous case's values do not linger.
                     textExampleName.setText("正在获取...");
                     if (msg.obj.toString().equals("正在获取...")) {
                         if (mDialog.isShowing()) {
                             networkText.setText(NetworkUtil.getCurrentNetwork(mContext));
                         }
                     } else {
                         textExampleName.setText(msg.obj.toString());
                     }

                     leftTwo.setText("指标");
                     leftTwoValue.setText("--");
                     rightOne.setText("指标");
                     rightOneValue.setText("--");
                     rightTwo.setText("指标");
                     rightTwoValue.setText("--");
                     leftOne.setText("指标");
                     leftOneValue.setText("--");

                     break;
                 case CASE_FINISH:
                     // Ends the run: clears the busy flag so startTest accepts a new list, stops
                     // the network timer, detaches the observer and closes the dialog.
                     isTestFinished = true;
                     if (mTimer != null)
                         mTimer.cancel();
                     mAutoEngineManager.unregisterObserver();
                     if (mDialog != null)
                         mDialog.dismiss();
                     break;
                 case TEST_INTERRUPT:
                     // Only the listener is told here; the dialog, timers and busy flag are left
                     // as they are.
                     notifyTestInterrupted();

             }
         }

     };
     public boolean isTestFinished() {
         return isTestFinished;
     }


     /**
      * Drops the singleton so the next getInstance builds a fresh manager and dialog; handler and
      * context are cleared, so this object must not be used afterwards.
      */
     public void close() {
        if (mTimer != null)
            mTimer.cancel();
        instance = null;
        handler = null;
        mContext = null;
     }




     /**
      * 初始化
      */
     private void initViews() {
         // Inflates the result layout once into a dialog that back presses and outside taps cannot
         // cancel, so the close button is the way out; the same views are reused for every run.
         isTestFinished = true;
         LayoutInflater factory = LayoutInflater.from(mContext);
         View view = factory.inflate(R.layout.show_result, null);
         mProgressView = (CircleProgress) view.findViewById(R.id.circleProgress);
         mProgressView.startAnim();
         layoutProgress = (LinearLayout) view.findViewById(R.id.layoutProgress);

         mDialog = new Dialog(mContext);
         mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         mDialog.setCanceledOnTouchOutside(false);
         mDialog.setCancelable(false);
         mDialog.setContentView(view);
         exampleValue = (TextView) view.findViewById(R.id.examplevalue);
         textProgress = (TextView) view.findViewById(R.id.progressbar_text);
         leftOne = (TextView) view.findViewById(R.id.left_one);
         leftOneValue = (TextView) view.findViewById(R.id.left_one_value);
         leftTwo = (TextView) view.findViewById(R.id.left_two);
         textExampleName = (TextView) view.findViewById(R.id.example_name);
         leftTwoValue = (TextView) view.findViewById(R.id.left_two_value);
         rightOne = (TextView) view.findViewById(R.id.right_one);
         rightOneValue = (TextView) view.findViewById(R.id.right_one_value);
         rightOne = (TextView) view.findViewById(R.id.right_one);
         rightTwo = (TextView) view.findViewById(R.id.right_two);
         rightTwoValue = (TextView) view.findViewById(R.id.right_two_value);
         networkText = (TextView) view.findViewById(R.id.network_text);
         mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar_updown);
         ViewGroup.LayoutParams p = mProgressBar.getLayoutParams();
         // The bar is three fifths of the screen width, the same width initProgress gives the
         // segment row, so the two line up.
         p.width = ScreenUtil.getScreenWidth(mContext) * 3 / 5;
         mProgressBar.setLayoutParams(p);

         // 停止测试
         view.findViewById(R.id.logo_remove).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The close button both hides the dialog and stops the engine and timers.
                 mDialog.dismiss();
                 stopTest();
             }
         });
     }

     /**
      * Cancels the network timer, stops the engine and stops the observer's per-second timer; each
      * is null-checked, so this can be called before any run. isTestFinished is not changed here.
      */
     public void stopTest() {
         if (mTimer != null)
             mTimer.cancel();
         if (mAutoEngineManager != null) {
             mAutoEngineManager.stopTestEngine();
         }
         if (mCapacityExecutingObserver != null)
             mCapacityExecutingObserver.stopTest();
     }



     /**
      * 初始化各个控件的显示
      */
     private void showDialog(LinearLayout viewLayout, ArrayList<String> executeList) {
         // Resets every label to its placeholder before showing, because the dialog's views are
         // shared between runs.
         textExampleName.setText("正在获取....");
         networkText.setText("正在获取....");
         leftOne.setText("指标");
         leftOneValue.setText("--");
         leftTwo.setText("指标");
         leftTwoValue.setText("--");
         rightOne.setText("指标");
         rightOneValue.setText("--");
         rightTwo.setText("指标");
         rightTwoValue.setText("--");

         initProgress(viewLayout, executeList.size());
         // Shows how many cases the run contains.
         exampleValue.setText("" + executeList.size());
         mDialog.show();
     }

     /**
      * 初始化进度条
      * 
      * @param viewLayout
      * @param i
      */
     private void initProgress(LinearLayout viewLayout, int i) {
         textProgress.setText("0%");
         mProgressBar.setProgress(0);
         // A single case needs no segment row, so the row is hidden; old segments are then removed
         // so a new run starts with exactly i items.
         if (i <= 1) {
             viewLayout.setVisibility(View.GONE);
         } else {
             viewLayout.setVisibility(View.VISIBLE);
         }
         viewLayout.removeAllViews();
         ViewGroup.LayoutParams p = viewLayout.getLayoutParams();
         p.width = ScreenUtil.getScreenWidth(mContext) * 3 / 5;
         viewLayout.setLayoutParams(p);
         // Each case gets a horizontal pair: a grey bar (row width / i minus 2 dp) and a 2 dp
         // separator. On a 1080 px screen with 3 cases the row is 648 px and each bar is 216 px
         // minus 2 dp. Separators are yellow except the last, which is grey; the handler later
         // turns both children blue.
         for (int j = 0; j < i; j++) {
             LinearLayout layoutItem = new LinearLayout(mContext);
             layoutItem.setOrientation(LinearLayout.HORIZONTAL);
             TextView textFront = new TextView(mContext);
             textFront.setBackgroundResource(R.color.grayslate);
             textFront.setWidth(ScreenUtil.getScreenWidth(mContext) * 3 / 5 / i - ScreenUtil.DipToPixels(mContext, 2));
             layoutItem.addView(textFront);
             TextView textlast = new TextView(mContext);
             if (i == 1)
                 textFront.setBackgroundResource(R.color.grayslate);
             else
                 textlast.setBackgroundResource(R.color.yellow);
             textlast.setWidth(ScreenUtil.DipToPixels(mContext, 2));
             layoutItem.addView(textlast);
             if (j == i - 1) {
                 textlast.setBackgroundResource(R.color.grayslate);
             }
             viewLayout.addView(layoutItem);
         }
     }

     /**
      * 更新显示面板指标
      * 
      * @param info
      */
     private synchronized void updateTextView(ExecutingResultParser info) {
         // A null parser blanks the indicators only once the run has finished; the handler itself
         // calls this only with a non-null parser.
         if (null == info) {
             if (isTestFinished()) {
                 leftTwo.setText("指标");
                 leftTwoValue.setText("--");
                 rightOne.setText("指标");
                 rightOneValue.setText("--");
                 rightTwo.setText("指标");
                 rightTwoValue.setText("--");
                 leftOne.setText("指标");
                 leftOneValue.setText("--");
             }
         }
         // Indicators map to slots: 4 to left two, 2 to right one, 1 to right two and 3 to left
         // one. For test type 03001, or a null type, left one is not written, which keeps the
         // elapsed-time counter from REFRESH_HTTP.
         if (null != info) {
             leftTwo.setText(info.getIndicators4());
             leftTwoValue.setText(info.getPropertyValue4());
             rightOne.setText(info.getIndicators2());
             rightOneValue.setText(info.getPropertyValue2());
             rightOneValue.setLines(1);
             rightTwo.setText(info.getIndicators1());
             rightTwoValue.setText(info.getPropertyValue1());
             String testType = info.getTestType();
             if (null != testType) {
                 if (!testType.equals("03001")) {
                     leftOne.setText(info.getIndicators3());
                     leftOneValue.setText(info.getPropertyValue3());
                 }
             }
         }
     }

     /**
      * 格式化进度
      * @param value
      * @return
      */
    private String getProgress(String value) {
         // Maps a per-case percentage onto the whole run, where each case owns 100 /
         // mExecuteListSize percent. With 4 cases, caseIndex 1 and value "50", the result is 0.5 *
         // 25 + 1 * 25 = 37.5, formatted by DecimalFormatUtil.format3. Returns an empty string
         // when caseIndex is not below the case count.
         String str = "";
         double value1 = Double.parseDouble(value) / 100;

         double value2 = 100.0 / mExecuteListSize;
         if (caseIndex < mExecuteListSize) {
             str = DecimalFormatUtil.format3(value1 * value2 + caseIndex * value2);
         }
         return str;
     }

     /**
      * 重置计时器
      */
     private void launchTimer() {
         // Cancels any earlier timer so only one runs. The task fires at once and then every 10
         // seconds, and it posts to handler because it runs on the Timer's own thread.
         if (mTimer != null)
             mTimer.cancel();
         mTimer = new Timer();
         timerTask = new TimerTask() {
             @Override
             public void run() {
                 handler.sendEmptyMessage(REFRESH_NETWORK);
             }
         };
         mTimer.scheduleAtFixedRate(timerTask, 0, 1000 * 10);
     }

     /**
      * 开始测试
      * 
      * @param executeList
      */
     public void startTest(ArrayList<String> executeList) {
         // A run still in progress blocks a new one and the listener is told why; an empty list
         // only shows a toast and leaves all state unchanged.
         if (!isTestFinished) {
             notifyTestFailed(mContext.getString(R.string.ots_test_waiting_for_test_finish));
         } else if (executeList.size() > 0) {
             // Set before the dialog is built, because initProgress and getProgress divide by it.
             mExecuteListSize = executeList.size();
             isTestFinished = false;
             mAutoEngineManager = OTSEngine.getAutoEngineManager();
             mAutoEngineManager.setAppID(DaTiBaApplication.getInstance().getPackageName());
             mAutoEngineManager.setLanguage("zh");
             // A new observer for each run, bound to handler; it is registered before the engine
             // starts, so it is attached when the run's callbacks arrive.
             mCapacityExecutingObserver = new CapacityExecutingObserver(mAutoEngineManager, handler);
             mCapacityExecutingObserver.setNotShowKPI(notshowKPI);
             mAutoEngineManager.registerObserver(mCapacityExecutingObserver);
             mAutoEngineManager.startTestEngine("", executeList, false);
             // When startTest runs on the handler's thread, posted messages are handled only after
             // it returns, so the resets in showDialog come before any engine update.
             launchTimer();
             showDialog(layoutProgress, executeList);
         } else {
             Toast.makeText(mContext, "请先选择用例！", Toast.LENGTH_LONG).show();
         }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns notifications off.
     */
    public void setOTSListener(OTSHelper.OTSTestListener listener) {
        mOTSTestListener = listener;
    }

    // 测试完成通知
    private void notifyTestSuccess(String... reportPath) {
        // Each notify method does nothing while no listener is set.
        if (mOTSTestListener != null) {
            mOTSTestListener.onTestSucceed(reportPath);
        }
    }
    // 测试失败
    private void notifyTestFailed(String msg) {
        if (mOTSTestListener != null)
            mOTSTestListener.onTestFailed(msg);
    }
    // 测试中断
    private void notifyTestInterrupted() {
        if (mOTSTestListener != null)
            mOTSTestListener.onTestInterrupted();
    }
 }
