/*
 * Shows the reward exchange list in a pull-to-refresh list that only refreshes from the start. A
 * refresh calls doGetIntegralAllListTask through one lazily created inner listener.
 * mGetRewardListTaskId blocks overlapping requests until a callback for task type 41 clears it. A
 * non-empty result replaces the adapter's contents. An empty result or an error shows the retry
 * view.
 */
package com.cmcc.datiba.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.datiba.adapter.RewardExchangeListAdapter;
import com.cmcc.datiba.bean.RewardExchangeInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.framework.log.LogTracer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class RewardExchangeListFragment extends BaseListFragment {
	private static final String TAG = RewardExchangeListFragment.class.getSimpleName();
	
	private RewardExchangeListAdapter mAdapter;
	private DTBEngineListener mRefreshListener;
	
	/**
	 * Set to -1 when idle; it holds the engine task id while a request is pending.
	 */
	private int mGetRewardListTaskId = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// getAdapter creates the adapter on first use; the listener uses the same accessor, so
		// both refer to one adapter.
		mPullToRefreshListView.setAdapter(getAdapter());
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 一次性从网络上获取所有信息
		
		return view;
	}
	
    @Override
    protected void startRefreshTask() {
    	// The base refresh logic runs before the list request is started.
    	super.startRefreshTask();
    	startGetRewardListTask();
    }
	
	private RewardExchangeListAdapter getAdapter() {
		if (mAdapter == null) {
			mAdapter = new RewardExchangeListAdapter(getActivity());
		}
		
		return mAdapter;
	}
	
	
	/**
	 * Creates the listener once and reuses it, so every request reports to the same object.
	 */
	private DTBEngineListener getRefreshListener() {
		if (mRefreshListener == null) {
			mRefreshListener = new PullToRefreshListener();
		}
		return mRefreshListener;
	}
	
	private class PullToRefreshListener implements DTBEngineListener {
		@Override
		public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
			LogTracer.printLogLevelDebug(TAG, "PullToRefreshListener, onDTBEngineSucceed");
			if (taskType == 41) {
				if (extraData instanceof List<?>) {
					List<RewardExchangeInfo> info =  (List<RewardExchangeInfo>) extraData;
					// An empty list keeps the old rows and shows the retry view instead.
					if(info.size() <= 0 )
					{
						showRetryView();
					}
					else
					{
						// Old rows are cleared first, so the new list replaces the old one instead
						// of being appended to it.
						getAdapter().clearDataList();
						getAdapter().addRewardExchangeInfoList(info);
					}
				}
				// Both the empty and non-empty paths clear the id; a payload that is not a List
				// clears it too.
				mGetRewardListTaskId = -1;
				refreshFinished();
			}
		}

		@Override
		public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
			LogTracer.printLogLevelDebug(TAG, "PullToRefreshListener, onDTBEngineError");
			if (taskType == 41) {
				// On error the refresh is finished, the retry view is shown and the id is cleared,
				// so another pull can start a request.
				refreshFinished();
				showRetryView();
				mGetRewardListTaskId = -1;
			}
		}

		@Override
		public void onDTBEngineInProgress(int taskType, Object extraData) {
		}
	}
    
	private void startGetRewardListTask() {
		// start task
		if (-1 == mGetRewardListTaskId) {
			mGetRewardListTaskId = DTBTaskEngine.getInstance().doGetIntegralAllListTask(
					getRefreshListener());
			LogTracer.printLogLevelDebug(TAG, "Get reward list task started!");
		} else {
			LogTracer.printLogLevelDebug(TAG, "Get reward list task has already started!");
		}
	}
}
