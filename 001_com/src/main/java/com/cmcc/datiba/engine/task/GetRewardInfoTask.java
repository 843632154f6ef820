/*
 * Fetches a user's reward-points detail records and delivers them as a list of RewardDetailInfo.
 * prepareRequest posts the user id to queryProjectToIntegral.action. handleResponse expects a
 * top-level JSON array and parses each element, then notifies the list. A missing or failed reply,
 * or one that is not an array, gives error 105.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.bean.RewardDetailInfo;
import com.cmcc.datiba.engine.DTBHttpRequest;
import com.cmcc.datiba.engine.DTBHttpResponse;
import com.cmcc.framework.log.LogTracer;
import com.cmcc.framework.task.BaseRequest;
import com.cmcc.framework.task.BaseResponse;
import com.cmcc.framework.task.BaseTask;
import com.example.datiba.utils.SerUrlS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [用来获取积分明细的请求]
 */
public class GetRewardInfoTask extends BaseTask {

	// 请求参数
	private String mUid;

	// 构造方法
	public GetRewardInfoTask(String user_id) {
		super(5);
		mUid = user_id;
	}

	/**
	 * 准备网络请求参数
	 */
	@Override
	protected void prepareRequest(int requesParamIndex) {
		super.prepareRequest(requesParamIndex);
		if (requesParamIndex != 0) {
			return;
		}
		DTBHttpRequest request = new DTBHttpRequest();
		String urlStr = SerUrlS.SERVER_URL5 + "queryProjectToIntegral.action";
		LogTracer.printLogLevelCritical("DTBHttpRequest", "Send URL: " + urlStr);
		request.setUrl(urlStr);
		// Only the user id is sent, through generateAccountJson.
		request.setFormParam(NetworkJsonHelper.generateAccountJson(mUid));
		addRequest(request);
	}

	@Override
	public void handleResponse(BaseRequest request, BaseResponse response) {
		super.handleResponse(request, response);
		final int data = 0;
		String errorInfo = null;
		if (response != null) {
			if (response instanceof DTBHttpResponse) {
				DTBHttpResponse result = (DTBHttpResponse) response;
				errorInfo = result.getDTBErrorInfo();
				if (result.getResult() == 0) {
					// As in the project list task, 50 is stored under "hastask" and committed on
					// every successful reply before the body is parsed.
					DaTiBaApplication.editor.putInt("hastask", 50);
					DaTiBaApplication.editor.commit();
					List<RewardDetailInfo> list = new ArrayList<>();
					String jsonStr = result.getJsonStr();
					JSONArray jo = null;
					try {
						jo = new JSONArray(jsonStr);
					} catch (JSONException e) {
						LogTracer.printException(e);
						notifyTaskError(105, errorInfo);
						return;
					}
					// Bad elements are logged and dropped, so a partly malformed reply still
					// completes with the records that parsed.
					for (int i = 0; i < jo.length(); i++) {
						try {
							JSONObject subJo = jo.getJSONObject(i);
							RewardDetailInfo msgBean = new RewardDetailInfo();
							msgBean.parseJson(subJo);
							list.add(msgBean);
						} catch (JSONException e) {
							LogTracer.printException(e);
						}
					}
					notifyTaskCompleted(data, list);
					return;
				}else if(result.getResult() == 2||result.getResult() == 4) {
					notifyTaskError(3, null);
					return;
				}
			}
		}
		notifyTaskError(105, errorInfo);
	}
}
