/*
 * Logs a user in by posting the user name and password to the login action and mapping the reply's
 * result field to one outcome. prepareRequest queues the request only at step 0. In
 * handleResponse, result "1" fills a UserInfo from the whole top-level reply object and completes
 * with it. Each known negative code maps to its own error code from 107 to 110. Any other value,
 * unparseable JSON, or a non-success response ends in error 106.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.bean.UserInfo;
import com.cmcc.datiba.engine.DTBHttpRequest;
import com.cmcc.datiba.engine.DTBHttpResponse;
import com.cmcc.framework.log.LogTracer;
import com.cmcc.framework.task.BaseRequest;
import com.cmcc.framework.task.BaseResponse;
import com.cmcc.framework.task.BaseTask;
import com.example.datiba.utils.SerUrlS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 *
 */
public class LoginTask extends BaseTask {
	private String mUserName;
	private String mPassword;
	
	private static final String LOGIN_RESULT = "result";
	
	private static final String LOGIN_SUCCEED = "1";  //账号密码一致
	private static final String LOGIN_USERNAME_NOT_EXIST = "-1";  //用户名不存在
	private static final String LOGIN_PASSWORD_ERROR = "-2";  //密码错误
	private static final String LOGIN_ACCOUNT_NOT_ACTIVED = "-3";  //用户未激活
	private static final String LOGIN_NOT_ALLOWED = "-4"; //不允许在此系统登录
	
	public LoginTask(String userName, String password){
		super(7);
		mUserName = userName;
		mPassword = password;
	}

	@Override
	protected void prepareRequest(int step) {
		super.prepareRequest(step);
		
		if(step == 0){
			DTBHttpRequest request = new DTBHttpRequest();	
			
			String url = SerUrlS.SERVER_URL5+SerUrlS.LOGIN_ACTION;
			LogTracer.printLogLevelCritical(TAG, "Send URL: "+ url);
			request.setUrl(url);
			request.setFormParam(NetworkJsonHelper.generateLoginJson(mUserName,mPassword));
			addRequest(request);
		}
	}
	
	@Override
	public void handleResponse(BaseRequest request, BaseResponse response) {
		super.handleResponse(request, response);
		
		String extra = null;
		
		if (response != null && response instanceof DTBHttpResponse) {
			DTBHttpResponse httpResponse = (DTBHttpResponse) response;
			extra = httpResponse.getDTBErrorInfo();
			
			if (httpResponse.getResult() == 0) {
				
				//解析返回的json数据	
				String receiveData = httpResponse.getJsonStr();
				
				try {
					JSONObject object = new JSONObject(receiveData);
					
					// receiveData is reused to hold only the result string. A missing field gives
					// an empty string, which falls through to error 106.
					receiveData = object.optString(LOGIN_RESULT);  //1表示登录成功，其它标识匹配有问题
					if (LOGIN_SUCCEED.equals(receiveData)) {
						UserInfo userInfo = new UserInfo();
						// The user fields are read from the same top-level object that carried the
						// result, not from a nested field.
						userInfo.parseData(object);
						
						notifyTaskCompleted(0,userInfo);
						return;
					}else if(LOGIN_USERNAME_NOT_EXIST.equals(receiveData)){
						
						// The known refusals pass null as detail, so callers can tell them apart
						// only by code.
						notifyTaskError(107, null);
						return;
					}else if(LOGIN_PASSWORD_ERROR.equals(receiveData)){
						
						notifyTaskError(108, null);
						return;
						
					}else if(LOGIN_ACCOUNT_NOT_ACTIVED.equals(receiveData)){
						
						notifyTaskError(109, null);
						return;
					}else if(LOGIN_NOT_ALLOWED.equals(receiveData)){
						
						notifyTaskError(110, null);
						return;
					}else{
						
						notifyTaskError(106, null);
						return;
					}
					 
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike the code-mapped refusals, a parse failure passes the server's error
					// info along.
					notifyTaskError(106, extra);
					return;
				}
			} else if (httpResponse.getResult() == 2 || 
					httpResponse.getResult() == 4) {
				// Results 2 and 4 are treated as network failures and reported as error 3.
				notifyTaskError(3, null);
				return;
			}
		}
		
		// A null or foreign response type, and any result besides 0, 2 and 4, lands here.
		notifyTaskError(106, extra);
	}

}
