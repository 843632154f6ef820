/*
 * Reward detail list for expenditure: a refresh asks for page 1, load-more asks for the page after
 * getCurrentPage(), and both pass 1 as the first argument and set the adapter's reward type to
 * "1".
 */
package com.cmcc.datiba.fragment;

public class RewardExpenditureFragment extends BaseRewardDetailFragment {
	
	@Override
	protected void startRefreshTask() {
		super.startRefreshTask();
		startQueryScoreHistoryTask(1, 1, getRefreshListener());
		getAdapter().setRewardType("1");
	}
	
	@Override
	protected void startLoadMoreTask() {
		super.startLoadMoreTask();
		startQueryScoreHistoryTask(1, 
				getCurrentPage() + 1, getLoadMoreListener());
		getAdapter().setRewardType("1");
	}
}
