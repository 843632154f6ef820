/*
 * Shows the user's reward balance, hosts the exchange list fragment and, once the phone number is
 * valid and confirmed, submits a reward exchange to DTBTaskEngine. onCreate binds the views and
 * fragment, then starts a score query whose results go to the inner QueryScoreListener. The
 * activity itself is the listener for the exchange task. Each task keeps its id in a field where
 * -1 means idle, which blocks duplicate starts until a callback resets it. A successful exchange
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.cmcc.datiba.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.datiba.bean.RewardExchangeInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.fragment.RewardExchangeListFragment;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;

public class RewardExchangeActivity extends FragmentActivity implements View.OnClickListener, DTBEngineListener{
	private static final String FRAGMENT_TAG_REWARD_EXCHANGE_LIST = "reward_exchange_list";
	private static final String TAG = RewardExchangeActivity.class.getSimpleName();
	
	/**
	 * Holds the engine id of the running score query, or -1 when none runs; QueryScoreListener
	 * puts it back to -1 on its type-38 callbacks.
	 */
	private int mQueryScoreTaskId = -1;
	
	private TextView mTextViewRewardBalance = null;
	private EditText mEditTextPhoneNum = null;
	
	/**
	 * Created lazily by getQueryScoreListener and then reused for later queries.
	 */
	private QueryScoreListener mQueryScoreListener = null;
	
	/**
	 * Set when an exchange starts and dismissed by either exchange callback; it stays null until
	 * the first exchange.
	 */
	private ProgressDialog mProgressDialog = null;
	
	/**
	 * Same -1 idle rule as the query id; both exchange callbacks reset it so the user can submit
	 * again.
	 */
	private int mScoreExchangeTaskId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reward_exchange);
		
		// Must run before the query starts, because the query callback writes into
		// mTextViewRewardBalance.
		findViews();
		
		startQueryScoreTask();
	}

	private void findViews() {
		mTextViewRewardBalance = (TextView)findViewById(R.id.textView_reward_balance);
		// Shows the cached balance from the application's user info until the query returns a
		// fresh value.
		mTextViewRewardBalance.setText(DaTiBaApplication.getUserInfo().getRewardBalance());
		
		TextView tvTitle = (TextView)findViewById(R.id.text_view_title_bar);
		tvTitle.setText(R.string.reward_change);
		
		mEditTextPhoneNum = (EditText)findViewById(R.id.editText_mobile_phone);
		
		View btnBack = this.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = new RewardExchangeListFragment();
		ft.add(R.id.frameLayout_container, fragment, FRAGMENT_TAG_REWARD_EXCHANGE_LIST);
		ft.commit();
	}
	
	/**
	 * Does nothing but log when an exchange is already pending. Otherwise it shows a blocking
	 * progress dialog, passes the user id, phone, product id and a fixed "1" to the engine with
	 * this activity as listener, and reports the start to both analytics helpers.
	 */
	private void startScoreExchangeTask(String phoneNum, String productId){
		if(mScoreExchangeTaskId == -1){
			String uid = DaTiBaApplication.getUserInfo().getUserId();
			mProgressDialog = DialogManager.showProgressDialog(this, R.string.dialog_progress_processing_wait_please);
			mScoreExchangeTaskId = DTBTaskEngine.getInstance().doScoreExchangeTask(uid, phoneNum, productId,"1", this);
			LogTracer.printLogLevelDebug(TAG, "Score exchange task start!");
			
			MATrackHelper.onRewardExchangeStart(this);
			BaiduDataStatisticsHelper.getInstance(this).onRewardExchangeStart(this);
		} else {
			LogTracer.printLogLevelDebug(TAG, "Score exchange task has already started!");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:{
				//返回按钮
			    finish();
				break;
			}
			
			default:
				break;
			}
	}

	/**
	 * Public entry that takes the chosen RewardExchangeInfo and validates the typed number with
	 * CommonUtils.isMobileNO. An invalid or empty number only shows a toast, and nothing is sent.
	 */
	public void doCommitChange(RewardExchangeInfo info) {
		String phoneNum = mEditTextPhoneNum.getText().toString();
		if (CommonUtils.isMobileNO(phoneNum) == true) {
			showConfirmDialog(phoneNum, info);
		} else {
			SystemInfo.Toast(this, R.string.activity_reward_change_phone_number_error);
		}
	}

	/**
	 * The confirm text comes from formatting the dialog_confirm_exchange string with
	 * info.getInfo(). Only OK starts the exchange. Cancel and the back key just close the dialog,
	 * and a touch outside it is ignored.
	 */
	private void showConfirmDialog(String phoneNum, final RewardExchangeInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title_confirm_exchange);
		String msg = getString(R.string.dialog_confirm_exchange);
		msg = String.format(msg, info.getInfo());
		builder.setMessage(msg);
		
		// The parameter is copied into a final local so the anonymous OK listener can capture it.
		final String finalPhoneNum = phoneNum;
		
		builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startScoreExchangeTask(finalPhoneNum, info.getId());
			}
		});
		
		builder.setNegativeButton(R.string.dialog_button_cancel, null);
		
		AlertDialog dialog = builder.create();
		
		dialog.setCancelable(true);
		
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.show();
	}

	/**
	 * Only task types 40 and 38 are handled. The type-38 branch updates the stored and shown
	 * balance like QueryScoreListener does, but it leaves mQueryScoreTaskId untouched.
	 */
	@Override
	public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
		LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed!");
		if (40 == taskType) {
			SystemInfo.Toast(this, R.string.activity_reward_change_success);
			mScoreExchangeTaskId = -1;
			dismissProgressDialog();
			
			MATrackHelper.onRewardExchangeSuccess(this);
			BaiduDataStatisticsHelper.getInstance(this).onRewardExchangeSuccess(this);
			
			MATrackHelper.onRewardExchangeEnd(this);
			BaiduDataStatisticsHelper.getInstance(this).onRewardExchangeEnd(this);
			
			// Setting the result before finish lets the launching screen see RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}else if(taskType == 38 && succeedCode == 0){
			if(extraData instanceof String){
				String balance = (String) extraData;
				DaTiBaApplication.getUserInfo().setRewardBalance(balance);
				mTextViewRewardBalance.setText(balance);
			}
		}
	}

	/**
	 * For type 40 it shows the server's errorMsg, or the generic failure string when errorMsg is
	 * null or empty. It logs the failure and then the end to analytics, in that order. Errors of
	 * other types are ignored.
	 */
	@Override
	public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
		LogTracer.printLogLevelDebug(TAG, "Score exchange task onDTBEngineError!");
		if (40 == taskType) {
			dismissProgressDialog();
			mScoreExchangeTaskId = -1;
			if (TextUtils.isEmpty(errorMsg) == true) {
				SystemInfo.Toast(this, R.string.activity_reward_change_failed);
			} else {
				SystemInfo.Toast(this, errorMsg);
			}
			
			MATrackHelper.onRewardExchangeFailed(this, errorMsg);
			BaiduDataStatisticsHelper.getInstance(this).onRewardExchangeFailed(this, errorMsg);
			
			MATrackHelper.onRewardExchangeEnd(this);
			BaiduDataStatisticsHelper.getInstance(this).onRewardExchangeEnd(this);
		}
		
	}

	@Override
	public void onDTBEngineInProgress(int taskType, Object extraData) {
		
	}
	
	private void dismissProgressDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}
	
	private QueryScoreListener getQueryScoreListener(){
		if(mQueryScoreListener == null){
			mQueryScoreListener = new QueryScoreListener();
		}
		return mQueryScoreListener;
	}
	
	/**
	 * The query uses the mobile phone stored in user info, not the number typed into the edit
	 * field.
	 */
	private void startQueryScoreTask(){
		String phoneNum = DaTiBaApplication.getUserInfo().getMobilePhone();
		if(mQueryScoreTaskId == -1){
			mQueryScoreTaskId = DTBTaskEngine.getInstance().doQueryScoreTask(phoneNum, getQueryScoreListener());
			LogTracer.printLogLevelDebug(TAG, "QueryScoreTask start! PhoneNum = " + phoneNum);
		}else{
			LogTracer.printLogLevelDebug(TAG, "QueryScoreTask has already start");
		}
		
	}
	
	/**
	 * Keeps score-query results apart from the activity's own callbacks. A type-38 success with
	 * code 0 and a String payload stores and shows the balance and frees the query id, and a
	 * type-38 error frees the id.
	 */
	private class QueryScoreListener implements DTBEngineListener{

		@Override
		public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
			LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
			if(taskType == 38 && succeedCode == 0){
				if(extraData instanceof String){
					String balance = (String)extraData;
					DaTiBaApplication.getUserInfo().setRewardBalance(balance);
					mTextViewRewardBalance.setText(balance);
					mQueryScoreTaskId = -1;
				}
				
			}
		}

		@Override
		public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
			LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
			if(taskType == 38){
				mQueryScoreTaskId = -1;
			}
		}

		@Override
		public void onDTBEngineInProgress(int taskType, Object extraData) {
			LogTracer.printLogLevelDebug(TAG, "onDTBEngineInProgress");
		}
		
	}
	
	
}
