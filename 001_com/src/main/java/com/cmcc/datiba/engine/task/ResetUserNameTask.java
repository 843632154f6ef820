/*
 * Sends a profile change (name, province, city, email) for a user id on an AsyncTask and toasts
 * failures. The steps run in AsyncTask order. onPreExecute warns on the UI thread when there is no
 * network. doInBackground calls HttpUtils_Clint.modifyUserInfo and re-decodes the reply into
 * results. onPostExecute reads results, or the mIsHasTimeout flag, to choose a toast. Success
 * shows nothing.
 */
package com.cmcc.datiba.engine.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.tools.HttpUtils_Clint;
import com.example.datiba.tools.NetType;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.utils.SerUrlS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息
 */
public class ResetUserNameTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = "ResetUserNameTask";
	private String url;
	private String uid;
	private String email;
	private String uname;
	private String pid;
	private String pname;
	private String cityId;
	private String city;
	private Context context;
	private NetType netType;
	private String results;
	/**
	 * Set by any exception in doInBackground, not only timeouts; onPostExecute then shows the
	 * timeout toast and skips parsing.
	 */
	private boolean mIsHasTimeout;

	public ResetUserNameTask(Context context2, NetType netType, String url,
			String uid, String uname, String pid, String pname, String cityId,
			String city, String email) {
		this.context = context2;
		this.netType = netType;
		this.url = url;
		this.uid = uid;
		this.uname = uname;
		this.pid = pid;
		this.pname = pname;
		this.cityId = cityId;
		this.city = city;
		this.email = email;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 在执行请求前判断网络状况
		if (!SerUrlS.isNetworkConnected(context)) {
			Toast.makeText(context, "网络未连接", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			results = HttpUtils_Clint.modifyUserInfo(netType, url, uid, uname,
					pid, pname, cityId, city, email);
			// Turns each char back into one byte via ISO-8859-1 and decodes those bytes as UTF-8.
			// This recovers Chinese text whose UTF-8 bytes had been read one byte per char. A null
			// reply would throw here and be treated as a timeout.
			results = new String(results.getBytes("ISO-8859-1"), "utf-8");
			LogTracer.printLogLevelDebug(TAG, "修改用户信息的返回值==" + results);
		} catch (Exception e) {
			// 超时提示在onPostExecute中于UI线程弹出
			mIsHasTimeout = true;
		}
		return null;

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (mIsHasTimeout) {
			Toast.makeText(context, "网络请求超时", Toast.LENGTH_LONG).show();
			return;
		}
		// Reads the "modify" preference with default 0; value 100 marks the profile-edit check.
		// Both branches toast 修改失败 for a reply of exactly "{}" or a "result" other than "1".
		int modify = DaTiBaApplication.preference.getInt("modify", 0);
		if (modify == 100) {
			// 表示是资料修改的验证效验
			if (results.equals("{}")) {
				SystemInfo.Toast(context, "修改失败");
			} else {
				JSONObject json;
				try {
					json = new JSONObject(results);
					String return_Result = json.optString("result");
					if (!return_Result.equals("1")) {
						SystemInfo.Toast(context, "修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} else {
			// A reply that is not valid JSON only prints the stack trace, so no toast appears in
			// that case.
			if (results.equals("{}")) {
				SystemInfo.Toast(context, "修改失败");
			} else {
				JSONObject json;
				try {
					json = new JSONObject(results);
					String return_Result = json.optString("result");
					if (!return_Result.equals("1")) {
						SystemInfo.Toast(context, "修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
