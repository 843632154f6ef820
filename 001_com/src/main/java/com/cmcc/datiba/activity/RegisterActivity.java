/*
 * Runs the sign-up screen: it validates the phone, verification code, password, province, city and
 * optional invitation code, then sends a registration request and, once that succeeds, logs the
 * new account in and returns RESULT_OK. Province entries are fetched when the screen opens, and
 * city entries each time the city field is touched; both are shown in one shared dialog as an
 * expandable list grouped by initial letter. The integer preference "city" (50 for provinces, 100
 * for cities) tells the dialog and the adapter's row click handler which list is being picked. The
 * picked ids travel through the "sheng_id" and "shi_id" preferences to the city request and the
 * registration call. Engine results come back through onDTBEngineSucceed and onDTBEngineError
 * keyed by task type, and the task id fields, -1 when idle, keep each request from being started
 * twice.
 */
package com.cmcc.datiba.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.datiba.bean.UserInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.engine.task.GetShengTask;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.datiba.utils.ImageUtils;
import com.cmcc.datiba.utils.VerifyCodeHelper;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.datiba.utils.encrypt.Base64;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.Combox;
import com.example.datiba.tools.HttpUtils_Clint;
import com.example.datiba.tools.NetType;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.utils.AssortPinyinList;
import com.example.datiba.utils.LanguageComparator_CN;
import com.example.datiba.utils.SerUrlS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
                                                              DTBEngineListener
{

	private static final String TAG = RegisterActivity.class.getSimpleName();
	/**
	 * One dialog instance shared by the province and city pickers; it is created only when a
	 * network is available at startup and is dismissed by the adapter's row click handler.
	 */
	private AlertDialog dialog = null;
	private TextView mVerifyCodeButton;
	private ProgressDialog mProgressDialog;
	private VerifyCodeHelper mVerifyCodeHelper;
	/**
	 * Engine task ids; -1 means no request is running. The start methods only launch a request
	 * when the id is -1, and the callbacks reset it.
	 */
	private int mUserRegisterTaskId = -1;
	private int mLoginTaskId = -1;
	private int mGetUserInfoTaskId = -1;
	private EditText mEditTextPhoneNum,mEditTextVerifyCode,mEditTextPassword,mEditTextInvitationCode;
	/**
	 * The province and city fields act as pickers: touching them opens the list dialog, and their
	 * text is what validation checks and what is sent as the province and city names.
	 */
	private EditText spprovice, spcity;
	/**
	 * mProvinceList is filled by GetShengTask; mCityList is replaced by a new list on every
	 * loadCity call.
	 */
	private List<Combox> mProvinceList,mCityList;
	/**
	 * Used by the adapter to inflate its group and row views.
	 */
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		inflater = (LayoutInflater) RegisterActivity.this
			.getSystemService(RegisterActivity.this.LAYOUT_INFLATER_SERVICE);

		// Only with an active network are the province list requested, the dialog created and the
		// views bound; otherwise a toast is shown and no listeners are set.
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable())
		{
			LoadSpinnerData();
			dialog = new AlertDialog.Builder(this).create();

			findViews();
		}
		else
		{
			SystemInfo.Toast(this, R.string.network_connect_failed);
		}

	}

	private void LoadSpinnerData()
	{
		NetType netType = SystemInfo.getNetType(this);
		String url = SystemInfo.getServerUrl(this);
		mProvinceList = new ArrayList<Combox>();
		// The task receives mProvinceList and fills it asynchronously; the province picker shows
		// whatever the list holds at the moment it is touched.
		new GetShengTask(this, netType, url, mProvinceList)
			.execute();
	}
	
	/**
	 * 加载市的信息
	 */
	private void loadCity()
	{
		NetType netType = SystemInfo.getNetType(this);
		String url = SystemInfo.getServerUrl(this);
		// A fresh list is made each time, so repeated touches don't pile up cities. The province
		// id comes from the preference written when a province row is clicked, and ShiTask opens
		// the picker itself when the data arrives.
		mCityList = new ArrayList<Combox>();
		new ShiTask(this, netType, url, mCityList, DaTiBaApplication.preference.getString("sheng_id", ""), "1")
			.execute();
	}

	private void findViews()
	{
		findViewById(R.id.btn_register).setOnClickListener(this);
		mVerifyCodeButton = (TextView) findViewById(R.id.btn_get_verify_code);
		mVerifyCodeButton.setOnClickListener(this);
		mEditTextVerifyCode = (EditText) findViewById(R.id.editText_verify_code);

		TextView title = (TextView) findViewById(R.id.text_view_title_bar);
		title.setText(R.string.user_register);
		mEditTextPhoneNum = (EditText)findViewById(R.id.editText_mobile_phone);
		mEditTextPassword = (EditText)findViewById(R.id.editText_password);
		mEditTextInvitationCode = (EditText)findViewById(R.id.editText_invitation_code);
		spprovice = (EditText) findViewById(R.id.spprovice);
		spcity = (EditText) findViewById(R.id.spcity);
		ImageView regis_back = (ImageView)findViewById(R.id.btn_back);
		regis_back.setVisibility(View.VISIBLE);
		regis_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Writes mode 50 before opening the picker, so popCustomDialogForSelectCountry and the row
		// click handler work on provinces.
		spprovice.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					DaTiBaApplication.editor.putInt("city", 50).commit();
					if (mProvinceList.size() >= 0)
					{
						popCustomDialogForSelectCountry();
					}
				}
				// Returning false lets the EditText handle the touch as well.
				return false;
			}
		});

		spcity.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Until a province is chosen the field still holds the placeholder text, so the
				// city request is refused; this check runs for every touch event, while the load
				// happens only on ACTION_DOWN.
				if (spprovice.getText().toString().equals("请选择")) {
					SystemInfo.Toast(RegisterActivity.this, "请先选择省");
				} else {
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						// Mode 100 makes the picker that ShiTask opens show the city list.
						DaTiBaApplication.editor.putInt("city", 100).commit();
						loadCity();
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Checks each field in order, toasts the first problem and returns true only when all pass.
	 * The password must be 6 to 19 characters long: a 5-character one fails the later length
	 * check, and a 20-character one fails the >= 20 check. The province and city must each be
	 * neither empty nor the placeholder text. The invitation code is upper-cased with
	 * Locale.ENGLISH before the comparison, so it may be blank or the one accepted code typed in
	 * any letter case.
	 */
	private boolean checkIsPass()
	{
		boolean isPass = false;

		if (mEditTextPhoneNum.getText().length() <= 0)
		{
			SystemInfo.Toast(this, R.string.phone_number_is_empty);
		}
		else if (!CommonUtils.isMobileNO(mEditTextPhoneNum.getText().toString()))
		{
			SystemInfo.Toast(this, R.string.toast_phone_number_error);
		}
		else if (TextUtils.isEmpty(mEditTextVerifyCode.getText().toString()))
		{
			SystemInfo.Toast(this, R.string.verify_code_is_empty);
		}
		else if (mEditTextPassword.getText().length() <= 0)
		{
			SystemInfo.Toast(this, "密码不能为空");
		}
		else if (mEditTextPassword.getText().length() >= 20)
		{
			SystemInfo.Toast(this, R.string.toast_password_error_letter_or_number);
		}
		else if (SerUrlS.hasChinase(mEditTextPassword.getText().toString()))
		{
			SystemInfo.Toast(this, "密码中不能有特殊字符");
		}
		else
		{
			String pwd = mEditTextPassword.getText().toString();
			if (pwd.length() < 6)
			{
				SystemInfo.Toast(this, R.string.toast_password_error_letter_or_number);
			} else if (!spprovice.getText().toString().equals("请选择") && !spprovice.getText().toString().equals("")) {
				if (spcity.getText().toString().equals("请选择") || spcity.getText().toString().equals("")) {
					SystemInfo.Toast(this, "请选择所属市");
				} else {
					String invitationCode = mEditTextInvitationCode.getText().toString();
					invitationCode = invitationCode.toUpperCase(Locale.ENGLISH);
					if (("").equals(invitationCode) || ("CWFY").equals(invitationCode)) {
						isPass = true;
					} else {
						SystemInfo.Toast(this, "输入的邀请码有误");
					}
				}
			} else {
				SystemInfo.Toast(this, "请选择所属省份");
			}
		}

		return isPass;
	}

	/**
	 * Shows the shared dialog and fills its expandable list from mProvinceList or mCityList,
	 * depending on the "city" mode preference. The window content is set again after show(), once
	 * the window exists, and its size is set from the screen size minus margins converted by
	 * ImageUtils.dp2px (40 across, 180 down). A new adapter is built on every call, so the
	 * grouping reflects the list's current contents.
	 */
	public void popCustomDialogForSelectCountry()
	{
		dialog.setView(LayoutInflater.from(this).inflate(
			R.layout.spinner_dialog_layout, null));
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(LayoutInflater.from(this).inflate(
			R.layout.spinner_dialog_layout, null));
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = (int) dm.widthPixels - ImageUtils.dp2px(getApplicationContext(), 40);
		lp.height = (int) dm.heightPixels - ImageUtils.dp2px(getApplicationContext(), 180);
		window.setAttributes(lp);
		ImageView dialogBackIv = (ImageView) window.findViewById(R.id.dialogBackIv);
		
		ExpandableListView countryList = (ExpandableListView) window.findViewById(R.id.countryList);
		dialogBackIv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		// Mode 50 is written by the province field's touch listener; any other value, such as 100
		// from the city field, shows cities.
		if (DaTiBaApplication.preference.getInt("city", 0) == 50)
		{
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, mProvinceList);
			adapter.notifyDataSetChanged();
			countryList.setAdapter(adapter);
			int length = adapter.getGroupCount();
			// Every group is expanded so all entries are visible under their letter headers
			// without the user opening each group.
			for (int i = 0; i < length; i++)
			{
				countryList.expandGroup(i);
			}

		} else
		{
			LogTracer.printLogLevelDebug(TAG, "解析出来的市的数据 = " + mCityList.toString());
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, mCityList);
			adapter.notifyDataSetChanged();
			countryList.setAdapter(adapter);
			int length = adapter.getGroupCount();
			for (int i = 0; i < length; i++)
			{
				countryList.expandGroup(i);
			}
		}
	}
	
	/**
	 * Starts the registration request unless one is already pending, shows a progress dialog and
	 * records register-start analytics events; the device IMEI is sent along. The result arrives
	 * in onDTBEngineSucceed or onDTBEngineError with task type 11.
	 */
	private void startUserRegisterTask(String mobile,
			String password, 
			String cityID,
			String fundationID,
			String nickname,
			String sheng,
			String shi,
			String verifyCode,
			int userType)
	{
		String imei = CommonUtils.getImei(this);
		if (mUserRegisterTaskId == -1)
		{
			mUserRegisterTaskId = DTBTaskEngine.getInstance().doRegisterTask(
					mobile, password, cityID, fundationID,nickname, sheng,shi,verifyCode ,imei,userType, this);
	
			mProgressDialog = DialogManager.showProgressDialog(this, R.string.dialog_progress_processing_wait_please);

			MATrackHelper.onEventRegisterRequestTime(this);
			BaiduDataStatisticsHelper.getInstance(this).onEventRegisterRequestTime(this);
			MATrackHelper.onRegisterStart(this);
			BaiduDataStatisticsHelper.getInstance(this).onRegisterStart(this);
		}
	}

	@Override
	public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData)
	{
		LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
		// Type 11 is the registration request; type 7 is the login that is started after it.
		if (taskType == 11) // 注册请求成功
		{
			mUserRegisterTaskId = -1;

			MATrackHelper.onEventRegisterSuccess(this);
			BaiduDataStatisticsHelper.getInstance(this).onEventRegisterSuccess(this);
			MATrackHelper.onRegisterEnd(this);
			BaiduDataStatisticsHelper.getInstance(this).onRegisterEnd(this);
			// Clears the stored province and city ids now that they have been sent with the
			// registration.
			DaTiBaApplication.editor.putString("shi_id", "").commit();
			DaTiBaApplication.editor.putString("sheng_id", "").commit();
			dismissProgressDialog();
			SystemInfo.Toast(this, R.string.toast_register_success);
			// the new account logs in; the login's success finishes this screen
			doLogin(mEditTextPhoneNum.getText().toString(), mEditTextPassword.getText().toString());
		}
		else if (taskType == 7) // 登录请求成功
		{
			mLoginTaskId = -1;

			// The login result carries a UserInfo; its id and type are written to the
			// application's user info and to AppSettingManager, together with the phone number as
			// the user name.
			UserInfo userInfo = (UserInfo)extraData;
			String userId = userInfo.getUserId();
			String utype = userInfo.getUserType();
			DaTiBaApplication.getUserInfo().setUserType(utype);
			AppSettingManager.saveUserType(this, utype);
			AppSettingManager.saveUserId(this, userId);
			AppSettingManager.saveUserName(this, mEditTextPhoneNum.getText().toString());

			// The account-info request passes null where the other engine calls pass this screen,
			// and the screen finishes right after, so its result is not handled here.
			startGetUserInfoTask(userId, utype);
			
			dismissProgressDialog();

			// RESULT_OK tells the calling screen that registration and login both succeeded.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onDTBEngineError(int taskType, int errorCode, String errorMsg)
	{
		LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
		if (taskType == 11) // 注册请求返回
		{
			mUserRegisterTaskId = -1;

			dismissProgressDialog();
			MATrackHelper.onRegisterEnd(this);
			BaiduDataStatisticsHelper.getInstance(this).onRegisterEnd(this);
			// Code 113 shows the name-exists message; any other code shows the server message, or
			// a generic failure text when that message is empty.
			switch (errorCode)
			{
				case 113:
					SystemInfo.Toast(this, R.string.toast_register_name_exist);
					MATrackHelper.onEventAlreadyRegistered(this);
					BaiduDataStatisticsHelper.getInstance(this).onEventAlreadyRegistered(this);
					break;

				default:
				{
					if (TextUtils.isEmpty(errorMsg))
					{
						SystemInfo.Toast(this, R.string.toast_register_failed);
					}
					else
					{
						SystemInfo.Toast(this, errorMsg);
					}

					MATrackHelper.onEventRegisterOtherError(this);
					BaiduDataStatisticsHelper.getInstance(this).onEventRegisterOtherError(this);
					break;
				}

			}
		}
		else if (taskType == 7) // 登录请求返回
		{
			// A failed login after a successful registration only shows a toast; the screen stays
			// open.
			handleLoginFailed(errorCode);

			MATrackHelper.onEvent(this, "login_failed");

			mLoginTaskId = -1;

			dismissProgressDialog();
		}
	}

	@Override
	public void onDTBEngineInProgress(int taskType, Object extraData)
	{
		LogTracer.printLogLevelDebug(TAG, "onDTBEngineInProgress");

	}
	
	/**
	 * 处理登录失败的情况
	 */
	private void handleLoginFailed(int errorCode)
	{
		// Maps known login error codes to toasts; codes not listed show nothing.
		switch(errorCode)
		{
			case 3:
			{
				Toast.makeText(this, R.string.network_connect_failed, Toast.LENGTH_LONG).show();
				break;
			}
			case 106:
			{
				Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
				break;
			}
			case 107:
			{
				Toast.makeText(this, R.string.user_name_not_exist, Toast.LENGTH_LONG).show();
				break;
			}
			case 108:
			{
				Toast.makeText(this, R.string.password_error, Toast.LENGTH_LONG).show();
				break;
			}
			case 109:
			{
				Toast.makeText(this, R.string.login_no_jihuo, Toast.LENGTH_LONG).show();
				break;
			}
			case 110:
			{
				Toast.makeText(this, R.string.login_admin_is_forbidden, Toast.LENGTH_LONG).show();
				break;
			}
  		
			default:
			{
				break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the verify-code helper's count when the screen is destroyed and drops the
		// reference.
		if (mVerifyCodeHelper != null)
		{
			mVerifyCodeHelper.cancelCount();
			mVerifyCodeHelper = null;
		}
	}
	
	/**
	 * Collects the form for startUserRegisterTask. The phone and password are Base64-encoded from
	 * their bytes in the platform's default charset, the ids come from the preferences written by
	 * the picker, and the names come from the field texts. The nickname is sent empty.
	 */
	private void doRegister()
	{
		//注册
			String phone = mEditTextPhoneNum.getText().toString();
			String phone1 = new String(Base64.encode(phone.getBytes()));
			
			String password = mEditTextPassword.getText().toString();
			String password1 = new String(Base64.encode(password.getBytes()));
		
			//获取市的id
			String cityID = DaTiBaApplication.preference.getString("shi_id", "");
			//获取省的id
			String fundationID = DaTiBaApplication.preference.getString("sheng_id", "");
			//获取省的名称
			String sheng = spprovice.getText().toString();
			//获取市的名称
			String shi = spcity.getText().toString();
			String verifyCode = mEditTextVerifyCode.getText().toString();
			//邀请码为CWFY时用户类型为1，否则为6
			int userType = 6;   
			String invitationCode = mEditTextInvitationCode.getText().toString();
			// Upper-cased the same way as in checkIsPass, so the code matches in any letter case.
			invitationCode = invitationCode.toUpperCase(Locale.ENGLISH);
			if ("CWFY".equals(invitationCode))
			{
				userType = 1;
			}
			startUserRegisterTask(phone1, password1, cityID, fundationID, "", sheng, shi, verifyCode, userType);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_get_verify_code:
			{
				// The helper is created on the first click and reused, so later clicks go to the
				// same instance with the current phone text.
				String phoneNumber = mEditTextPhoneNum.getText().toString();
				if (mVerifyCodeHelper == null)
				{
					mVerifyCodeHelper = new VerifyCodeHelper(this, mVerifyCodeButton, 1);
				}
				mVerifyCodeHelper.startGetVerifyCodeTask(phoneNumber);
				break;
			}
			
			case R.id.btn_register:
			{	
				// The click is recorded in analytics before validation, so it is counted even when
				// checkIsPass rejects the form.
				MATrackHelper.onEventRegisterClickTime(this);
				BaiduDataStatisticsHelper.getInstance(this).onEventRegisterClickTime(this);
				if (checkIsPass())
				{
					doRegister();
				}
				break;
			}
			default:
			{
				break;
			}
		}
	}
	
	/**
	 * Base64-encodes the raw phone and password, shows a login progress dialog that replaces
	 * mProgressDialog, and starts the login unless one is pending; the result returns as task type
	 * 7.
	 */
	private void doLogin(String userName, String password)
	{
		// 用户登录
		if (mLoginTaskId == -1)
		{
			String userName1 = new String(Base64.encode(userName.getBytes()));
			String password1 = new String(Base64.encode(password.getBytes()));
			mProgressDialog = ProgressDialog.show(this, null,
					getString(R.string.dialog_progress_loging_in), true);
			mLoginTaskId = DTBTaskEngine.getInstance().doLogin(userName1, password1, this);
			LogTracer.printLogLevelDebug(TAG, "LoginTask started!");
		}
	}
	
	private void startGetUserInfoTask(String uid, String userType)
	{
		// This id is never reset in this screen, so the request is made at most once per instance.
		if (mGetUserInfoTaskId == -1)
		{
			mGetUserInfoTaskId = DTBTaskEngine.getInstance().doGetAccountInfoTask(uid, userType, null);
			LogTracer.printLogLevelDebug(TAG, "startGetUserInfoTask!");
		}
	}

	/**
	 * mProgressDialog holds only the latest dialog; each caller dismisses it when its request
	 * ends.
	 */
	private void dismissProgressDialog()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
	}
/**
 * Fetches the cities of one province on a background thread, then on the main thread appends them
 * to the list it was given and opens the picker. Being an inner class, it can call
 * popCustomDialogForSelectCountry directly. Any exception during the fetch is treated as a
 * timeout, and onPostExecute then only shows a toast. A reply of "", "-1" or "[]" adds nothing and
 * opens no dialog.
 */
class ShiTask extends AsyncTask<Void, Void, Void>
{
	private Context context = null;
	private NetType netType = null;
	private String url = null;
	private String jsonProject_shi = null;
	private String sheng_id = null;
	private List<Combox> listcitys = null;
	private String type = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Set when the fetch throws, for example when the reply is null and getBytes fails;
	 * onPostExecute reads it.
	 */
	private boolean mIsHasTimeout;


	public ShiTask(Context context, NetType netType, String url,
					List<Combox> listcitys, String sheng_id, String type)
	{
		this.context = context;
		this.netType = netType;
		this.url = url;
		this.listcitys = listcitys;
		this.sheng_id = sheng_id;
		this.type = type;
		mProgressDialog = new ProgressDialog(RegisterActivity.this);
		mProgressDialog.setMessage(context.getString(R.string.dialog_progress_loading_wait_please));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		// Without a connection only a toast is shown; the background fetch still runs.
		if (SerUrlS.isNetworkConnected(context))
		{
			mProgressDialog.show();
		}
		else
		{
			Toast.makeText(context, R.string.network_connect_failed, Toast.LENGTH_LONG)
				.show();
		}
			

	}

	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			jsonProject_shi = HttpUtils_Clint.GetJsonShi(netType, url, sheng_id, type);

			// The reply's characters are turned back into bytes as ISO-8859-1 and decoded as
			// UTF-8. This re-reads text that was decoded with the wrong charset: the three bytes
			// of a UTF-8 Chinese character, read as three Latin-1 characters, become one character
			// again.
			jsonProject_shi = new String(jsonProject_shi
				.getBytes("ISO-8859-1"), "utf-8");

			mProgressDialog.dismiss();
		}
		catch (Exception e)
		{
			mProgressDialog.dismiss();
			mIsHasTimeout = true;
		}

		return null;
	}


	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		if (mIsHasTimeout)
		{
			Toast.makeText(context, R.string.network_connect_timeout, Toast.LENGTH_LONG)
				.show();
			return;
		}
		try
		{
			if (!jsonProject_shi.trim().equals("")
					&& !jsonProject_shi.trim().equals("-1")
					&& !jsonProject_shi.trim().equals("[]"))
			{
				// Each element must have cityName and cityID. A missing key throws JSONException,
				// which is printed, leaves the entries added so far in the list and opens no
				// picker.
				JSONArray arrays = new JSONArray(jsonProject_shi);
				/**
				 * 往下拉框中添加数据
				 */
				for (int i = 0; i < arrays.length(); i++)
				{
					JSONObject json = arrays.getJSONObject(i);
					Combox cb = new Combox(json
						.getString("cityName"), json.getString("cityID"));
					listcitys.add(cb);
				}
				// The mode preference is 100 at this point, set by the city field before loadCity,
				// so the city list is shown.
				popCustomDialogForSelectCountry();
			}
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
	}
}

