/*
 * Fetches the user's account data with one request to the getUserInfo endpoint, sending the user
 * id and the value given as sign. The reply is parsed into the application-wide UserInfo object,
 * and that same object is the completion payload. Failures report error 112, except transport
 * results 2 and 4, which report 3.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.activity.DaTiBaApplication;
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

public class GetAccountInfoTask extends BaseTask {

    private String mUserId;
    /**
     * Holds the constructor's sign argument unchanged; it is sent beside the user id.
     */
    private String mUserType;

    public GetAccountInfoTask(String userId, String sign) {
        super(9);
        mUserId = userId;
        mUserType = sign;
    }

    @Override
    protected void prepareRequest(int index) {
        super.prepareRequest(index);
        if (index == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String url = SerUrlS.SERVER_URL5 + "getUserInfo.action";

            LogTracer.printLogLevelCritical(TAG, "Send URL: " + url);
            request.setUrl(url);
            request.setFormParam(NetworkJsonHelper.generateGetAccountInfoJson(mUserId,
                    mUserType));
            addRequest(request);
        }
    }

    @Override
    public void handleResponse(BaseRequest request, BaseResponse response) {
        super.handleResponse(request, response);

        String info = null;
        if (response != null && response instanceof DTBHttpResponse) {
            DTBHttpResponse dtbResponse = (DTBHttpResponse) response;
            info = dtbResponse.getDTBErrorInfo();
            if (dtbResponse.getResult() == 0) {
                String jsonStr = dtbResponse.getJsonStr();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The UserInfo is fetched from DaTiBaApplication, not created here, so parsing
                    // updates the object other code reads through that accessor, and listeners
                    // receive that same instance.
                    UserInfo userInfo = DaTiBaApplication.getUserInfo();
                    userInfo.parseData(jsonObj);
                    notifyTaskCompleted(0, userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException from reading the body or from parseData reports 112 with the
                    // response's info.
                    notifyTaskError(112, info);
                }

                return;
            } else if (dtbResponse.getResult() == 2
                    || dtbResponse.getResult() == 4) {
                notifyTaskError(3, null);
                return;
            }
        }

        // Fallback for a null or foreign response and for results other than 0, 2 and 4.
        notifyTaskError(112, info);
    }
}
