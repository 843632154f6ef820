/*
 * Collects free-text feedback and sends it to the server with the user id, app version name,
 * device model, OS release and device id. The submit button validates the text, then starts
 * FeedBackTask, which posts in the background through HttpUtils_Clint and reports the outcome on
 * the UI thread in onPostExecute. Both the button and the task log events with MATrackHelper and
 * BaiduDataStatisticsHelper at each stage. The task and the activity share mIsHasTimeout and the
 * error TextView.
 */
package com.cmcc.datiba.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.HttpUtils_Clint;
import com.example.datiba.tools.NetType;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.utils.SerUrlS;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

	private EditText feedbackInfo;
	private TextView mTextViewFeedbackError;
	TelephonyManager tm = null;
	/**
	 * Set by the background task on any exception; onPostExecute clears it, shows the timeout
	 * toast and skips parsing.
	 */
	private boolean mIsHasTimeout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);

		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		feedbackInfo = (EditText) findViewById(R.id.feedbackInfo);
		TextView titleTextView = (TextView) findViewById(R.id.text_view_title_bar);
		titleTextView.setText(R.string.feedback);

		feedbackInfo
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returning true for Enter key events marks them as handled, so they take
						// no further action; other editor actions fall through.
						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							return true;
						}
						return false;
					}
				});
		feedbackInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Clears the hint on first focus; it is not restored when focus leaves.
					feedbackInfo.setHint("");
				}
			}
		});
		

		ImageView feedback_back = (ImageView) findViewById(R.id.btn_back);
		feedback_back.setVisibility(View.VISIBLE);
		feedback_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});

		mTextViewFeedbackError = (TextView) findViewById(R.id.feedback_error);
		
		findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					
					/** mobile analysis 用户开始反馈 */
					MATrackHelper.onEventFeedbackClickTime(FeedbackActivity.this);
					
					/**BaiduDataStatistics 用户开始反馈*/
					BaiduDataStatisticsHelper.getInstance(FeedbackActivity.this).onEventFeedbackClickTime(FeedbackActivity.this);
					
					String strUrl = feedbackInfo.getText().toString();
					String uId = AppSettingManager.readUserId(FeedbackActivity.this);
					String content = strUrl;
					String strPassword = uId;
					// Sends only when the trimmed text is non-empty and the raw text is under 400
					// characters: 399 characters pass, and 400 show the too-long message.
					if ((!TextUtils.isEmpty(feedbackInfo.getText().toString().trim())) && content.length() < 400) {
						NetType netType = SystemInfo
								.getNetType(FeedbackActivity.this);
						SystemInfo.getServerUrl(FeedbackActivity.this);
						String systemCode = Build.MODEL;
						String strDeviceIp = Build.VERSION.RELEASE;
						String publish_code = "";
						String imeiCode1 = tm.getDeviceId();
						PackageManager manager = FeedbackActivity.this.getPackageManager();
						try {
							// Looks up this app's versionName by package name; if the lookup
							// fails, the version stays an empty string.
							PackageInfo info = manager.getPackageInfo("com.example.datiba.servey", 0);
							publish_code = info.versionName;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// Arguments in order: an empty URL, the content, the user id, the version,
						// Build.MODEL and Build.VERSION.RELEASE in the phoneCode and systemCode
						// slots, and the device id last.
						new FeedBackTask(FeedbackActivity.this,
								netType, "", content, strPassword, publish_code, systemCode, strDeviceIp, imeiCode1)
								.execute();

					} else {
						// Blank text of 400 or more characters also lands here and shows the
						// too-long message; shorter blank text asks for input.
						if(content.length()>=400){
							mTextViewFeedbackError.setText("输入内容过长，请重新输入。");
						} else {
							mTextViewFeedbackError.setText("请输入反馈意见");
						}
					}
				} catch (Exception e) {
					LogTracer.printException(e);
				}
				

			}
		});
	}

	class FeedBackTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		private NetType netType;
		private String strUrl;
		private String content;
		private String userId;
		private String publish_code;
		private String phoneCode;
		private String systemCode;
		private String imeiCode;
		private String results;

		public FeedBackTask(Context context, NetType netType, String strUrl,
				String content, String strPassword, String publish_code, String phoneCode, String systemCode, 
				String imeiCode) {
			this.context = context;
			this.netType = netType;
			this.strUrl = strUrl;
			this.content = content;
			this.userId = strPassword;
			this.publish_code =  publish_code;
			this.phoneCode = phoneCode;
			this.systemCode = systemCode;
			this.imeiCode = imeiCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only warns: the request is still attempted with no connection, and if it then
			// throws, onPostExecute shows the timeout toast.
			boolean connected = SerUrlS.isNetworkConnected(context);
			if (!connected) {
				Toast.makeText(context,"网络未连接", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				/** mobile analysis 统计用户开始请求服务器反馈 */
				MATrackHelper.onFeedbackStart(FeedbackActivity.this);
				/**BaiduDataStatistics 统计用户开始请求服务器反馈*/
				BaiduDataStatisticsHelper.getInstance(FeedbackActivity.this).onFeedbackStart(FeedbackActivity.this);
				
				/** mobile analysis 用户请求服务器反馈 */
				MATrackHelper.onEventFeedbackReuqestTime(FeedbackActivity.this);
				/**BaiduDataStatistics 用户请求服务器反馈*/
				BaiduDataStatisticsHelper.getInstance(FeedbackActivity.this).onEventFeedbackReuqestTime(FeedbackActivity.this);
				
				results = HttpUtils_Clint.Feedbacknew(netType, "", content, userId, publish_code, phoneCode, systemCode, imeiCode);
				// Takes the response's characters as ISO-8859-1 bytes and decodes those bytes as
				// UTF-8, turning UTF-8 text that was read as Latin-1 back into its characters.
				results = new String(results.getBytes("ISO-8859-1"), "utf-8");
				
			} catch (Exception e) {
				// The timeout toast is shown in onPostExecute on the UI thread.
				mIsHasTimeout = true;
			}
			return null;
		}

		@Override
		protected void
				onPostExecute(Void result) {
			super.onPostExecute(result);
			/** mobile analysis 统计用户结束请求服务器反馈 */
			MATrackHelper.onFeedbackEnd(FeedbackActivity.this);
			/**BaiduDataStatistics 统计用户结束请求服务器反馈*/
			BaiduDataStatisticsHelper.getInstance(FeedbackActivity.this).onFeedbackEnd(FeedbackActivity.this);
			if (mIsHasTimeout) {
				// Reset before returning so a later submission from the same activity is judged
				// afresh.
				mIsHasTimeout = false;
				Toast.makeText(context,"网络请求超时", Toast.LENGTH_LONG).show();
				return;
			}
			
			try {
				// An empty JSON object is a failure. Otherwise a result of "-1" is a failure and
				// any other value counts as success, including a missing result, since optString
				// then returns an empty string.
				if(results.equals("{}")){
					mTextViewFeedbackError.setText("反馈失败，请联系管理员。");
					
					/** mobile analysis 统计用户失败反馈 */
					MATrackHelper.onEventFeedbackFailed(FeedbackActivity.this);
					/**BaiduDataStatistics 统计用户失败反馈*/
					BaiduDataStatisticsHelper.getInstance(FeedbackActivity.this).onEventFeedbackFailed(FeedbackActivity.this);
				}else if (!(new JSONObject(results).optString("result").equals("-1"))) {

					SystemInfo.Toast(FeedbackActivity.this, "反馈成功");
					
					/** mobile analysis 统计用户成功反馈 */
					MATrackHelper.onEventFeedbackSuccess(FeedbackActivity.this);
					/**BaiduDataStatistics 统计用户成功反馈*/
					BaiduDataStatisticsHelper.getInstance(FeedbackActivity.this).onEventFeedbackSuccess(FeedbackActivity.this);
					
					FeedbackActivity.this.finish();
				} else {
					mTextViewFeedbackError.setText("反馈失败，请联系管理员。");
					
					/** mobile analysis 统计用户失败反馈 */
					MATrackHelper.onEventFeedbackFailed(FeedbackActivity.this);
					/**BaiduDataStatistics 统计用户失败反馈*/
					BaiduDataStatisticsHelper.getInstance(FeedbackActivity.this).onEventFeedbackFailed(FeedbackActivity.this);
				}
			} catch (JSONException e) {
				// A body that is not JSON only prints the exception: no message is shown, no
				// analytics event is logged, and the screen stays open.
				e.printStackTrace();
			}
		}
	}
}
