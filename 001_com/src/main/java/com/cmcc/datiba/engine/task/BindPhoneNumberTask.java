/*
 * Binds a phone number to a user account with one request to the bindPhoneNumber endpoint,
 * carrying the Base64-encoded number, the verification code and the user id. The framework calls
 * prepareRequest to build the request and handleResponse with its reply, which ends in exactly one
 * completion or error notification. Success needs a transport result of 0 and a JSON body whose
 * result field is the string "1".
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

public class BindPhoneNumberTask extends BaseTask {

    private String mPhoneNum;
    private String mVerifyCode;
    private String mUserId;
    
    /**
     * Compared with the reply's result field; optString yields "" for a missing field, so a reply
     * without it counts as failure.
     */
    private static final String RESULT_SUCCESS = "1";

    public BindPhoneNumberTask(String phoneNum, String verifyCode, String userId) {
        super(18);
        mPhoneNum = phoneNum;
        mVerifyCode = verifyCode;
        mUserId = userId;
    }

    @Override
    protected void prepareRequest(int index) {
        super.prepareRequest(index);
        // Only index 0 builds a request, so this task sends a single one and other indices add
        // nothing.
        if (index == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String url = SerUrlS.SERVER_URL5 + "bindPhoneNumber.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + url);
            request.setUrl(url);
            // The field is overwritten with its Base64 text, built from the bytes in the default
            // charset, so the server receives the encoded number; the verification code and user
            // id go unencoded.
            mPhoneNum = new String(Base64.encode(mPhoneNum.getBytes()));
            request.setFormParam(NetworkJsonHelper.generateBindPhoneNumberJson(mPhoneNum, mVerifyCode, mUserId));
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
            // Only result 0 leads to parsing the body; 2 and 4 map to error 3 with no message, and
            // any other result falls through to error 117.
            if (dtbResponse.getResult() == 0) {
                String jsonStr = dtbResponse.getJsonStr();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String resultStr = jsonObj.optString("result");
                    if (RESULT_SUCCESS.equals(resultStr)) {
                        notifyTaskCompleted(0, null);
                    } else {
                        // A well-formed reply whose result is not "1" reports error 117 with the
                        // error info taken from the response.
                        notifyTaskError(117,
                                info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyTaskError(117, info);
                }

                return;
            } else if (dtbResponse.getResult() == 2
                    || dtbResponse.getResult() == 4) {
                notifyTaskError(3, null);
                return;
            }
        }

        // Reached for a null response, a response of another type (info is then still null) or a
        // result other than 0, 2 and 4.
        notifyTaskError(117, info);
    }

}
