/*
 * Loads the province list in the background and appends each entry to a list owned by the caller.
 * onPreExecute shows a progress dialog when a network is connected and a toast otherwise, and
 * doInBackground downloads the text. onPostExecute, on the UI thread, either shows a timeout toast
 * or parses the JSON array into Combox items. The caller sees results only by reading its own list
 * after execution.
 */
package com.cmcc.datiba.engine.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Toast;

import com.example.datiba.servey.R;
import com.example.datiba.tools.Combox;
import com.example.datiba.tools.HttpUtils_Clint;
import com.example.datiba.tools.NetType;
import com.example.datiba.utils.SerUrlS;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShengTask extends AsyncTask<Void, Void, Void> {
	private ProgressDialog mProgressDialog = null;
	private Context context;
	private NetType netType;
	private String url;
	private String jsonProject;
	/**
	 * The caller's list; entries are appended to it and it is never cleared here.
	 */
	private List<Combox> listprovinces;
	private boolean mIsHasTimeout;
	public GetShengTask(Context context, NetType netType, String url, List<Combox> list) {
		
		this.context = context;
		this.netType = netType;
		this.url = url;
		this.listprovinces=list;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(context
				.getString(R.string.dialog_progress_loading_wait_please));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (SerUrlS.isNetworkConnected(context)) {
			mProgressDialog.show();
		} else {
			Toast.makeText(context, R.string.network_connect_failed,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			jsonProject = HttpUtils_Clint.GetJsonShen(netType, url);
			// Reinterprets the downloaded text: its characters are turned back into bytes as
			// ISO-8859-1 and decoded again as UTF-8.
			jsonProject = new String(jsonProject.getBytes("ISO-8859-1"),"utf-8");
			mProgressDialog.dismiss();
		} catch (Exception e) {
			mProgressDialog.dismiss();
			// Any exception in the download or the re-decode, not only a timeout, sets this flag.
			mIsHasTimeout = true;
			// The timeout toast is shown in onPostExecute on the UI thread.
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (mIsHasTimeout) {
			Toast.makeText(context, R.string.network_connect_timeout,
					Toast.LENGTH_LONG).show();
			return;
		}
		
		
		try {
			// Empty, "-1" and "[]" replies add nothing and show no message.
			if (!jsonProject.trim().equals("") && !jsonProject.trim().equals("-1") && !jsonProject.trim().equals("[]")) {
				
				// 解析Json
				
				JSONArray arrays = new JSONArray(jsonProject);
				
				for (int i = 0; i < arrays.length(); i++) {
					JSONObject json = arrays.getJSONObject(i);
					
					// Each object needs "province" and "id". getString throws on a missing key,
					// which stops the loop with the earlier entries already added.
					Combox cb = new Combox(json.getString("province"), json.getString("id"));
					listprovinces.add(cb);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}
}
