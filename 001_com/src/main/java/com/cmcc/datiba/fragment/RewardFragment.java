/*
 * Shows the user's reward balance above a menu of reward actions, and hosts a RewardIncomeFragment
 * list below them. The balance comes from DTBTaskEngine's query-score task, which starts when the
 * view is created, on every resume and when the balance area is tapped. mQueryScoreTaskId is the
 * shared guard: -1 means no query is running, so a start that overlaps a running query only logs.
 * The inner QueryScoreListener writes a successful balance into both the application's user info
 * and the TextView, and clears the id on success or error. onDestroy cancels any query still
 * pending.
 */
package com.cmcc.datiba.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.activity.RewardExchangeActivity;
import com.cmcc.datiba.activity.RewardExpenditureDetailActivity;
import com.cmcc.datiba.activity.WebViewActivity;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.utils.SerUrlS;

public class RewardFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = RewardFragment.class.getSimpleName();
	private QueryScoreListener mQueryScoreListener;
	/**
	 * -1 means no query is outstanding; any other value is the id returned by doQueryScoreTask.
	 * The listener puts it back to -1 on an error for task type 38, or on a success with code 0
	 * and a String payload. onDestroy also resets it.
	 */
	private int mQueryScoreTaskId = -1;
	private TextView mTextViewRewardBalance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reward, container, false);
		// initView runs before the query starts, so mTextViewRewardBalance is assigned before any
		// result can be written to it.
		initView(view);
		startQueryScoreTask();
		return view;
	}

	private void initView(View view) {
		//初始化UI控件
		mTextViewRewardBalance = (TextView) view.findViewById(R.id.textView_reward_balance);
		view.findViewById(R.id.layout_reward_exchange).setOnClickListener(this);
		view.findViewById(R.id.layout_reward_earn).setOnClickListener(this);
		view.findViewById(R.id.layout_reward_expenditure_record).setOnClickListener(this);
		view.findViewById(R.id.layout_reward).setOnClickListener(this);
		
		initExchangeDetailFragment();
	}

	private void initExchangeDetailFragment() {
		// Uses the host activity's support fragment manager rather than a child manager, so the
		// activity owns this list fragment's transaction.
		FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
		Fragment fragment=new RewardIncomeFragment();
		ft.add(R.id.layout_list_container,fragment,"Reward income");
		ft.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_reward:
			// 页面刷新奖励余额
			startQueryScoreTask();
			break;
		case R.id.layout_reward_exchange:
			//进入兑换详情页
			Intent balanceIntent = new Intent(getActivity(), RewardExchangeActivity.class);
			startActivity(balanceIntent);
			break;
		case R.id.layout_reward_earn:
			//进入赚取中心
			String title = getString(R.string.title_activity_earn_reward);
			// The earn page is a server page opened in WebViewActivity, with the localized title
			// passed along with the URL.
			String url = SerUrlS.SERVER_URL5 + "getIntegralTheWay.jsp";
			Intent intent = WebViewActivity.generateParamIntent(getActivity(), url, title);
			startActivity(intent);
			break;
		case R.id.layout_reward_expenditure_record:
			// 进入支出记录
			startActivity(new Intent(getActivity(), RewardExpenditureDetailActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//刷新奖励余额
		startQueryScoreTask();
	}

	private QueryScoreListener getQueryScoreListener() {
		if (mQueryScoreListener == null) {
			mQueryScoreListener = new QueryScoreListener();
		}
		return mQueryScoreListener;
	}

	private void startQueryScoreTask() {
		// The phone number is read from the application's user info on every call, so the query
		// always uses the user stored at that moment.
		String phoneNum = DaTiBaApplication.getUserInfo().getMobilePhone();
		if (mQueryScoreTaskId == -1) {
			mQueryScoreTaskId = DTBTaskEngine.getInstance().doQueryScoreTask(phoneNum,
					getQueryScoreListener());
			// The analytics start events are recorded only when a task really starts, which keeps
			// them paired with the End events sent from the listener.
			LogTracer.printLogLevelDebug(TAG, "QueryScoreTask start! PhoneNum = " + phoneNum);
			MATrackHelper.onGetRewardBalanceStart(getActivity());
			BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardBalanceStart(getActivity());
		} else {
			LogTracer.printLogLevelDebug(TAG, "QueryScoreTask has already start");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消异步任务
		if (mQueryScoreTaskId != -1) {
			DTBTaskEngine.getInstance().cancelTask(mQueryScoreTaskId);
			mQueryScoreTaskId = -1;
		}
	}
	
	/**
	 * Filters callbacks by task type 38, because the engine interface reports every task type
	 * through the same methods.
	 */
	private class QueryScoreListener implements DTBEngineListener {

		@Override
		public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
			LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
			// 38: 查询奖励余额任务
			if (taskType == 38 && succeedCode == 0) {
				if (extraData instanceof String) {
					// The balance is kept as the raw String from the engine, and the same value is
					// stored in user info and shown in the label unparsed.
					String balance = (String) extraData;
					DaTiBaApplication.getUserInfo().setRewardBalance(balance);
					mTextViewRewardBalance.setText(balance);
					//置空任务
					mQueryScoreTaskId = -1;
					//打点统计
					MATrackHelper.onGetRewardBalanceEnd(getActivity());
					BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardBalanceEnd(getActivity());
					MATrackHelper.onGetRewardBalanceSuccess(getActivity());
					BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardBalanceSuccess(getActivity());
				}
			}
		}

		@Override
		public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
			LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
			// 38: 查询奖励余额任务
			if (taskType == 38){
				//置空任务
				mQueryScoreTaskId = -1;
				//打点统计
				MATrackHelper.onGetRewardBalanceEnd(getActivity());
				BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardBalanceEnd(getActivity());
				MATrackHelper.onGetRewardBalanceFailed(getActivity());
				BaiduDataStatisticsHelper.getInstance(getActivity()).onGetRewardBalanceFailed(getActivity());
			}
		}

		@Override
		public void onDTBEngineInProgress(int taskType, Object extraData) {
			// Progress callbacks are only logged; the balance changes only on success.
			LogTracer.printLogLevelDebug(TAG, "onDTBEngineInProgress");
		}
		
	}

}
