/*
 * Fetches the looked samples for the given mPrcode, mUid and mSsid with one request to the
 * getJosnLookedSample endpoint. The reply body must be a top-level JSON array whose entries are
 * parsed into AccessSampleInfo objects, and the resulting List is the completion payload. A body
 * that is not an array reports error 103, transport results 2 and 4 report 3, and other results
 * fall back to 103.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.bean.AccessSampleInfo;
import com.cmcc.datiba.engine.DTBHttpRequest;
import com.cmcc.datiba.engine.DTBHttpResponse;
import com.cmcc.framework.log.LogTracer;
import com.cmcc.framework.task.BaseRequest;
import com.cmcc.framework.task.BaseResponse;
import com.cmcc.framework.task.BaseTask;
import com.example.datiba.utils.SerUrlS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJsonLookedSampleTask extends BaseTask {

    private String mPrcode;

    private String mUid;

    private String mSsid;

    public GetJsonLookedSampleTask(String Prcode, String Uid, String ssid) {
        super(3);
        this.mPrcode = Prcode;
        this.mUid = Uid;
        this.mSsid = ssid;

    }

    @Override
    protected void prepareRequest(int index) {
        super.prepareRequest(index);
        // Only index 0 builds a request, so the task sends a single one.
        if (index == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String url = SerUrlS.SERVER_URL5 + "getJosnLookedSample.action";
            // Logs under the literal tag "DTBHttpRequest" instead of the task's TAG.
            LogTracer.printLogLevelCritical("DTBHttpRequest", "Send URL: "
                    + url);
            request.setUrl(url);
            // All three constructor values go into the form parameters unchanged.
            request.setFormParam(NetworkJsonHelper.generateGetJsonLookedSampleJson(mPrcode,mUid,mSsid));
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
            if (dtbResponse.getResult() == 0) {
                // Created before parsing so an empty array still completes with an empty list
                // rather than null.
                List<AccessSampleInfo> projects = new ArrayList<AccessSampleInfo>();
                String jsonStr = dtbResponse.getJsonStr();
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Per-item guard: an entry that is not an object, or that parseJSON
                        // rejects, is logged and skipped; four entries with one bad one complete
                        // with three items.
                        try {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            AccessSampleInfo bean = new AccessSampleInfo();
                            bean.parseJSON(jsonObj);
                            projects.add(bean);
                        } catch (JSONException e) {
                            LogTracer.printException(e);
                        }
                    }
                } catch (JSONException e) {
                    LogTracer.printException(e);
                    // Only a body that cannot be read as a JSON array fails the task; the return
                    // keeps completion from being sent too.
                    notifyTaskError(103, info);
                    return;
                }

                notifyTaskCompleted(0, projects);
                return;
            } else if (dtbResponse.getResult() == 2
                    || dtbResponse.getResult() == 4) {
                // Results 2 and 4 report code 3 with no message.
                notifyTaskError(3, null);
                return;
            }
        }

        // Fallback for a null or foreign response (info null) and for results other than 0, 2 and
        // 4.
        notifyTaskError(103, info);
    }
}
