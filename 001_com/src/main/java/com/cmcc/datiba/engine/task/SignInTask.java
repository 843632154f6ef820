/*
 * Sends a sign-in request for one user id to the signInDraw action and reports the result once.
 * prepareRequest builds the request at position 0 through NetworkJsonHelper. handleResponse
 * completes when the transport result is 0 and the JSON "result" is "1". Any other parsed code
 * reports error 2 with the server's errorInfo text. A parse failure or unexpected response reports
 * error 2 with the transport text, and transport results 2 or 4 report error 3.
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

public class SignInTask extends BaseTask {

    private static final String RESULT_FAILED = "-1";
    /**
     * JSON key whose value becomes the error message when "result" is not "1".
     */
    private static final String RESULT_ERROR_INFO = "errorInfo";

    private static final String RESULT_SUCCESS = "1";
    private String mUserId;
    
    public SignInTask(String userId) {
        super(37);
        mUserId = userId;
    }
    
    @Override
    protected void prepareRequest(int position) {
        super.prepareRequest(position);
        if (position == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String URLStr = SerUrlS.SERVER_URL5  + "signInDraw.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + URLStr);
            request.setUrl(URLStr);
            request.setFormParam(NetworkJsonHelper.generateSignInJson(mUserId));
            addRequest(request);
        }
    }

    @Override
    public void handleResponse(BaseRequest request, BaseResponse response) {
        super.handleResponse(request, response);
        int result;
        String errorInfo = null;
        if (response != null && response instanceof DTBHttpResponse) {
            DTBHttpResponse resp = (DTBHttpResponse) response;
            errorInfo = resp.getDTBErrorInfo();
            result = resp.getResult();
            
            if (result == 0) {
                String strJson = resp.getJsonStr();
                try {
                    JSONObject json = new JSONObject(strJson);
                    String resultCode = json.optString("result");
                    if (RESULT_SUCCESS.equals(resultCode)){
                        notifyTaskCompleted(0, null);
                        return;
                    }
                    // Example: {"result":"-1","errorInfo":"already signed"} notifies error 2 with
                    // "already signed"; without that key the message is "".
                    String errorMessage = json.optString(RESULT_ERROR_INFO);
                    notifyTaskError(2, errorMessage);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //json解析有异常，返回签到失败
                notifyTaskError(2, errorInfo);
                return;
            }else if (result == 2 || result == 4) {
                notifyTaskError(3, null);
                return;
            }
      }
      // Covers a null or non-DTBHttpResponse response (errorInfo null) and transport results other
      // than 0, 2 or 4.
      notifyTaskError(2, errorInfo);
    }
}
