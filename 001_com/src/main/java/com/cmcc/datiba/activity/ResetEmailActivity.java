/*
 * Lets the user change the account email. initView pre-fills the field from stored preferences and
 * toggles the clear icon as text changes. Commit runs resetEmail's checks and then one
 * profile-update task through DTBTaskEngine. The task resends every other profile field unchanged,
 * and ResetEmailListener reports the outcome. mResetEmailTaskId is shared between the start and
 * the callbacks, so only one update runs at a time.
 */
package com.cmcc.datiba.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.datiba.bean.UserInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.HttpUtils_Clint;

/**
 * @Description 修改邮箱页面
 * @Package com.cmcc.datiba.activity
 * @Title: ResetEmailActivity.java 
 */
public class ResetEmailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 邮箱输入控件
	 */
	private EditText mEditTextEmail;
	private TextView mTextViewErrorMsg;
	/**
	 * 清除输入框控件
	 */
	private ImageView mImageViewClear;
	private ProgressDialog mProgressDialog;
	/**
	 * 任务标识编号
	 */
	private int mResetEmailTaskId = -1;
	/**
	 * 网络响应内部类
	 */
	private DTBEngineListener mResetEmailListener;
	/**重置邮箱**/
	private String mEmail;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_email);
		initView();
	}

   /**
	* @Title: initView
	* @Description: 界面初始化数据
	* @return void 返回类型
	*/
	private void initView() {
		View backArrow = findViewById(R.id.btn_back);
		backArrow.setVisibility(View.VISIBLE);
		TextView title_back = (TextView)findViewById(R.id.text_view_title_bar);
		title_back.setText(R.string.activity_reset_email);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		mEditTextEmail = ((EditText) findViewById(R.id.editText_email));
		mImageViewClear = ((ImageView) findViewById(R.id.image_clear));
		mTextViewErrorMsg = (TextView) findViewById(R.id.textView_error_msg);
		backArrow.setOnClickListener(this);
		
		mImageViewClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditTextEmail.setText("");
			}
		});
		// A stored "null" or a quoted "null" shows as an empty field; a missing key reads as "".
		String email = DaTiBaApplication.preference.getString("acc_email",
				"");
		String em="\"null\"";
		if (email.equals("null")||email.equals(em)) {
			mEditTextEmail.setText("");
		} else {
			mEditTextEmail.setText(email);
		}
		mEditTextEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while the field holds text.
				if (s != null && s.length() > 0) {
					mImageViewClear.setVisibility(View.VISIBLE);
				} else {
					mImageViewClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}


	 /** (非 Javadoc)
	 * @Title: onClick
	 * @Description: 点击事件处理
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_clear:
			mEditTextEmail.setText("");
			break;
		case R.id.btn_commit:
			resetEmail();
			break;

		case R.id.btn_back:
			finish();
			break;
		}

	}

	/**
	 * @Title: resetEmail
	 * @Description: 判断邮箱输入合法值
	 * @return void 返回类型
	 */ 
	private void resetEmail() {
		// The checks run in this order: empty, then format, then length. A 30-character address is
		// rejected and a 29-character one passes.
		if (mEditTextEmail.getText().toString().equals("")) {
			mTextViewErrorMsg.setText("邮箱不能为空");
		} else if (!HttpUtils_Clint.isEmail(mEditTextEmail.getText().toString())) {
			mTextViewErrorMsg.setText("请输入正确邮箱！");
		} else if (mEditTextEmail.getText().toString().length()>=30) {
			mTextViewErrorMsg.setText("邮箱过长，请重新输入");
		}else {
			startResetEmailTask(mEditTextEmail.getText().toString());
		}
	}

	    /**
		 * @Title: startResetEmailTask
		 * @Description: 请求输入合法邮箱任务
		 * @param email  邮箱地址
		 */
		private void startResetEmailTask(final String email) {
			// mEmail is kept so the success callback can write it into the user info.
			mEmail = email;
		//任务是否已在进行，不能重复开始任务  
	      if (-1 == mResetEmailTaskId) {
			mProgressDialog = DialogManager.showProgressDialog(this,
					R.string.dialog_progress_processing_wait_please);

			// Each other profile field comes unchanged from the current user info; only the email
			// is new.
			UserInfo info = DaTiBaApplication.getUserInfo();
			String uid = info.getUserId();
			String pid = String.valueOf(info.getProvinceId());
			String province = info.getProvince();
			String cityId = String.valueOf(info.getCityId());
			String city = info.getCity();
			String uname = info.getUserName();
			String utype = info.getUserType();
			String uImageName = info.getImageName();

			mResetEmailTaskId = DTBTaskEngine.getInstance().doSetUserInfoTask(uid, uname, pid, province, cityId, city, email, utype, uImageName, getResetEmailListener());
		} else {
			LogTracer.printLogLevelDebug(TAG, "startResetEmailTask, task has already started!");
		}
	}

	/**
	 * @Title: getResetEmailListener
	 * @Description: 初始化任务线程Listener
	 * @return: DTBEngineListener
	 */
	private DTBEngineListener getResetEmailListener() {
		// One listener instance is created lazily and reused by every task.
		if (null == mResetEmailListener) {
			mResetEmailListener = new ResetEmailListener();
		}
		return mResetEmailListener;
	}

	private class ResetEmailListener implements DTBEngineListener {
		@Override
		public void onDTBEngineSucceed(int taskType, int succeedCode,
				Object extraData) {
			LogTracer.printLogLevelDebug(TAG
					, "ResetEmailListener, onDTBEngineSucceed");
			// Only type 10 with code 0 confirms the change and stores mEmail. Any success callback
			// still closes the screen with RESULT_OK.
			if (10 == taskType) {
				if (succeedCode == 0) {
					// A duration of 1 is the value of Toast.LENGTH_LONG.
					Toast.makeText(ResetEmailActivity.this, R.string.toast_change_email_success, 1).show();
					//将修改后的邮箱地址保存
					DaTiBaApplication.getUserInfo().setEmail(mEmail);
				}
			}
			mResetEmailTaskId = -1;
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onDTBEngineError(int taskType, int errorCode,
				String errorMsg) {
			LogTracer.printLogLevelDebug(TAG,
					"ResetEmailListener, onDTBEngineError");
			// On error the screen stays open, and resetting the id allows another commit.
			mResetEmailTaskId = -1;
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			Toast.makeText(ResetEmailActivity.this, R.string.toast_change_email_failed, 1).show();
		}

		@Override
		public void onDTBEngineInProgress(int taskType, Object extraData) {
		}
	}
}
