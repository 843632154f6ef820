/*
 * Fills the reward list with history records of type 0. A refresh asks for page
 * DTBConstants.FIRST_PAGE through the refresh listener. A load-more asks for getCurrentPage() + 1
 * through the load-more listener, so page 2 leads to page 3. Both then set the adapter's reward
 * type to "0".
 */
package com.cmcc.datiba.fragment;

import com.cmcc.datiba.utils.DTBConstants;

/**
 * 奖励兑换详情
 */
public class RewardIncomeFragment extends BaseRewardDetailFragment {

    @Override
    protected void startRefreshTask() {
        super.startRefreshTask();
        // PageIndex=1 页面展示奖励兑换历史的第一页
        startQueryScoreHistoryTask(0, DTBConstants.FIRST_PAGE, getRefreshListener());
        getAdapter().setRewardType("0");
    }

    @Override
    protected void startLoadMoreTask() {
        super.startLoadMoreTask();
        // LoadMore 会在PageIndex上+1；
        startQueryScoreHistoryTask(0, getCurrentPage() + 1, getLoadMoreListener());
        getAdapter().setRewardType("0");
    }
}
