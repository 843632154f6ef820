/*
 * Registers a user with a single form request and reports the outcome. The constructor captures
 * phone, password, region ids and names, nickname, verification code, IMEI and user type.
 * prepareRequest, at position 0 only, passes these to NetworkJsonHelper.generateRegisterJson and
 * targets SerUrlS.REGISTER_ACTION. handleResponse reads the JSON "result" code: "1" completes,
 * "-3" reports error 113, and any other code reports error 114 with the server's own errorInfo
 * text. Transport results 2 and 4 map to error 3.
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

public class RegisterTask extends BaseTask{

    private static final String KEY_RESULT = "result";
    private static final String KEY_ERROR_INFO = "errorInfo";
    
    /**
     * String codes matched against the JSON "result" field; they are compared with equals, so a
     * numeric 1 in the JSON still matches because optString renders it as "1".
     */
    private static final String RESULT_CODE_REGISTER_SUCCESS = "1";
    private static final String RESULT_CODE_REGISTER_NAME_EXIST = "-3";
    
    private String mPhone;
    private String mPassword;
    private String mCityId;
    private String mProvinceId;
    private String mName;
    private String mProvinceName;
    private String mCityName;
    private String mIMEI;
    private String mVerifyCode;
    private int mUserType;

    /**
     * Arguments are stored unchanged and later passed to generateRegisterJson in this same order,
     * so reordering parameters here must be mirrored in that call.
     */
    public RegisterTask(String phone,String pwd,String cityid,String provinvecode,
            String name,String provincename,String cityname, String verifyCode, String iMEI,int type) {
        super(11);
        mPhone = phone;
        mPassword= pwd;
        mCityId = cityid;
        mProvinceId = provinvecode;
        mName= name;
        mProvinceName= provincename;
        mCityName= cityname;
        mUserType= type;
        mVerifyCode = verifyCode;
        mIMEI = iMEI;
        
    }

    /**
     * 设置请求参数信息
     */
    @Override
    protected void prepareRequest(int position) {
        super.prepareRequest(position);
        if (position == 0) {
            DTBHttpRequest request=new DTBHttpRequest();
            String URLStr = SerUrlS.SERVER_URL5  + SerUrlS.REGISTER_ACTION;
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + URLStr);
            request.setUrl(URLStr);
            request.setFormParam(NetworkJsonHelper.generateRegisterJson(mPhone, 
                    mPassword, mCityId, mProvinceId, mName, mProvinceName, mCityName, mVerifyCode, mIMEI, mUserType));
            addRequest(request);
        }
        
    }
    
    @Override
    public void handleResponse(BaseRequest processingReq, BaseResponse response) {
        super.handleResponse(processingReq, response);
        String msg;
        int result;
        String errorInfo = null;
        if (response != null && response instanceof DTBHttpResponse) {
            DTBHttpResponse resp = (DTBHttpResponse) response;
            errorInfo = resp.getDTBErrorInfo();
            result = resp.getResult();
            // Example: {"result":"-3"} gives error 113 with the transport errorInfo.
            // {"result":"0","errorInfo":"bad code"} gives error 114 with "bad code". A reply
            // without errorInfo gives 114 with "".
            if (result == 0) {
                String strJson = resp.getJsonStr();
                try {
                    JSONObject json = new JSONObject(strJson);
                    msg = json.optString(KEY_RESULT);
                    if (RESULT_CODE_REGISTER_SUCCESS.equals(msg)){
                        notifyTaskCompleted(0, null);
                    }else if(RESULT_CODE_REGISTER_NAME_EXIST.equals(msg)){
                        //该昵称已存在
                        notifyTaskError(113, errorInfo);
                    }else{
                        String errorStr = json.optString(KEY_ERROR_INFO);
                        notifyTaskError(114, errorStr);
                    }
                    // This return follows all three JSON outcomes, so the notification below runs
                    // only when the JSONObject constructor throws.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                //json解析有异常，返回注册失败
                notifyTaskError(114, errorInfo);
                return;
            }else if (result == 2 || result == 4) {
                notifyTaskError(3, null);
                return;
            }
        }
      // Covers a null or foreign response type (errorInfo null) and transport results other than
      // 0, 2 or 4.
      notifyTaskError(114, errorInfo);
    }

}
