/*
 * Fetches the stored result of one sample from backResult.action, identified by project code,
 * sample code and user type. handleResponse expects a single JSON object and hands a SampleInfo
 * filled by parseData to the completion callback. A reply that is not an object, a missing
 * response or a non-zero result gives error 105, except codes 2 and 4, which give error 3.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.bean.SampleInfo;
import com.cmcc.datiba.engine.DTBHttpRequest;
import com.cmcc.datiba.engine.DTBHttpResponse;
import com.cmcc.framework.log.LogTracer;
import com.cmcc.framework.task.BaseRequest;
import com.cmcc.framework.task.BaseResponse;
import com.cmcc.framework.task.BaseTask;
import com.example.datiba.utils.SerUrlS;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSampleInfoTask extends BaseTask {

	private String mPrCode;
	
	private String mSampleCode;
	
	private String mUserType;

	public GetSampleInfoTask(String prCode, String sCode, String u_type) {
		super(12);
		mPrCode = prCode;
		mSampleCode = sCode;
		mUserType = u_type;
	}

	@Override
	protected void prepareRequest(int requesParamIndex) {
		super.prepareRequest(requesParamIndex);
		if (requesParamIndex != 0) {
			return;
		}
		DTBHttpRequest request = new DTBHttpRequest();
		String urlStr = SerUrlS.SERVER_URL5 + "backResult.action";
		LogTracer.printLogLevelCritical("DTBHttpRequest", "Send URL: " + urlStr);
		request.setUrl(urlStr);
		request.setFormParam(NetworkJsonHelper.generateGetSampleInfoJson(mPrCode, mSampleCode, mUserType));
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
						SampleInfo sampleInfo = new SampleInfo();
						// A JSONException from building the object or from parseData is caught
						// below and reported as error 105 with the response-level error text.
						sampleInfo.parseData(jsonObject);
						notifyTaskCompleted(data, sampleInfo);
					} catch (JSONException e) {
						e.printStackTrace();
						notifyTaskError(105, errorInfo);
					}
					// Success and parse failure both return here, so only the paths outside this
					// branch reach the final error.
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
