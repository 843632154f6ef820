/*
 * Resets a password by phone number with one request to the forgetPassword endpoint, carrying the
 * Base64-encoded phone number and new password plus the plain verification code. prepareRequest
 * builds that request for index 0 and handleResponse turns the reply into exactly one completion
 * or error notification. Success needs transport result 0 and a JSON result field equal to "1";
 * every other failure reports error 116, except transport results 2 and 4.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordTask extends BaseTask {

    private String mPhoneNum;
    private String mVerifyCode;
    private String mNewPassword;

    /**
     * Matched against the reply's result field; a missing field reads as "" through optString and
     * so counts as failure.
     */
    private static final String RESULT_SUCCESS = "1";

    public ForgetPasswordTask(String phoneNum,String verifyCode,String newPassword) {
        super(17);
        this.mPhoneNum = phoneNum;
        this.mVerifyCode = verifyCode;
        this.mNewPassword = newPassword;
    }

    @Override
    protected void prepareRequest(int index) {
        super.prepareRequest(index);
        // Only index 0 yields a request, so the task sends a single one.
        if (index == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String url = SerUrlS.SERVER_URL5 + "forgetPassword.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + url);
            request.setUrl(url);
            // Both fields are overwritten with their Base64 text, built from the bytes in the
            // default charset; the verification code is passed through unchanged.
            mPhoneNum = new String(Base64.encode(mPhoneNum.getBytes()));
            mNewPassword = new String(Base64.encode(mNewPassword.getBytes()));
            request.setFormParam(NetworkJsonHelper.generateForgetPasswordJson(mPhoneNum, mVerifyCode,mNewPassword));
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
            // Example: result 0 with body {"result":"1"} completes with no payload, while
            // {"result":"0"} or an unparseable body reports 116 with the response's info.
            if (dtbResponse.getResult() == 0) {
                String jsonStr = dtbResponse.getJsonStr();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String resultStr = jsonObj.optString("result");
                    if (RESULT_SUCCESS.equals(resultStr)) {
                        notifyTaskCompleted(0, null);
                    } else {
                        notifyTaskError(116, info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyTaskError(116, info);
                }

                return;
            } else if (dtbResponse.getResult() == 2
                    || dtbResponse.getResult() == 4) {
                // Results 2 and 4 share error code 3 and carry no message.
                notifyTaskError(3, null);
                return;
            }
        }

        // Fallback for a null response or one of another type (info null) and for results other
        // than 0, 2 and 4.
        notifyTaskError(116, info);
    }
}
