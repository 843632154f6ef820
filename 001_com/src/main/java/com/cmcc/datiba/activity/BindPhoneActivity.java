/*
 * Lets the signed-in user bind a phone number. The user first asks VerifyCodeHelper for a
 * verification code, then submits the number and code; onClick checks them with checkIsPass and
 * passes them to startBindPhoneTask. DTBTaskEngine runs the bind request and reports back through
 * the onDTBEngine callbacks of this listener. mBindPhoneTaskId is shared by the start method and
 * the callbacks: it is -1 while no bind request is pending, so a second submit is ignored until a
 * callback clears it.
 */
package com.cmcc.datiba.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.datiba.utils.VerifyCodeHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, DTBEngineListener {

	private static final String TAG = BindPhoneActivity.class.getSimpleName();

	private EditText mEditTextPhoneNum;

	private TextView mVerifyCodeButton;

	private EditText mEditTextVerifyCode;

	private VerifyCodeHelper mVerifyCodeHelper;

	private ProgressDialog mProgressDialog;

	/**
	 * Id the engine returns for the pending bind request, or -1 when none is pending;
	 * startBindPhoneTask only sends a request while it is -1.
	 */
	private int mBindPhoneTaskId = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind_phone);
		findViews();
		
	}
	
	private void findViews(){
		findViewById(R.id.btn_submit).setOnClickListener(this);
		mVerifyCodeButton = (TextView) findViewById(R.id.btn_get_verify_code);
		mVerifyCodeButton.setOnClickListener(this);
		mEditTextVerifyCode = (EditText) findViewById(R.id.editText_verify_code);
		
		TextView titleTextView = (TextView) findViewById(R.id.text_view_title_bar);
		titleTextView.setText(R.string.phone_bind);
		
		mEditTextPhoneNum = (EditText) findViewById(R.id.editText_phone_number);
		ImageView viewBack = (ImageView)findViewById(R.id.btn_back);
		viewBack.setVisibility(View.VISIBLE);
		viewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BindPhoneActivity.this.finish();				
			}
		});
	}
	
	/**
	 * Checks run in order and stop at the first failure, which is the only one toasted: an empty
	 * number, a number rejected by CommonUtils.isMobileNO, then an empty verification code.
	 * Returns true only when all three pass.
	 */
	private boolean checkIsPass() {
		boolean result = false;

		if (mEditTextPhoneNum.getText().length() <= 0) {
			SystemInfo.Toast(this, R.string.phone_number_is_empty);
		} else if (!CommonUtils.isMobileNO((mEditTextPhoneNum.getText().toString())) ) {
			SystemInfo.Toast(this, R.string.phone_number_is_incorrect);
		} else if (TextUtils.isEmpty(mEditTextVerifyCode.getText().toString())){
			SystemInfo.Toast(this, R.string.verify_code_is_empty);
		} else {
			result = true;
		}

		return result;
	}
	
	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	public void onDTBEngineSucceed(int taskType, int succeedCode, Object obj) {

		LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");

		// 18: bind phone task, 0: bind succeeded
		if (taskType == 18) {
			// Only success code 0 closes the screen; for any other code the task id below is still
			// cleared, so the user can submit again.
			if (succeedCode == 0) {
				SystemInfo.Toast(this, R.string.bind_phone_number_success);
				dismissProgressDialog();
				finish();
			}

            mBindPhoneTaskId = -1;
		}

	}

	@Override
	public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {

		LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");

		// 117: web api error, 3: connection failed
		if (taskType == 18) {
			// Error 117 shows the server's message when one is given, else a generic failure text;
			// codes other than 117 and 3 show no toast, but the dialog is still dismissed and the
			// id cleared.
			if (errorCode == 117) {
				if (TextUtils.isEmpty(errorMsg)) {
					SystemInfo.Toast(this, R.string.bind_phone_number_failed);
				} else {
					SystemInfo.Toast(this, errorMsg);
				}
			} else if (errorCode == 3) {
				SystemInfo.Toast(this, R.string.check_network_please);
			}

			dismissProgressDialog();
            mBindPhoneTaskId = -1;
		}

	}

	@Override
	public void onDTBEngineInProgress(int taskType, Object obj) {

		LogTracer.printLogLevelDebug(TAG, "onDTBEngineInProgress");

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the helper's running count when the screen is destroyed; the helper exists only
		// if a code was requested.
		if (mVerifyCodeHelper != null) {
			mVerifyCodeHelper.cancelCount();
			mVerifyCodeHelper = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_verify_code:
			String phoneNumber = mEditTextPhoneNum.getText().toString();
			// The helper is created on the first code request and reused for later taps, so all
			// requests go through one instance.
			if(mVerifyCodeHelper == null){
				mVerifyCodeHelper = new VerifyCodeHelper(BindPhoneActivity.this, mVerifyCodeButton, 3);
			}
			mVerifyCodeHelper.startGetVerifyCodeTask(phoneNumber);
			break;
		case R.id.btn_submit:
			String phoneNum = mEditTextPhoneNum.getText().toString();
			// getUserInfo never returns null; if no user is stored it creates an empty UserInfo,
			// so userId may come from a blank record.
			String userId = DaTiBaApplication.getUserInfo().getUserId();
			if (checkIsPass()) {
				String verifyCode = mEditTextVerifyCode.getText().toString();
				startBindPhoneTask(phoneNum, verifyCode, userId);
			}
			break;
		}
	}
	
	private void startBindPhoneTask(final String phoneNum, final String verifyCode,
			final String userId) {

		// Guards against double submission: while a request is pending, submit taps do nothing and
		// no second dialog opens. Either callback dismisses the dialog.
		if (mBindPhoneTaskId == -1) {
			mBindPhoneTaskId = DTBTaskEngine.getInstance()
					.doBindPhoneNumberTask(phoneNum, verifyCode, userId, this);
			
			LogTracer.printLogLevelDebug(TAG, "startBindPhoneTask!");
			mProgressDialog = DialogManager.showProgressDialog(this, R.string.dialog_progress_processing_wait_please);
		}
	}

}