/**
 * Shows a list of Combox entries grouped by initial letter in the expandable list. The constructor
 * copies each entry's text and value into an AssortPinyinList sorted with LanguageComparator_CN,
 * and groups and rows are read back by position from that structure. Clicking a row maps its text
 * back to an entry's value by comparing texts, stores the value as the province or city id and
 * fills the matching field.
 */
private class MySpinnerAdapter extends BaseExpandableListAdapter
{

	private Context mContext;
	private List<Combox> countryBeanList;
	private LanguageComparator_CN cnSort = new LanguageComparator_CN();
	private AssortPinyinList assort = new AssortPinyinList();

	public MySpinnerAdapter(Context mContext, List<Combox> countryBeanList)
	{
		this.mContext = mContext;
		this.countryBeanList = countryBeanList;
		sort();
	}

	private void sort()
	{
		for (Combox country : countryBeanList)
		{
			if (country.GetText().equals("") || country.GetText() == null)
			{
				return;
			}
			assort.getHashList().add(country.GetText(), country.GetValue());

		}

		// 排序（实质是排序数据在哈希表的位置，并不是按首字母）
		assort.getHashList().sortKeyComparator(cnSort);
		// 获取每一组键值的list内容，再调用排序器排序
		// 因为上面的排序器按首字母分组排序了，所以相同首字母的内容在同一个list,再对list排序，能给用户方便查找同个首字母的内容
		int length = (assort.getHashList().size());
		for (int i = 0; i < length; i++)
		{
			Collections.sort(assort.getHashList().getValueListIndex(i), cnSort);
		}
	}

