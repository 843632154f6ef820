/*
 * Abstract list screen for answered samples with pull-to-refresh. onCreate lets the subclass fill
 * its data, wires the list and retry views, then enters the refreshing state; a pull-down calls
 * the subclass's startRefreshTask. Results arrive through the DTBEngineListener callbacks: task
 * type 3 fills the list, and task type 12 returns one sample's details and opens the next screen.
 * Each request's task id is -1 while idle. That value blocks duplicate requests, is reset when a
 * callback arrives, and lets onDestroy cancel whatever is still pending.
 */
package com.cmcc.datiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.cmcc.datiba.adapter.AccessSamplesAdapter;
import com.cmcc.datiba.bean.AccessSampleInfo;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.bean.SampleInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSampleActivity extends BaseActivity implements
        View.OnClickListener, DTBEngineListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    protected String TAG;
    protected PullToRefreshListView mSampleListView;
    protected View mNoDataView;
    private AccessSamplesAdapter mAdapter;
    protected ArrayList<AccessSampleInfo> mSampleList = new ArrayList<AccessSampleInfo>();
    /**
     * -1 means no answered-list request is pending; any other value is the engine's task id for
     * the running one.
     */
    private int GetJsonLookedSampleTaskId = -1;
    protected View mRetry;
    protected String mProjectName;
    private int mGetSampleInfoTaskId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_samples);
        // initData runs before any view lookup, so a subclass can set fields such as mProjectName
        // that initView and the adapter use later.
        initData();
        mSampleListView = (PullToRefreshListView) findViewById(R.id.pullToRefresh_listView);
        // Starts with no adapter; one is created only when the first list arrives.
        mSampleListView.setAdapter(null);
        mSampleListView.setOnRefreshListener(this);
        mSampleListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mNoDataView = findViewById(R.id.layout_no_data_sample);
        mRetry = findViewById(R.id.textView_retry_sample);
        mRetry.setOnClickListener(this);
        initView();
        initListView();
        showListView();
        // Opens in the refreshing state, the same step the retry button repeats after hiding the
        // no-data view.
        mSampleListView.setRefreshing();
    }



    protected void showListView() {
        mSampleListView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
    }

    protected void showRetryView() {
        mSampleListView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_retry_sample:
                showListView();
                mSampleListView.setRefreshing();
                break;

            case R.id.btn_back:
                finish();
                break;
            default:
                break;

        }
    }

    protected void stopRefresh() {
        mSampleListView.onRefreshComplete();

    }

    /**
     * Ignored while an earlier sample-info request is still outstanding; the user type comes from
     * the logged-in user held by the application.
     */
    protected void initSampleInfo(String prCode, String sCode) {
        if (mGetSampleInfoTaskId == -1) {
            String uType = DaTiBaApplication.getUserInfo().getUserType();
            mGetSampleInfoTaskId = DTBTaskEngine.getInstance().doGetSampleInfoTask(
                    prCode, sCode, uType, this);
        }
    }


    /**
     *
     * 任务描述：根据项目ID，用户ID，搜索ID获取已答问卷列表
     *
     */
    protected void startTask(String procode, String user_id, String ssid) {
        if (GetJsonLookedSampleTaskId == -1) {
            GetJsonLookedSampleTaskId = DTBTaskEngine.getInstance()
                    .doGetJsonLookedSample(procode, user_id, ssid, this);
            LogTracer.printLogLevelDebug(TAG, "开始获取消息了");
        }
    }

    /**
     * 处理获取已答问卷列表成功
     */
    private void handleGetJsonLookedSampleTaskSuccess(Object extraData) {

        // Each success replaces the list and builds a new adapter rather than updating the old
        // one, so the adapter holds exactly the latest result.
        if (extraData instanceof List<?>) {
            mSampleList = (ArrayList<AccessSampleInfo>) extraData;
            mAdapter = new AccessSamplesAdapter(this, mSampleList, mProjectName);
            mSampleListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDTBEngineSucceed(int taskType, int succeedCode,
                                   Object extraData) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
        // Only succeedCode 0 resets the task id and ends the refresh indicator for the list
        // request.
        if (taskType == 3) {
            if (succeedCode == 0) {
                GetJsonLookedSampleTaskId = -1;
                handleGetJsonLookedSampleTaskSuccess(extraData);
                stopRefresh();
            }
        } else if (taskType == 12) {
            mGetSampleInfoTaskId = -1;
            handleGetSampleInfoSuccess(extraData);
        }

    }


    private void handleGetSampleInfoSuccess(Object extraData) {
        if (extraData instanceof SampleInfo) {
            SampleInfo sampleInfo = (SampleInfo) extraData;
            // Reuses this activity's own intent, so every extra it was launched with is passed on
            // together with the new sample info.
            Intent intent = getIntent();
            intent.putExtra("intent_extra_name_sample_info",
                    sampleInfo);
            ProjectInfo projectInfo = (ProjectInfo) getIntent().getParcelableExtra(
                    "intent_extra_name_project_info");
            // Projects with no begin words go straight to the questions; otherwise
            // BeginWordsActivity shows the words first and then forwards to QuestionActivity.
            if (TextUtils.isEmpty(projectInfo.getPr_BeginWords())) {
                intent.setClass(this, QuestionActivity.class);
            } else {
                intent.setClass(this, BeginWordsActivity.class);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
        if (taskType == 3) {
            GetJsonLookedSampleTaskId = -1;

            // Only error code 103 swaps in the retry view; other errors just end the refresh and
            // leave the current list visible.
            if (errorCode == 103) {
                showRetryView();
            }
            stopRefresh();
        } else if (taskType == 12) {
            mGetSampleInfoTaskId = -1;
        }
    }

    @Override
    public void onDTBEngineInProgress(int taskType, Object extraData) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineInProgress");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending list and sample-info requests so no callback reaches a destroyed activity.
        if (GetJsonLookedSampleTaskId != -1) {
            DTBTaskEngine.getInstance().cancelTask(GetJsonLookedSampleTaskId);
            GetJsonLookedSampleTaskId = -1;
        }
        if (mGetSampleInfoTaskId != -1) {
            DTBTaskEngine.getInstance().cancelTask(mGetSampleInfoTaskId);
            mGetSampleInfoTaskId = -1;
        }
    }


    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListView();

    protected abstract void startRefreshTask();

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startRefreshTask();
    }

    /**
     * Empty because the mode set in onCreate allows pulling from the start only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
