/*
 * Shows the signed-in user's inbox messages in the list inherited from BaseSampleActivity.
 * startRefreshTask asks the DTBTaskEngine singleton for the messages of the current user id, and
 * the engine answers with task type 2. On success the returned list is wrapped in a new
 * InboxMessageAdapter; on error code 102 a retry view is shown, and the refresh is stopped after
 * success code 0 and after every task-2 error. mInboxTaskId tracks the waiting request so that
 * only one runs at a time and onDestroy can cancel it.
 */
package com.cmcc.datiba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcc.datiba.adapter.InboxMessageAdapter;
import com.cmcc.datiba.bean.InboxMessageBean;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.List;

public class InboxMessageActivity extends BaseSampleActivity
        implements View.OnClickListener, DTBEngineListener{

    /**
     * Set in onCreate to the runtime simple class name and used as the log tag.
     */
    protected String TAG;
    /**
     * -1 when no inbox request is waiting.
     */
    private int mInboxTaskId = -1;
    private List<InboxMessageBean> mMessageList;
    private InboxMessageAdapter mInboxAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.text_view_title_bar)).setText(R.string.inbox_name);
        View backView = findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListView() {

    }

    /**
     * Ignored while a request is waiting. Otherwise it reads the user id from DaTiBaApplication
     * and keeps the engine's task id so the request can be cancelled later.
     */
    @Override
    protected void startRefreshTask() {
        if(mInboxTaskId == -1){
            String uid = DaTiBaApplication.getUserInfo().getUserId();
            mInboxTaskId = DTBTaskEngine.getInstance().doInbox(uid, this);
            LogTracer.printLogLevelDebug(TAG, "开始获取消息了");

            MATrackHelper.onGetMessageListStart(this);
            BaiduDataStatisticsHelper.getInstance(this).onGetMessageListStart(this);
        }
    }

    /**
     * Replaces both the list and the adapter on each success. A result that is not a List is
     * ignored, so the list keeps whatever it showed before.
     */
    private void handleInboxTaskSuccess(Object extraData){
        if (extraData instanceof List<?>) {
            mMessageList = (ArrayList<InboxMessageBean>) extraData;
            mInboxAdapter = new InboxMessageAdapter(this, mMessageList);
            mSampleListView.setAdapter(mInboxAdapter);
            mInboxAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
        switch (taskType){
            case 2:
                // Only succeedCode 0 is acted on. The id is cleared before the list is updated, so
                // a new refresh can start at once.
                if(succeedCode == 0){
                    mInboxTaskId = -1;
                    handleInboxTaskSuccess(extraData);
                    stopRefresh();

                    MATrackHelper.onGetMessageListSuccess(this);
                    BaiduDataStatisticsHelper.getInstance(this).onGetMessageListSuccess(this);
                    MATrackHelper.onGetMessageListEnd(this);
                    BaiduDataStatisticsHelper.getInstance(this).onGetMessageListEnd(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
        switch (taskType){
            case 2:
                // Any error on task type 2 clears the waiting id and stops the refresh, but only
                // code 102 shows the retry view and logs the failure events.
                mInboxTaskId = -1;
                switch (errorCode){
                    case 102:
                        showRetryView();
                        MATrackHelper.onGetMessageListFailed(this);
                        BaiduDataStatisticsHelper.getInstance(this).onGetMessageListFailed(this);
                        MATrackHelper.onGetMessageListEnd(this);
                        BaiduDataStatisticsHelper.getInstance(this).onGetMessageListEnd(this);
                        break;
                    default:
                        break;
                }
                stopRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDTBEngineInProgress(int taskType, Object extraData) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineInProgress");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request that is still waiting when the activity is destroyed, and clears its
        // id.
        if(mInboxTaskId != -1){
            DTBTaskEngine.getInstance().cancelTask(mInboxTaskId);
            mInboxTaskId = -1;
        }
    }
}
