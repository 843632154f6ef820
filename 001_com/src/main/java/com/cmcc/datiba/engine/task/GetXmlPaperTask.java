/*
 * Downloads a questionnaire paper for a project, sending project code, user type, IMEI, user id
 * and a flag to getXmlPaper.action. The reply is either a JSON object carrying an error code or
 * the paper itself as escaped XML. handleResponse first tries to parse a JSON object and treats
 * any exception as the sign that the body is the paper, which it unescapes and delivers as a
 * string.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.engine.DTBHttpRequest;
import com.cmcc.datiba.engine.DTBHttpResponse;
import com.cmcc.framework.log.LogTracer;
import com.cmcc.framework.task.BaseRequest;
import com.cmcc.framework.task.BaseResponse;
import com.cmcc.framework.task.BaseTask;
import com.example.datiba.utils.SerUrlS;

import org.json.JSONObject;

public class GetXmlPaperTask extends BaseTask {

	private static final String RESULT_SUCCESS = "1";

	private static final String RESULT_ERROR_2 = "2";
	
	private static final String RESULT_ERROR_3 = "3";
	
	private static final String RESULT_FAILED = "-1";

	/**
	 * Public flag values for callers to pass as the last constructor argument.
	 */
	public static final String FLAG_NORMAL = "0";
	
	public static final String FLAG_TODO = "1";
	
	private String mPrCode;

	private String mUserType;

	private String mIMEI;

	private String mUserId;

	private String mFlag;
	
	public GetXmlPaperTask(String prCode, String utype, String imei, String uid, String flag) {
		super(6);

		mPrCode = prCode;
		mUserType = utype;
		mIMEI = imei;
		mUserId = uid;
		mFlag = flag;
	}

	@Override
	protected void prepareRequest(int requesParamIndex) {
		super.prepareRequest(requesParamIndex);
		if (requesParamIndex != 0) {
			return;
		}
		DTBHttpRequest request = new DTBHttpRequest();
		String urlStr = SerUrlS.SERVER_URL5 + "getXmlPaper.action";
		LogTracer.printLogLevelCritical(TAG, "Send URL: " + urlStr);
		request.setUrl(urlStr);
		request.setFormParam(NetworkJsonHelper.generateGetXmlPaperJson(mPrCode, mUserType, mIMEI, mUserId, mFlag));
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
					String xml = result.getJsonStr();
					try {
						JSONObject jsonObject = new JSONObject(xml);
						String resultCode = jsonObject.optString("result");
						// Codes "2" and "3" report the server's own errorInfo text. "-1" and any
						// other code that parses, including "1", report error 101 with the
						// response-level text.
						if (RESULT_ERROR_2.equals(resultCode) || RESULT_ERROR_3.equals(resultCode)) {
							String errorInfoJson = jsonObject.optString("errorInfo");
							notifyTaskError(101, errorInfoJson);
							return;
						} else if (RESULT_FAILED.equals(resultCode)){
							notifyTaskError(101, errorInfo);
						} else {
							notifyTaskError(101, errorInfo);
						}
					} catch (Exception e) {
						// 返回内容不是JSON时即为问卷XML
						LogTracer.printException(e);
						// Only these three entities are replaced, and &quot; becomes a single
						// quote. For example, "&lt;a x=&quot;1&quot;&gt;" becomes "<a x='1'>".
						xml = xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "'");
						notifyTaskCompleted(data, xml);
					}
					// The error notifications and the delivered paper all return here.
					return;
				}else if(result.getResult() == 2||result.getResult() == 4) {
					notifyTaskError(3, null);
					return;
				}
			}
		}
		// Codes 2 and 4 above give error 3; a missing response, another response type or any other
		// code ends here with error 101.
		notifyTaskError(101, errorInfo);
	}
}
