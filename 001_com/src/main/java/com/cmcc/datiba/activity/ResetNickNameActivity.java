/*
 * Lets the signed-in user change their display name and save it to the server through
 * DTBTaskEngine, with results coming back through the DTBEngineListener callbacks. initView fills
 * the field from the UserInfo held by DaTiBaApplication. resetName validates the input, copies
 * every other profile field unchanged from that UserInfo, and startSetUserInfoTask starts the
 * save, with mSetUserInfoTaskId preventing a second start. A type 10 success clears the id and
 * starts an account-info refresh. A type 9 callback, whether success or error, closes the dialog
 * and finishes with RESULT_OK.
 */
package com.cmcc.datiba.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.datiba.bean.UserInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.utils.SerUrlS;

public class ResetNickNameActivity extends BaseActivity implements
		OnClickListener, DTBEngineListener {
	private static final String TAG = ResetNickNameActivity.class
			.getSimpleName();

	private EditText mEditTextUserName;
	private ImageView mImageViewClear;
	private TextView mTextViewErrorMsg;
	
	private ProgressDialog mProgressDialog;

	/**
	 * Id of the pending save task, or -1 when none is pending; startSetUserInfoTask only starts a
	 * task while it is -1, and the type 10 callbacks set it back to -1.
	 */
	private int mSetUserInfoTaskId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_nickname);

		initView();
	}

	private void initView() {
		View buttonBack = findViewById(R.id.btn_back);
		View commitButton = findViewById(R.id.button_commit);
		commitButton.setOnClickListener(this);
		mEditTextUserName = (EditText) findViewById(R.id.editText_nickName);
		mImageViewClear = (ImageView) findViewById(R.id.imageView_clear);
		mTextViewErrorMsg = (TextView) findViewById(R.id.textView_errorMsg);
		((TextView) findViewById(R.id.text_view_title_bar))
				.setText(R.string.activity_reset_name);

		buttonBack.setOnClickListener(this);
		buttonBack.setVisibility(View.VISIBLE);
		mImageViewClear.setOnClickListener(this);

		// This runs before the watcher below is attached, so the prefilled name does not change
		// the clear icon's visibility.
		mEditTextUserName.setText(DaTiBaApplication.getUserInfo()
				.getUserName());

		mEditTextUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the clear icon only while the field has text; tapping the icon empties the
				// field, which fires this again with length 0 and hides it.
				if (s != null && s.length() > 0) {
					mImageViewClear.setVisibility(View.VISIBLE);
				} else {
					mImageViewClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_clear:
			mEditTextUserName.setText("");
			break;
		case R.id.button_commit:
			resetName();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void resetName() {

		// The checks run in order and only the first failing one sets the message; the length
		// limit rejects 12 or more characters, so "abcdefghijkl" (12) fails and an 11-character
		// name passes on to the next check.
		if (mEditTextUserName.getText().toString().equals("")) {
			mTextViewErrorMsg.setText("用户名不能为空");
		} else if (mEditTextUserName.getText().toString().length() >= 12) {
			mTextViewErrorMsg.setText("用户名过长，请重新输入");
		} else if(!SerUrlS.hasCrossScriptRisk(mEditTextUserName.getText().toString())){
			mTextViewErrorMsg.setText("用户不能有特殊字符");
		}else {
			// All fields except the name come unchanged from the cached UserInfo, so the request
			// resends the current profile with only the name replaced; the province and city ids
			// are turned into strings.
			UserInfo userInfo = DaTiBaApplication.getUserInfo();
			
			String uid = userInfo.getUserId();
			String uname = mEditTextUserName.getText().toString();
			String pid = String.valueOf(userInfo.getProvinceId());
			String province = userInfo.getProvince();
			String cityId = String.valueOf( userInfo.getCityId());
			String city = userInfo.getCity();
			String email = userInfo.getEmail();
			String utype = userInfo.getUserType();
			String uImagName = userInfo.getImageName();
			startSetUserInfoTask( uid, uname,  pid,  province,  cityId,  city, email,  utype,  uImagName);
		}

	}
	
	private void startSetUserInfoTask(String uid, String uname, String pid, String province, String cityId, String city, String email, String utype, String uImagName) {

		// A second tap while a save is pending is ignored because the id is no longer -1.
		if (mSetUserInfoTaskId == -1) {
			mProgressDialog = DialogManager.showProgressDialog(this,
					R.string.dialog_progress_uploading_wait_please);
			mSetUserInfoTaskId = DTBTaskEngine.getInstance().doSetUserInfoTask(
					 uid,  uname,  pid,  province,  cityId,  city,  email,  utype,  uImagName,
					this);
			LogTracer.printLogLevelDebug(TAG, "SetUserInfoTask started!");
		}
	}
	
	/**
	 * Does nothing until startSetUserInfoTask has created a dialog.
	 */
	private void dismissDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onDTBEngineSucceed(int taskType, int succeedCode,
			Object extraData) {
		switch (taskType) {
		case 9:
			dismissDialog();
			setResult(RESULT_OK);
			finish();
			break;
		case 10:
			// user info saved, refresh the account info
			mSetUserInfoTaskId = -1;
			UserInfo userInfo = DaTiBaApplication.getUserInfo();
			
			String uid = userInfo.getUserId();
			String userType = userInfo.getUserType();
			// This activity is passed as the listener, so the outcome of this request arrives
			// through these same callbacks.
			DTBTaskEngine.getInstance().doGetAccountInfoTask(uid, userType, ResetNickNameActivity.this);
			SystemInfo.Toast(ResetNickNameActivity.this, R.string.toast_set_user_info_success);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDTBEngineInProgress(int taskType, Object extraData) {
	}

	@Override
	public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
		switch (taskType) {
		case 10:
			// On failure the id is cleared and the dialog dismissed, but the screen stays open so
			// the user can submit again.
			mSetUserInfoTaskId = -1;
			dismissDialog();
			SystemInfo.Toast(ResetNickNameActivity.this, R.string.toast_set_user_info_failed);
			
			break;
		case 9:
			// Type 9 is handled exactly as on success, so the activity finishes with RESULT_OK in
			// both cases.
			dismissDialog();
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
