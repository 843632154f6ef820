/*
 * Sends one questionnaire sample's answers to the server and turns the reply into a completion or
 * an error for the task framework. The constructor only stores the fifteen string values. At step
 * 0, prepareRequest builds a single request whose form parameter is the JSON produced from those
 * values. handleResponse then Base64-decodes the reply, reads its "result" field as an integer and
 * reports completion. Engine results 2 or 4 become error code 3 with no message, and every other
 * outcome becomes error code 2.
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

public class SubmitResultTask extends BaseTask {

    /* 上传结果成功 */
    private static final String SUBMIT_RESULT_SUCCESS = "1";
    /*json中key*/
    private static final String JSON_KEY_RESULT = "result";

    private String mPrCode;
    private String mIsTag;
    // 样本编号
    private String mScode;
    // 样本状态
    private String mSampleState;
    // Ip 地址
    private String mIpAddress;
    // 开始时间
    private String mBeginTime;
    // 结束时间
    private String mEndTime;
    // 属性字段
    private String mResultField;
    // 属性值
    private String mResultValue;
    // 样本id
    private String mSampleId;
    private String mSLocation;
    private String mELocation;
    // 统计答题平均时间
    private String mPerPageTime;

    private String mUserId;
    // 中断的答题页
    private String mInterruptPageId;

    public SubmitResultTask(String pr_code, String is_tag, String s_code, String sampleState, String ipAddress, String beginTime,
            String endTime, String resultField, String resultValue, String sampleId, String startLocation,
            String endLocation, String perPageTime, String user_id, String interrup_pageid) {
        // The fixed number 14 is handed to BaseTask unchanged; its meaning is defined there.
        super(14);
        mPrCode = pr_code;
        mIsTag = is_tag;
        mScode = s_code;
        mSampleState = sampleState;
        mIpAddress = ipAddress;
        mBeginTime = beginTime;
        mEndTime = endTime;
        mResultField = resultField;
        mResultValue = resultValue;
        mSampleId = sampleId;
        mSLocation = startLocation;
        mELocation = endLocation;
        mPerPageTime = perPageTime;
        mUserId = user_id;
        mInterruptPageId = interrup_pageid;

    }

    @Override
    protected void prepareRequest(int stepCode) {
        super.prepareRequest(stepCode);

        // Only step 0 produces a request; any other step code adds nothing after the base class
        // has run.
        if (stepCode == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            // The endpoint is SERVER_URL5 with "submitResult.action" appended directly; no
            // separator is added here.
            String url = SerUrlS.SERVER_URL5 + "submitResult.action";

            LogTracer.printLogLevelCritical(TAG, "Send URL: " + url);
            request.setUrl(url);
            // All fifteen arguments are Strings, so their order must match the parameter order of
            // generateSubmitResultJson exactly; a swapped pair would still compile.
            request.setFormParam(NetworkJsonHelper.generateSubmitResultJson(mPrCode, mIsTag, mScode,
                    mSampleState, mIpAddress, mBeginTime, mEndTime, mResultField, mResultValue,
                    mSampleId, mSLocation, mELocation, mPerPageTime, mUserId, mInterruptPageId));
            addRequest(request);
        }
    }

    @Override
    public void handleResponse(BaseRequest request, BaseResponse response) {
        super.handleResponse(request, response);
        // Keeps any error text from the response for the fallback error at the end; it stays null
        // when the response is missing or is not a DTBHttpResponse.
        String error = null;
        if (null != response && response instanceof DTBHttpResponse) {
            DTBHttpResponse taskResponse = (DTBHttpResponse) response;
            error = taskResponse.getDTBErrorInfo();

            if (taskResponse.getResult() == 0) {
                final String result = taskResponse.getJsonStr();
                LogTracer.printLogLevelDebug(TAG, "result = " + result);

                // The reply body is Base64 text, and both getBytes and new String use the platform
                // default charset.
                String data = new String(Base64.decode(result.getBytes()));

                try {
                    JSONObject json = new JSONObject(data);
                    // optString returns an empty string when the key is absent, and parseInt then
                    // throws NumberFormatException, which leads to error 2. For example,
                    // {"result":"1"} completes with code 1, while {"result":"ok"} fails with code
                    // 2.
                    String resultvalue = json.optString(JSON_KEY_RESULT);
                    notifyTaskCompleted(0, Integer.parseInt(resultvalue));
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    notifyTaskError(2, error);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyTaskError(2, error);
                    return;
                }
            } else if (taskResponse.getResult() == 2
                    || taskResponse.getResult() == 4) {
                notifyTaskError(3, null);
                return;
            }
        }
        // Reached for a null or foreign response type, or any result other than 0, 2 and 4, and
        // reports error 2 with whatever error text was read.
        notifyTaskError(2, error);

    }
}
