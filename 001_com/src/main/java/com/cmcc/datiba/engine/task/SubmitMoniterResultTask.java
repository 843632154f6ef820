/*
 * Submits a result record (scode, location, address, user type) with one form request at position
 * 0 and reads a Base64-wrapped JSON reply. handleResponse decodes the body from Base64 before
 * parsing and completes only when "result" is "1". A different code or a JSONException reports
 * error 114 with the transport errorInfo. Transport results 2 and 4 report error 3, and a null,
 * foreign or otherwise unsuccessful response also ends at 114.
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

public class SubmitMoniterResultTask extends BaseTask{

    private static final String KEY_RESULT = "result";
    
    /**
     * Success code compared with the decoded JSON "result" field.
     */
    private static final String RESULT_CODE_REGISTER_SUCCESS = "1";
    
    private String mScode;
    private String mLocation;
    private String mUserType;
    private String mAddress;

    /**
     * Arguments are passed to generateSubmitMoniterResultJson in this same order (scode, location,
     * address, user type).
     */
    public SubmitMoniterResultTask(String sCode, String location, String address,String utype) {
        super(15);
        mScode = sCode;
        mLocation = location;
        mUserType = utype;
        mAddress = address;
    }

    @Override
    protected void prepareRequest(int position) {
        super.prepareRequest(position);
        if (position == 0) {
            DTBHttpRequest request=new DTBHttpRequest();
            String URLStr = SerUrlS.SERVER_URL5  + "submitMonitorResult.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + URLStr);
            request.setUrl(URLStr);
            request.setFormParam(NetworkJsonHelper.generateSubmitMoniterResultJson(mScode, 
                    mLocation, mAddress, mUserType));
            addRequest(request);
        }
    }

    @Override
    public void handleResponse(BaseRequest request, BaseResponse response) {
        super.handleResponse(request, response);
        String msg;
        int result;
        String errorInfo = null;
        if (response != null && response instanceof DTBHttpResponse) {
            DTBHttpResponse resp = (DTBHttpResponse) response;
            errorInfo = resp.getDTBErrorInfo();
            result = resp.getResult();
            
            if (result == 0) {
                String strJson = resp.getJsonStr();
                try {
                    // The body must be Base64 text; the decoded bytes become a String in the
                    // platform default charset before JSON parsing.
                    byte[] decode = Base64.decode(strJson.getBytes());
                    String result1 = new String(decode);
                    JSONObject json = new JSONObject(result1);
                    msg = json.optString(KEY_RESULT);
                    if (RESULT_CODE_REGISTER_SUCCESS.equals(msg)){
                        notifyTaskCompleted(0, null);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //json解析有异常或结果不成功，返回提交失败
                notifyTaskError(114, errorInfo);
                return;

            }else if (result == 2 || result == 4) {
                notifyTaskError(3, null);
                return;
            }
      }
        // Reached for a null or non-DTBHttpResponse response (errorInfo null) and for transport
        // results other than 0, 2 or 4.
        notifyTaskError(114, errorInfo);
    }

}
