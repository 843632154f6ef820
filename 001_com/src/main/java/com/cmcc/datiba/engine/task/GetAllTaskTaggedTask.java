/*
 * Loads the tagged tasks for a user id with one request to the getAllTaskTagged endpoint. The
 * reply body must be a top-level JSON array whose entries are parsed into RecordProjectInfo
 * objects, and the resulting List is the completion payload. A body that is not an array reports
 * error 101, transport results 2 and 4 report 3, and other results fall back to 101.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.bean.RecordProjectInfo;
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

public class GetAllTaskTaggedTask extends BaseTask {

    private String mUId;
    public GetAllTaskTaggedTask(String uid) {
        super(8);
        mUId = uid;
    }

    @Override
    protected void prepareRequest(int index) {
        super.prepareRequest(index);
        // Only index 0 builds a request, so the task sends a single one.
        if(index == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String url = SerUrlS.SERVER_URL5 + "getAllTaskTagged.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + url);
            request.setUrl(url);
            request.setFormParam(NetworkJsonHelper.generateGetAllTaskTagged(mUId));
            addRequest(request);
        }
    }

    @Override
    public void handleResponse(BaseRequest request, BaseResponse response) {
        super.handleResponse(request, response);

        String info = null;
        if(response != null && response instanceof DTBHttpResponse) {
            DTBHttpResponse dtbResponse = (DTBHttpResponse)response;
            info = dtbResponse.getDTBErrorInfo();
            if(dtbResponse.getResult() == 0) {
                // Created before parsing, so an empty array still completes with an empty list
                // rather than null.
                List<RecordProjectInfo> participationProjects = new ArrayList<RecordProjectInfo>();
                String jsonStr = dtbResponse.getJsonStr();
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Per-item guard: an entry that is not an object, or that parseJson
                        // rejects, is logged and skipped; three entries with a bad second one
                        // complete with two items.
                        try {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            RecordProjectInfo pp = new RecordProjectInfo();
                            pp.parseJson(jsonObj);
                            participationProjects.add(pp);
                        } catch (JSONException e) {
                            LogTracer.printException(e);
                        }
                    }
                } catch (JSONException e) {
                    // Only a body that cannot be read as a JSON array fails the task; returning
                    // here keeps completion from being sent as well.
                    notifyTaskError(101, info);
                    LogTracer.printException(e);
                    return;
                }

                notifyTaskCompleted(0, participationProjects);
                return;
            } else if (dtbResponse.getResult() == 2
                    || dtbResponse.getResult() == 4) {
                notifyTaskError(3, null);
                return;
            }
        }

        // Fallback for a null or foreign response (info null) and for results other than 0, 2 and
        // 4.
        notifyTaskError(101, info);
    }

}
