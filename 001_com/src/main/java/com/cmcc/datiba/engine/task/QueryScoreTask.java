/*
 * Fetches the score for one phone number with a single form request and turns the reply into one
 * completion or error notification. prepareRequest builds the request only at position 0. It
 * Base64-encodes the phone number, stores it back into mPhoneNum and passes it to
 * NetworkJsonHelper. handleResponse then inspects the transport result and the JSON body, and
 * returns after exactly one notifyTaskCompleted or notifyTaskError call.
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

public class QueryScoreTask extends BaseTask {

    private static final String RESULT_SUCCESS = "1";
    /**
     *  查询积分需要手机号参数
     */
    private String mPhoneNum;
    
    public QueryScoreTask(String phoneNum) {
        super(38);
        mPhoneNum = phoneNum;
    }
    
    @Override
    protected void prepareRequest(int position) {
        super.prepareRequest(position);
        if (position == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String URLStr = SerUrlS.SERVER_URL5  + "queryScore.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + URLStr);
            request.setUrl(URLStr);
            // getBytes() uses the platform default charset, and the encoded text overwrites the
            // field, so later reads of mPhoneNum see the encoded value.
            mPhoneNum = new String(Base64.encode(mPhoneNum.getBytes()));
            request.setFormParam(NetworkJsonHelper.generateQueryScoreJson(mPhoneNum));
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
            
            // A transport result of 0 only means a body arrived; the JSON still decides. Example:
            // {"result":"1","score":"250"} completes with "250". {"result":"0"}, or a body with no
            // "result" key (optString gives ""), falls through to error 118.
            if (result == 0) {
                String strJson = resp.getJsonStr();
                try {
                    JSONObject json = new JSONObject(strJson);
                    String resultCode = json.optString("result");
                    if (RESULT_SUCCESS.equals(resultCode)){
                        String score = json.optString("score");
                        notifyTaskCompleted(0, score);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
              //json解析有异常或结果不成功，返回查询失败
                notifyTaskError(118, errorInfo);
                return;

            }else if (result == 2 || result == 4) {
                notifyTaskError(3, null);
                return;
            }
      }
      // Reached for a null response or one that is not a DTBHttpResponse, where errorInfo is still
      // null, and for any result other than 0, 2 or 4.
      notifyTaskError(118, errorInfo);
    }
    
}
