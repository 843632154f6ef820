/*
 * Uploads a device log with one form request to the submitPhonelog action. The log holds app
 * version code, OS release, IMEI, model, scode, GPS, base station id, signal and user type.
 * prepareRequest builds the request only at position 0. handleResponse reports success when the
 * transport result is 0 and the JSON "result" is "1". A different code or malformed JSON reports
 * error 114 with the transport errorInfo, and transport results 2 and 4 report error 3. A null,
 * foreign or otherwise unsuccessful response also ends at error 114.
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

public class SubmitPhoneLogTask extends BaseTask {

    private static final String KEY_RESULT = "result";

    /**
     * Success code compared with the JSON "result" field; a missing key yields "" and counts as
     * failure.
     */
    private static final String RESULT_CODE_REGISTER_SUCCESS = "1";

    private String mCurrentVersionCode;
    private String mReleaseNum;
    private String mModel;
    private String mIMEI;
    private String mScode;
    private String mGPS;
    private String mBaseStationId;
    private String mUserType;
    private String mSignal;

    /**
     * Fields are assigned by name, but the helper call uses this parameter order (imei before
     * model, signal before utype), so both must change together.
     */
    public SubmitPhoneLogTask(String currentVersionCode, String release, String imei, String model,
            String scode, String gps,String jzId,String signal,String utype) {
        super(13);
        mCurrentVersionCode = currentVersionCode;
        mReleaseNum = release;
        mModel = model;
        mIMEI = imei;
        mScode = scode;
        mGPS = gps;
        mBaseStationId = jzId;
        mUserType = utype;
        mSignal = signal;
    }

    @Override
    protected void prepareRequest(int position) {
        super.prepareRequest(position);
        // Other positions add no request.
        if (position == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String URLStr = SerUrlS.SERVER_URL5 + "submitPhonelog.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + URLStr);
            request.setUrl(URLStr);
            request.setFormParam(NetworkJsonHelper.generateSubmitPhoneLogJson(mCurrentVersionCode,
                    mReleaseNum, mIMEI, mModel, mScode, mGPS, mBaseStationId, mSignal, mUserType));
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

            // Example: {"result":"1"} completes with no payload; {"result":"0"} or a non-JSON body
            // drops to error 114 with the transport errorInfo.
            if (result == 0) {
                String strJson = resp.getJsonStr();
                try {
                    JSONObject json = new JSONObject(strJson);
                    msg = json.optString(KEY_RESULT);
                    if (RESULT_CODE_REGISTER_SUCCESS.equals(msg)) {
                        notifyTaskCompleted(0, null);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // json解析有异常或结果不成功，返回提交失败
                notifyTaskError(114, errorInfo);
                return;

            } else if (result == 2
                    || result == 4) {
                notifyTaskError(3, null);
                return;
            }
        }
        // Covers a null or non-DTBHttpResponse response, where errorInfo is null, and transport
        // results other than 0, 2 or 4.
        notifyTaskError(114, errorInfo);
    }

}
