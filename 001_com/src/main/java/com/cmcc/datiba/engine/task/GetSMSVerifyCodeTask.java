/*
 * Asks the server to send an SMS verification code to a phone number. The number is Base64-encoded
 * in prepareRequest before it is put into the form parameters together with the type value.
 * handleResponse reads the "result" field of the JSON reply and reports either success with no
 * data or error 115 with the server's errorInfo text.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.engine.DTBHttpRequest;
import com.cmcc.datiba.engine.DTBHttpResponse;
import com.cmcc.datiba.utils.encrypt.Base64;
import com.cmcc.framework.log.LogTracer;
import com.cmcc.framework.task.BaseRequest;
import com.cmcc.framework.task.BaseResponse;
import com.cmcc.framework.task.BaseTask;
import com.example.datiba.utils.SerUrlS;

import org.json.JSONObject;

public class GetSMSVerifyCodeTask extends BaseTask {

	private static final String RESULT_SUCCESS = "1";

	private static final String RESULT_HAS_REGISTERED = "2";

	private static final String RESULT_ERROR_INFO = "errorInfo";

	private String mPhoneNum;

	/**
	 * Sent unchanged to the server together with the number.
	 */
	private int mType;

	public GetSMSVerifyCodeTask(String phoneNum, int type) {
		super(16);
		mPhoneNum = phoneNum;
		mType = type;
	}

	@Override
	protected void prepareRequest(int requesParamIndex) {
		super.prepareRequest(requesParamIndex);
		if (requesParamIndex != 0) {
			return;
		}
		DTBHttpRequest request = new DTBHttpRequest();
		String urlStr = SerUrlS.SERVER_URL5 + "getSMSVerifyCode.action";
		LogTracer.printLogLevelCritical(TAG, "Send URL: " + urlStr);
		request.setUrl(urlStr);
		// Overwrites the stored number with the output of Base64.encode, so the field holds the
		// encoded value from here on.
		mPhoneNum = new String(Base64.encode(mPhoneNum.getBytes()));
		request.setFormParam(NetworkJsonHelper.generateGetSMSVerifyCodeJson(mPhoneNum, mType));
		addRequest(request);
	}

	@Override
	public void handleResponse(BaseRequest request, BaseResponse response) {
		super.handleResponse(request, response);
		final int data = 0;
		String errorInfo = null;
		String datajson=null;
		if (response != null) {
			if (response instanceof DTBHttpResponse) {
				DTBHttpResponse result = (DTBHttpResponse) response;
				errorInfo = result.getDTBErrorInfo();
				if (result.getResult() == 0) {
					String jsonStr = result.getJsonStr();
					LogTracer.printLogLevelDebug(TAG, "return json = " + jsonStr);
					try {
					
						JSONObject subJo = new JSONObject(jsonStr);
						datajson=subJo.optString("result");	
						// Only "1" completes. "2" and any other code both give error 115 with the
						// reply's errorInfo, which optString turns into an empty string when it is
						// absent.
						if(RESULT_SUCCESS.equals(datajson)){
							
							notifyTaskCompleted(data, null);
						}else if(RESULT_HAS_REGISTERED.equals(datajson)){
							
							
							String info = subJo.optString(RESULT_ERROR_INFO);
							notifyTaskError(115, info);
						}else{
							
							String info = subJo.optString(RESULT_ERROR_INFO);
							notifyTaskError(115, info);
						}
						return;
					} catch (Exception e) {
						// A reply that is not a JSON object is logged and falls through to error
						// 115 with the response-level error text.
						LogTracer.printException(e);
					}
				}else if(result.getResult() == 2||result.getResult() == 4) {
					notifyTaskError(3, null);
					return;
				}
			}
		}
		notifyTaskError(115, errorInfo);
	}

}
