/*
 * Shows a paged history of reward scores, either income or expenditure, with pull-down for the
 * first page and pull-up for more. Queries go through startQueryScoreHistoryTask with ten items
 * per page and the listener chosen by the caller; nothing here calls it, so subclasses pick the
 * type, the page and the listener. PullToRefreshListener replaces the adapter contents and sets
 * the page to 1, while LoadMoreListener appends rows and advances the page. One task id field is
 * shared by both directions, so only one query runs at a time. Each stage also fires analytics
 * events for the adapter's current reward type.
 */
package com.cmcc.datiba.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.adapter.RewardAdapter;
import com.cmcc.datiba.bean.RewardDetailInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 爱零花的详细信息基类Fragment
 */
public class BaseRewardDetailFragment extends BaseListFragment{
    private static final String TAG = BaseRewardDetailFragment.class.getSimpleName();
    /**
     * 收入
     */
    protected static final int SCORE_HISTORY_TYPE_INCOME = 0;
    /**
     * 支出
     */
    protected static final int SCORE_HISTORY_TYPE_EXPENDITURE = 1;
    
    /**
     * Created lazily in getAdapter, because the base onCreateView can call startRefreshTask before
     * this class's onCreateView attaches the adapter.
     */
    private RewardAdapter mAdapter;
    /**
     * Counts pages loaded so far, starting at 1. A refresh sets it to 1 and each successful
     * load-more adds one, so a refresh followed by two load-mores leaves it at 3.
     */
    private int mCurrentPage = 1;
    /**
     * Set to -1 while idle. Both listeners share it, so a load-more requested during a refresh is
     * dropped.
     */
    private int mQueryScoreHistoryTaskId = -1;
    /**
     * Both listeners are created on first request and then reused.
     */
    private DTBEngineListener mRefreshListener;
    private DTBEngineListener mLoadMoreListener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mPullToRefreshListView.setAdapter(getAdapter());
        // BOTH also enables the pull-up gesture, which reaches startLoadMoreTask.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        return view;
    }

    protected RewardAdapter getAdapter(){
        if(mAdapter == null){
            mAdapter = new RewardAdapter(getActivity());
        }
        return mAdapter;
    }
    
    protected DTBEngineListener getRefreshListener(){
        if(mRefreshListener == null){
            mRefreshListener = new PullToRefreshListener();
        }
        return mRefreshListener;
    }
    
    protected DTBEngineListener getLoadMoreListener(){
        if(mLoadMoreListener == null){
            mLoadMoreListener = new LoadMoreListener();
        }
        return mLoadMoreListener;
    }
    
    protected int getCurrentPage(){
        return mCurrentPage;
    }
    
    /**
     * 开始查询“爱零花“详细列表信息
     * @param type 收入或者支出
     * @param page 页码,从1开始，是第几页
     * @param listener TaskListener
     */
    protected void startQueryScoreHistoryTask(int type, int page, DTBEngineListener listener) {
        // A call made while a query is running is ignored, and no start event fires.
        if (mQueryScoreHistoryTaskId == -1) {
            String phoneNum = DaTiBaApplication.getUserInfo().getMobilePhone();
            mQueryScoreHistoryTaskId =
                    DTBTaskEngine.getInstance().doQueryScoreHistoryTask(phoneNum, type, page,
                            10, listener);

            notifyGetListStart();
        }
    }
    
    private void notifyGetListSuccess(){
        // Only the exact strings "1" and "0" fire events; any other value, including null, fires
        // none. The same rule holds for each notify method below.
        String currentType = getAdapter().getRewardType(); // 0收入 1支出
        if("1".equals(currentType)){
            MATrackHelper.onGetRewardListExpenditureSuccess(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardListExpenditureSuccess(getActivity());
        }else if ("0".equals(currentType)){
            MATrackHelper.onGetRewardListIncomeSuccess(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardListIncomeSuccess(getActivity());
        }
    }
    
    private void notifyGetListSuccessButNoData(){
        String currentType = getAdapter().getRewardType(); // 0收入 1支出
        if("1".equals(currentType)){
            MATrackHelper.onGetRewardListExpenditureSuccessButNoData(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardListExpenditureSuccessButNoData(getActivity());
        }else if ("0".equals(currentType)){
            MATrackHelper.onGetRewardListIncomeSuccessButNoData(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardListIncomeSuccessButNoData(getActivity());
        }
    }
    
    private void notifyGetListFailed(){
        String currentType = getAdapter().getRewardType(); // 0收入 1支出
        if("1".equals(currentType)){
            MATrackHelper.onGetRewardListExpenditureFailed(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardListExpenditureFailed(getActivity());
        }else if ("0".equals(currentType)){
            MATrackHelper.onGetRewardListIncomeFailed(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardListIncomeFailed(getActivity());
        }
    }
    
    private void notifyGetListStart(){
        String currentType = getAdapter().getRewardType(); // 0收入 1支出
        if("1".equals(currentType)){
            MATrackHelper.onGetRewardListExpenditureStart(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardListExpenditureStart(getActivity());
        }else if ("0".equals(currentType)){
            MATrackHelper.onGetRewardListIncomeStart(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardListIncomeStart(getActivity());
        }
    }
    
    private void notifyGetListEnd(){
        String currentType = getAdapter().getRewardType(); // 0收入 1支出
        if("1".equals(currentType)){
            MATrackHelper.onGetRewardListExpenditureEnd(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardListExpenditureEnd(getActivity());
        }else if ("0".equals(currentType)){
            MATrackHelper.onGetRewardListIncomeEnd(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardListIncomeEnd(getActivity());
        }
    }
    
    private class PullToRefreshListener implements DTBEngineListener {

        @Override
        public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "PullToRefreshListener, onDTBEngineSucceed");
            switch (taskType) {
            case 39:
                // A result that is not a List skips the adapter and the analytics, but the task id
                // and the indicator are still reset below.
                if (extraData instanceof List<?>) {
                    List<RewardDetailInfo> list = (List<RewardDetailInfo>) extraData;
                    // The page resets to 1 even when the result is empty.
                    mCurrentPage = 1;
                    // An empty first page shows the retry panel and leaves the old rows in the
                    // adapter, because clearing happens only in the else branch.
                    if(list.size() <= 0){ // 空数据
                        showRetryView();
                        notifyGetListSuccessButNoData();
                    }else{
                        // Clearing before adding makes a refresh replace the rows instead of
                        // appending to them.
                        getAdapter().clearDataList();
                        mAdapter.addItemList(list);
                        notifyGetListSuccess();
                    }
                    // The end event follows both the success and the no-data event.
                    notifyGetListEnd();
                }
                mQueryScoreHistoryTaskId = -1;
                refreshFinished();
                break;
            default:
                break;
            }
        }

        @Override
        public void onDTBEngineError(int taskType, int errorCode, String msg) {
            LogTracer.printLogLevelDebug(TAG, "PullToRefreshListener, onDTBEngineError");
            switch (taskType) {
            case 39:
                // A refresh failure swaps in the retry panel even if rows were already shown.
                refreshFinished();
                showRetryView();
                mQueryScoreHistoryTaskId = -1;
                notifyGetListFailed();
                notifyGetListEnd();
                break;
                
            default:
                break;
            }
        }

        @Override
        public void onDTBEngineInProgress(int taskType, Object data) {

        }

    }

    private class LoadMoreListener implements DTBEngineListener {

        @Override
        public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "LoadMoreListener, onDTBEngineSucceed");
            switch (taskType) {
            case 39:
                if (extraData instanceof List<?>) {
                    List<RewardDetailInfo> list = (List<RewardDetailInfo>) extraData;
                    // Rows are appended after the existing ones, and the page counter advances
                    // only here, on a successful load-more.
                    mAdapter.addItemList(list);
                    mCurrentPage++;
                    
                    notifyGetListSuccess();
                    notifyGetListEnd();
                }

                mQueryScoreHistoryTaskId = -1;
                loadMoreFinished();
                break;
            default:
                break;
            }
        }

        @Override
        public void onDTBEngineError(int taskType, int errorCode, String msg) {
            LogTracer.printLogLevelDebug(TAG, "LoadMoreListener, onDTBEngineError");
            switch (taskType) {
            case 39:
                // A detached fragment has no activity for the toast, so only the task id is reset;
                // the indicator and the analytics are skipped.
                if (getActivity() == null) {
                    mQueryScoreHistoryTaskId = -1;
                    break;
                }
                // Unlike a refresh failure, a load-more failure keeps the list visible and only
                // shows a toast.
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                mQueryScoreHistoryTaskId = -1;
                loadMoreFinished();
                notifyGetListFailed();
                notifyGetListEnd();
                break;
            default:
                break;
            }
        }

        @Override
        public void onDTBEngineInProgress(int taskType, Object data) {

        }

    }
}
