/*
 * Sends one inviteFriend request for a user and turns the JSON reply into a completion carrying
 * the reply's data string, or into an error code. prepareRequest queues the request at step 0,
 * with form parameters built from the stored user id. handleResponse then reads the reply's result
 * field and reports one outcome through notifyTaskCompleted or notifyTaskError, returning right
 * after each call.
 */
package com.cmcc.datiba.engine.task;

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
 * 邀请好友
 * 
 */
public class InviteFriendTask extends BaseTask{
	private static final String DATA = "data";
	private static final String RESULT_SUCCESS = "1";   //result为1时成功
	private String mUserId;
	
	/**
	 * The user id is kept until step 0 builds the form parameters from it.
	 */
	public InviteFriendTask(String userId){
		super(51);
		mUserId = userId;
	}

	@Override
	protected void prepareRequest(int step) {
		super.prepareRequest(step);
		
		if(step == 0){
			DTBHttpRequest request = new DTBHttpRequest();
			String url = SerUrlS.SERVER_URL5+"inviteFriend.action";
			LogTracer.printLogLevelCritical(TAG, "Send URL: "+url);
			request.setUrl(url);
			request.setFormParam(NetworkJsonHelper.generateGetBannerInfoJson(mUserId));
			addRequest(request);
		}
	}
	
	@Override
	public void handleResponse(BaseRequest request, BaseResponse response) {
		super.handleResponse(request, response);
		
		// This stays null unless the response is a DTBHttpResponse, so the fallback error at the
		// end then carries no detail.
		String extra = null;
		
		if (response != null && response instanceof DTBHttpResponse) {
			DTBHttpResponse httpResponse = (DTBHttpResponse)response;
			extra = httpResponse.getDTBErrorInfo();
			
			if (httpResponse.getResult() == 0) {
				String receiveData = httpResponse.getJsonStr();
				try {
					JSONObject object = new JSONObject(receiveData);
					String replyCode = object.optString("result");
					if (RESULT_SUCCESS.equals(replyCode)) {
						// optString yields an empty string when data is missing, so a success
						// reply without data completes with an empty URL.
						String activeUrl = object.optString(DATA);
						notifyTaskCompleted(0, activeUrl);
						return;
					} else {
						// Any result other than "1", including a missing one, gives error 2 with
						// the server's error info.
						notifyTaskError(2, extra);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					notifyTaskError(2, extra);
					return;
				}
			} else if (httpResponse.getResult() == 2 || 
					httpResponse.getResult() == 4) {
				notifyTaskError(3, "网络连接失败, 请检查网络");
				return;
			}
		}
		
		// This is reached for a null or foreign response type and for any result besides 0, 2 and
		// 4.
		notifyTaskError(2, extra);
	}

}
