/*
 * Exchanges score for a product with a single form request and reports the outcome once. The
 * constructor keeps user id, phone number, product id and amount. prepareRequest, at position 0
 * only, Base64-encodes the phone number and sends all four through NetworkJsonHelper to the
 * scoreExchange action. handleResponse completes only when the transport result is 0 and the JSON
 * "result" is "1". Other outcomes report error 120 or, for transport results 2 and 4, error 3.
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

public class ScoreExchangeTask extends BaseTask {

    /**
     * Compared with the JSON "result" string; anything else, including a missing key, counts as
     * failure.
     */
    private static final String RESULT_SUCCESS = "1";
    
    /**
     * 手机号需要加密处理
     */
    private String mPhoneNum;
    private String mAmount;
    private String mUid;
    private String mProductId;
    
    public ScoreExchangeTask(String uid,String phoneNum, String productId, String amount) {
        super(40);
        mAmount = amount;
        mPhoneNum = phoneNum;
        mProductId = productId;
        mUid = uid;
    }
    
    @Override
    protected void prepareRequest(int position) {
        super.prepareRequest(position);
        if (position == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String URLStr = SerUrlS.SERVER_URL5  + "scoreExchange.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + URLStr);
            request.setUrl(URLStr);
            // Encodes with the platform default charset and overwrites the field, so mPhoneNum
            // holds the encoded form from here on.
            mPhoneNum = new String(Base64.encode(mPhoneNum.getBytes()));
            request.setFormParam(NetworkJsonHelper.generateScoreExchangeJson(mUid, mPhoneNum, mProductId, mAmount));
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
            
            // Example: {"result":"0","errorInfo":"not enough score"} gives error 120 with that
            // text. A body that is not JSON throws and takes the 120 path with the transport
            // errorInfo instead.
            if (result == 0) {
                String strJson = resp.getJsonStr();
                try {
                    JSONObject json = new JSONObject(strJson);
                    String resultCode = json.optString("result");
                    if (RESULT_SUCCESS.equals(resultCode)){
                        notifyTaskCompleted(0, null);
                        return;
                    }
                    String erroInfoStr = json.optString("errorInfo");
                    notifyTaskError(120, erroInfoStr);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
              //json解析有异常，返回兑换失败
                notifyTaskError(120, errorInfo);
                return;
            }else if (result == 2 || result == 4) {
                notifyTaskError(3, null);
                return;
            }
      }
      // Reached for a null or non-DTBHttpResponse response (errorInfo null) and for transport
      // results other than 0, 2 or 4.
      notifyTaskError(120, errorInfo);
    }
}
