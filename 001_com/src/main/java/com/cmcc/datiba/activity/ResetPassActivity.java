/*
 * Lets the user change their password. resetPwd validates the old, new and confirmation fields,
 * then the inner ResetPassTask sends the change on a background thread with
 * HttpUtils_Clint.resetPass and reads the JSON reply in onPostExecute. Focus listeners move the
 * hints so the focused field shows none, and text watchers show the clear icon only for the field
 * being edited. Clicks and request stages are reported to both MATrackHelper and
 * BaiduDataStatisticsHelper. As a non-static inner class, the task reaches the activity's
 * mProgressDialog and mTextViewError directly.
 */
package com.cmcc.datiba.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.example.datiba.servey.R;
import com.example.datiba.tools.HttpUtils_Clint;
import com.example.datiba.tools.NetType;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.utils.SerUrlS;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassActivity extends BaseActivity implements OnClickListener {

	private EditText mEditTextOldPwd;
	private EditText mEditTextNewPwd;
	private EditText mEditTextConfirmPwd;

	private ImageView mImageViewClearOldPwd;
	private ImageView mImageViewClearNewPwd;
	private ImageView mImageViewClearConfirmPwd;

	private TextView mTextViewError;
	
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_password);
		initView();
	}

	private void initView() {

		mEditTextOldPwd = (EditText) findViewById(R.id.reset_old_pass);

		mEditTextNewPwd = (EditText) findViewById(R.id.reset_new_pass);

		mEditTextConfirmPwd = (EditText) findViewById(R.id.reset_aggain_pass);

		mImageViewClearOldPwd = (ImageView) findViewById(R.id.old_pass_clear);
		mImageViewClearNewPwd = (ImageView) findViewById(R.id.new_pass_clear);
		mImageViewClearConfirmPwd = (ImageView) findViewById(R.id.aggain_pass_clear);

		mImageViewClearOldPwd.setOnClickListener(this);
		mImageViewClearNewPwd.setOnClickListener(this);
		mImageViewClearConfirmPwd.setOnClickListener(this);

		findViewById(R.id.reset_commit).setOnClickListener(this);

		mTextViewError = (TextView) findViewById(R.id.resetpass_error);

		View backButton = findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.text_view_title_bar))
				.setText(R.string.change_password);

		// On focus, each field clears its own hint and restores the other two, so only the
		// unfocused fields show a hint.
		mEditTextOldPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEditTextOldPwd.setHint("");
					mEditTextNewPwd.setHint("请输入新密码");
					mEditTextConfirmPwd.setHint("请确认新密码");
				}

			}
		});

		mEditTextOldPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing in one field shows its clear icon and hides the other two; emptying it
				// hides its own icon but does not bring the others back.
				if (s != null && s.length() > 0) {
					mImageViewClearOldPwd.setVisibility(View.VISIBLE);
					mImageViewClearNewPwd.setVisibility(View.GONE);
					mImageViewClearConfirmPwd.setVisibility(View.GONE);
				} else {
					mImageViewClearOldPwd.setVisibility(View.GONE);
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

		mEditTextNewPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEditTextOldPwd.setHint("请输入旧密码");
					mEditTextNewPwd.setHint("");
					mEditTextConfirmPwd.setHint("请确认新密码");
				}

			}
		});

		mEditTextNewPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() > 0) {
					mImageViewClearNewPwd.setVisibility(View.VISIBLE);
					mImageViewClearOldPwd.setVisibility(View.GONE);
					mImageViewClearConfirmPwd.setVisibility(View.GONE);
				} else {
					mImageViewClearNewPwd.setVisibility(View.GONE);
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

		mEditTextConfirmPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEditTextOldPwd.setHint("请输入旧密码");
					mEditTextNewPwd.setHint("请输入新密码");
					mEditTextConfirmPwd.setHint("");
				}

			}
		});

		mEditTextConfirmPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() > 0) {
					mImageViewClearConfirmPwd.setVisibility(View.VISIBLE);
					mImageViewClearOldPwd.setVisibility(View.GONE);
					mImageViewClearNewPwd.setVisibility(View.GONE);
				} else {
					mImageViewClearConfirmPwd.setVisibility(View.GONE);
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
		case R.id.old_pass_clear:
			mEditTextOldPwd.setText("");
			break;
		case R.id.new_pass_clear:
			mEditTextNewPwd.setText("");
			break;
		case R.id.aggain_pass_clear:
			mEditTextConfirmPwd.setText("");
			break;
		case R.id.reset_commit:
			// The click events are recorded after resetPwd returns, whether validation passed or
			// not.
			resetPwd();
			MATrackHelper.onEventChangePasswordClickTime(ResetPassActivity.this);
			BaiduDataStatisticsHelper.getInstance(this).onEventChangePasswordClickTime(ResetPassActivity.this);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void resetPwd() {

		String old_pass = mEditTextOldPwd.getText().toString();
		String new_pass = mEditTextNewPwd.getText().toString();
		String confirm_pass = mEditTextConfirmPwd.getText().toString();

		// The checks run in order and only the first failure is shown; the new password must be 6
		// to 50 characters, so "abc12" (5) fails and "abc123" (6) moves on to the match check.
		if (old_pass.equals("")) {
			mTextViewError.setText("原密码不能为空");
		} else if (new_pass.equals("")) {
			mTextViewError.setText("新密码不能为空");
		} else if (confirm_pass.equals("")) {
			mTextViewError.setText("确认密码不能为空");
		} else if (new_pass.length() < 6) {
			mTextViewError.setText("新密码长度不能小于六位");
		} else if (new_pass.length() > 50) {
			mTextViewError.setText("新密码长度过长");
		} else if (!new_pass.equals(confirm_pass)) {
			mTextViewError.setText("两次输入密码不一致，请重新输入");
		} else if (SerUrlS.hasChinase(new_pass)) {
			mTextViewError.setText("新密码不能有特殊字符");
		}else {
			// Clears any earlier error before the request is sent.
			mTextViewError.setText("");
			NetType netType = SystemInfo.getNetType(ResetPassActivity.this);
			String url = SystemInfo.getServerUrl(ResetPassActivity.this);
			String user_id = AppSettingManager.readUserId(ResetPassActivity.this);
			// confirm_pass is passed as the new password, and the check above guarantees it equals
			// new_pass; the user id is read from AppSettingManager rather than from any cached
			// user object.
			new ResetPassTask(ResetPassActivity.this, netType, url, old_pass,
					confirm_pass, user_id).execute();
		}
	}
	
	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Each valid submit creates a new task. results holds the decoded server reply, and
	 * mIsHasTimeout is set if the request step fails.
	 */
	class ResetPassTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		private NetType netType;
		private String strUrl;
		private String oldpass;
		private String newpass;
		private String uid;
		private String results;
		/**
		 * Set by any exception in doInBackground, not only by timeouts; onPostExecute then shows
		 * the timeout toast and skips parsing.
		 */
		private boolean mIsHasTimeout;

		public ResetPassTask(Context context, NetType netType, String strUrl,
				String oldpass, String newpass, String uid) {
			this.context = context;
			this.netType = netType;
			this.strUrl = strUrl;
			this.oldpass = oldpass;
			this.newpass = newpass;
			this.uid = uid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Without a connection only a toast is shown and no dialog is created, but execution
			// still goes on to doInBackground.
			if(SerUrlS.isNetworkConnected(context)){
				mProgressDialog = DialogManager.showProgressDialog(ResetPassActivity.this, R.string.dialog_progress_processing_wait_please);
			}else{
				Toast.makeText(context, R.string.network_connect_failed, Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The request-time and start events are logged on the background thread before the
				// call is made.
				MATrackHelper.onEventChangePasswordReuqestTime(ResetPassActivity.this);
				BaiduDataStatisticsHelper.getInstance(ResetPassActivity.this).onEventChangePasswordReuqestTime(ResetPassActivity.this);
				MATrackHelper.onChangePasswordStart(ResetPassActivity.this);
				BaiduDataStatisticsHelper.getInstance(ResetPassActivity.this).onChangePasswordStart(ResetPassActivity.this);
				results = HttpUtils_Clint.resetPass(netType, strUrl, oldpass,
						newpass, uid);
				// The reply's chars are turned back into bytes with ISO-8859-1 and read again as
				// UTF-8, which restores text whose UTF-8 bytes had been read as one char per byte.
				// A null reply makes getBytes throw, and the catch below then sets the flag.
				results = new String(results.getBytes("ISO-8859-1"), "utf-8");
			} catch (Exception e) {
				mIsHasTimeout = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any outcome is inspected; dismissProgressDialog
			// checks for null because onPreExecute creates no dialog when offline.
			dismissProgressDialog();
			if (mIsHasTimeout) {
				Toast.makeText(context, R.string.network_connect_timeout,
						Toast.LENGTH_LONG).show();
				return;
			}
			// An empty JSON object as the reply counts as a failure without any parsing.
			if (results.equals("{}")) {
				mTextViewError.setText("修改失败");
			} else {

				try {
					// The end event is logged for every reply other than "{}", before it is
					// parsed.
					MATrackHelper.onChangePasswordEnd(ResetPassActivity.this);
					BaiduDataStatisticsHelper.getInstance(ResetPassActivity.this).onChangePasswordEnd(ResetPassActivity.this);
					JSONObject jsonObject = new JSONObject(results);
					// optString gives "" when "result" is missing, which falls into the generic
					// failure branch; "1" toasts success and finishes, and "-2" reports a wrong
					// old password.
					String rs = jsonObject.optString("result");
					if (rs.equals("1")) {
						SystemInfo.Toast(context, "修改成功");
						MATrackHelper.onEventChangePasswordSuccess(ResetPassActivity.this);
						BaiduDataStatisticsHelper.getInstance(ResetPassActivity.this).onEventChangePasswordSuccess(ResetPassActivity.this);
						finish();
					} else if (rs.equals("-2")) {
						mTextViewError.setText("原密码错误");
						MATrackHelper.onEventOldPasswordError(ResetPassActivity.this);
						BaiduDataStatisticsHelper.getInstance(ResetPassActivity.this).onEventOldPasswordError(ResetPassActivity.this);
					} else {
						mTextViewError.setText("修改失败");
						MATrackHelper.onEventChangePasswordOtherError(ResetPassActivity.this);
						BaiduDataStatisticsHelper.getInstance(ResetPassActivity.this).onEventChangePasswordOtherError(ResetPassActivity.this);
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON only prints the stack trace, so the user sees
					// no message.
					e.printStackTrace();
				}
			}
		}
	}

}
