/*
 * Saves a user's profile with a single form request and turns the reply into one notification. The
 * profile covers name, province, city, email, user type and image name. prepareRequest, at
 * position 0 only, passes the fields to NetworkJsonHelper. In handleResponse, only "result" equal
 * to "1" returns early with success, and results 2 or 4 return with error 3. Every other case
 * drops through to the shared error 111 at the end with the transport errorInfo: a different code,
 * malformed JSON, other results or a foreign response.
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

public class SetUserInfoTask extends BaseTask {

    private static final String RESULT_SUCCESS = "1";
    private String mUserId;
    private String mUserName;
    private String mProvinceId;
    private String mProvinceName;
    private String mCityId;
    private String mCity;
    private String mEmail;
    private String mUserType;
    private String mImageName;
    
    /**
     * Fields are stored as given and passed to generateSetUserInfoJson in the same order, so a
     * parameter reorder must be mirrored there.
     */
    public SetUserInfoTask(String uid, String uname, String pid, String province, String cityId,String city, String email,
            String utype,String uImagName) {
        super(10);
        mUserId = uid;
        mUserName = uname;
        mProvinceId = pid;
        mProvinceName = province;
        mCityId = cityId;
        mCity = city;
        mEmail = email;
        mUserType = utype;
        mImageName = uImagName;
    }
    
    @Override
    protected void prepareRequest(int position) {
        super.prepareRequest(position);
        if (position == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String URLStr = SerUrlS.SERVER_URL5  + "setUserInfo.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + URLStr);
            request.setUrl(URLStr);
            request.setFormParam(NetworkJsonHelper.generateSetUserInfoJson(mUserId, mUserName, mProvinceId, 
                    mProvinceName, mCityId, mCity, mEmail, mUserType,mImageName));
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
            // Example: {"result":"1"} completes. {"result":"0"} or malformed JSON leaves this
            // block without returning and ends at error 111.
            if (result == 0) {
                String results=resp.getJsonStr();
                JSONObject json;
                try {
                    json = new JSONObject(results);
                    String rs = json.optString("result");
                    // rs cannot be null because optString returns "" for a missing key.
                    if (rs.equals("1")) {
                        //修改成功
                        notifyTaskCompleted(0, null);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } 
            }else if (result == 2 || result == 4) {
                notifyTaskError(3, null);
                return;
            }
        }
        // Also the path for a null or non-DTBHttpResponse response, in which case errorInfo is
        // null.
        notifyTaskError(111, errorInfo);
    }
}