	public AssortPinyinList getAssort()
	{
		return assort;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return assort.getHashList().getValueIndex(groupPosition, childPosition);

	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Rows are inflated with the activity's inflater and reused through convertView; the
			// click listener is set again on every bind so that it refers to this row's position.
			convertView = inflater.inflate(R.layout.spinner_layout, null);
		}

		TextView nameTv = (TextView) convertView.findViewById(R.id.englishNameTv);
		/**
		 * 点击后记录所选的省或市并关闭对话框
		 */
		LinearLayout popdismiss = (LinearLayout) convertView.findViewById(R.id.pop_dismiss);
		popdismiss.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Mode 50 matches the text against the adapter's own list, which is mProvinceList;
				// any other mode matches against mCityList. Choosing a province empties the city
				// field, so validation requires a new city pick.
				if (DaTiBaApplication.preference.getInt("city", 0) == 50)
				{
					for (int i = 0; i < countryBeanList.size(); i++)
					{
						Combox cb = countryBeanList.get(i);
						LogTracer.printLogLevelDebug(TAG, "获取的名字 = "+assort.getHashList().getValueIndex(groupPosition, childPosition) + "===" + cb.GetText());
						// Matching is by display text, so if two entries share a name, each match
						// is applied in turn and the last one's id wins.
						if ((assort.getHashList().getValueIndex(groupPosition, childPosition)).equals(cb.GetText()))
						{
							DaTiBaApplication.editor.putString("sheng_id", cb.GetValue()).commit();
							spprovice.setText(assort.getHashList().getValueIndex(groupPosition,childPosition));
							spcity.setText("");
							dialog.dismiss();
						}
					}

				}
				else
				{
					for (int i = 0; i < mCityList.size(); i++)
					{
						Combox cb = mCityList.get(i);
						if ((assort.getHashList().getValueIndex(groupPosition,childPosition)).equals(cb.GetText()))
						{
							DaTiBaApplication.editor.putString("shi_id", cb.GetValue()).commit();
							spcity.setText((assort.getHashList().getValueIndex(groupPosition, childPosition)));
							dialog.dismiss();
						}
					}
				}
			}
		});
		
		nameTv.setText((assort.getHashList().getValueIndex(groupPosition,childPosition)));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// The group size is the number of entries that share that initial.
		return assort.getHashList().getValueListIndex(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return assort.getHashList().getValueListIndex(groupPosition);

	}

	@Override
	public int getGroupCount()
	{
		return assort.getHashList().size();

	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_group_item, null);
			convertView.setClickable(true);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.name);
		// The header letter is taken from the group's first entry, so every group must hold at
		// least one entry.
		tv.setText(assort.getFirstChar(assort.getHashList().getValueIndex( groupPosition,0)));
		return convertView;
	}

	/**
	 * Indicates whether the child and group IDs are stable across changes to
	 * the underlying data.
	 * 
	 * @return whether or not the same ID always refers to the same object
	 * @see Adapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	/**
	 * Whether the child at the specified position is selectable.
	 * 
	 * @param groupPosition
	 *            the position of the group that contains the child
	 * @param childPosition
	 *            the position of the child within the group
	 * @return whether the child is selectable.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

}
}
