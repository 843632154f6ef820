/*
 * Fetches a user's system messages from getSystemMessage.action and delivers them as a list of
 * InboxMessageBean. handleResponse requires a top-level JSON array, logs it at debug level and
 * parses each element independently, then completes with the messages that parsed. A missing or
 * failed response or a non-array body gives error 102, and codes 2 and 4 give error 3.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.bean.InboxMessageBean;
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

public class InboxTask extends BaseTask {

	// 请求参数
	private String mUId;

	// 构造方法
	public InboxTask(String mUId) {
		super(2);
		this.mUId = mUId;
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
		String urlStr = SerUrlS.SERVER_URL5 + "getSystemMessage.action";
		LogTracer.printLogLevelCritical("DTBHttpRequest", "Send URL: " + urlStr);
		request.setUrl(urlStr);
		// Only the user id is sent.
		request.setFormParam(NetworkJsonHelper.generateInboxJson(mUId));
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
					List<InboxMessageBean> list = new ArrayList<InboxMessageBean>();
					String jsonStr = result.getJsonStr();
					JSONArray jo = null;
					try {
						jo = new JSONArray(jsonStr);
					} catch (JSONException e) {
						// If the body is not a JSON array, the exception is logged and an
						// error is notified.
						LogTracer.printException(e);
						notifyTaskError(102, errorInfo);
						return;
					}
					// The whole array is written to the debug log on each successful fetch, so the
					// log entry grows with the number of messages.
					LogTracer.printLogLevelDebug("INBOX", "消息接口获取到的数据=="+jo.toString());
					// Bad elements are logged and skipped, so an empty or wholly malformed array
					// still completes, with an empty list.
					for (int i = 0; i < jo.length(); i++) {
						try {
							JSONObject subJo = jo.getJSONObject(i);
							InboxMessageBean msgBean = new InboxMessageBean();
							msgBean.parseJSON(subJo);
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
		notifyTaskError(102, errorInfo);
	}
}
