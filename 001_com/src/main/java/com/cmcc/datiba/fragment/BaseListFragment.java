/*
 * Base for list screens. It inflates a layout holding a pull-to-refresh list and a no-data panel
 * with retry controls. Pulling down calls startRefreshTask and pulling up calls startLoadMoreTask;
 * both only log here and are meant to be overridden. onCreateView shows the refreshing indicator
 * and starts a refresh at once. Subclasses end the indicator through refreshFinished or
 * loadMoreFinished and swap panels with showListView or showRetryView. Resume and pause are also
 * reported to the statistics helper.
 */
package com.cmcc.datiba.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 适配各种list的Fragment基类
 */
public class BaseListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        View.OnClickListener {
    private static final String TAG = BaseListFragment.class.getSimpleName();
    protected PullToRefreshListView mPullToRefreshListView;
    protected View mNoDataView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is discarded; the inflated layout becomes the fragment's
        // view.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        findViews(view);
        // Runs while a subclass's onCreateView is still inside its super call, so anything the
        // subclass sets up after super (such as an adapter) does not exist yet when this refresh
        // starts.
        startRefreshTask();
        return view;
    }

    private void findViews(View view) {
        mPullToRefreshListView  = (PullToRefreshListView) view.findViewById(R.id.pullToRefresh_listView);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setRefreshing();

        mNoDataView = view.findViewById(R.id.layout_no_data);
        View vRetryText = view.findViewById(R.id.textView_retry);
        // The retry text and the retry image lead to the same branch of onClick.
        vRetryText.setOnClickListener(this);
        View vRetryImg = view.findViewById(R.id.img_retry);
        vRetryImg.setOnClickListener(this);
    }
    
    protected void showListView() {
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
    }
    
    protected void showRetryView() {
        mPullToRefreshListView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_retry :
            case R.id.img_retry :
                showListView();
                mPullToRefreshListView.setRefreshing();
                // The list and its refreshing indicator are shown first, and the refresh itself
                // starts 500 ms later through a Handler on the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRefreshTask();
                    }
                }, 500L);
                break;
                
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The default only logs; subclasses put their loading here, and it is called on creation, on
     * pull-down and on retry.
     */
    protected void startRefreshTask(){
        LogTracer.printLogLevelDebug(TAG, "startRefreshTask");
    };
    protected void startLoadMoreTask(){
        LogTracer.printLogLevelDebug(TAG, "startLoadMoreTask");
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startRefreshTask();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        startLoadMoreTask();
    }
    
    /**
     * Both finish methods call onRefreshComplete, because one indicator serves both pull
     * directions.
     */
    protected void refreshFinished(){
        mPullToRefreshListView.onRefreshComplete();
    }
    
    protected void loadMoreFinished(){
        mPullToRefreshListView.onRefreshComplete();
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause report below, so every resume has a matching pause.
        BaiduDataStatisticsHelper.getInstance(getActivity()).onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduDataStatisticsHelper.getInstance(getActivity()).onPause(getActivity());
    }
}
