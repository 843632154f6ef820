/*
 * Requests the projects recommended to a user and delivers them as a list of ProjectInfo. Unlike
 * the list tasks that expect a bare array, the reply here is a JSON object whose "result" field
 * must be "1" and whose "data" array holds the projects. prepareRequest sends one request, and
 * handleResponse turns the reply into a completion or an error notification.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.bean.ProjectInfo;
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

public class GetRecommendProjectTask extends BaseTask {
	
	private static final String RESULT_SUCCESS = "1";
	
	/**
	 * Key of the project array inside the reply object.
	 */
	private static final String DATA = "data";
	
	private String mUserId;

	public GetRecommendProjectTask(String userId) {
		super(49);
		mUserId = userId;
	}

	@Override
	protected void prepareRequest(int requesParamIndex) {
		super.prepareRequest(requesParamIndex);
		if (requesParamIndex != 0) {
			return;
		}
		DTBHttpRequest request = new DTBHttpRequest();
		String urlStr = SerUrlS.SERVER_URL5+ "getRecommendProject.action";
		LogTracer.printLogLevelCritical(TAG, "Send URL: " + urlStr);
		request.setUrl(urlStr);
		request.setFormParam(NetworkJsonHelper.generateGetRecommendProjectJson(mUserId));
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
					String jsonStr = result.getJsonStr();
					try {
						JSONObject jsonObject = new JSONObject(jsonStr);
						String resultCode = jsonObject.optString("result");
						// optString yields an empty string when "result" is absent, so a missing
						// code counts as failure and reports error 2.
						if (RESULT_SUCCESS.equals(resultCode)) {
							JSONArray jsonArray = jsonObject.getJSONArray(DATA);
							List<ProjectInfo> data1 = new ArrayList<ProjectInfo>();
							// Any element that fails to parse throws out of the loop, so one bad
							// entry fails the whole task with error 2 instead of being skipped;
							// projects here carry no model-type label.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								ProjectInfo bean = new ProjectInfo();
								bean.parseJSON(json);
								data1.add(bean);
							}
							notifyTaskCompleted(data, data1);
						} else {
							notifyTaskError(2, errorInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						notifyTaskError(2, errorInfo);
					}
					return;
				}else if(result.getResult() == 2||result.getResult() == 4) {
					notifyTaskError(3, "网络连接失败, 请检查网络");
					return;
				}
			}
		}
		notifyTaskError(2, errorInfo);
	}
	
}
