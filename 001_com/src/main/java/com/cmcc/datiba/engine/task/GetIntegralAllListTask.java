/*
 * Fetches the full reward exchange list with one request to the getIntegralAllList endpoint,
 * taking no parameters. A reply whose result field is "1" has its data array parsed into
 * RewardExchangeInfo objects, and that List is the completion payload. Other results and parse
 * failures report error 117; transport results 2 and 4 report 3.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.bean.RewardExchangeInfo;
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

public class GetIntegralAllListTask extends BaseTask {

    /**
     * Matched against the reply's result field; a missing field reads as "" and counts as failure.
     */
    private static final String RESULT_SUCCESS = "1";
    public GetIntegralAllListTask() {
        super(41);
    }

    @Override
    protected void prepareRequest(int index) {
        super.prepareRequest(index);
        // No form parameters are set, so the request carries only its URL.
        if (index == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String url = SerUrlS.SERVER_URL5 + "getIntegralAllList.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + url);
            request.setUrl(url);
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
                String jsonStr = dtbResponse.getJsonStr();
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String resultStr = jsonObj.optString("result");
                    if (RESULT_SUCCESS.equals(resultStr)) {
                        // getJSONArray throws if data is missing or not an array, which reaches
                        // the catch below as error 117.
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        List<RewardExchangeInfo> integralList = new ArrayList<RewardExchangeInfo>();
                        // Any malformed element aborts the loop and fails the whole list; an empty
                        // array completes with an empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray
                                    .getJSONObject(i);
                            RewardExchangeInfo reward = new RewardExchangeInfo();
                            reward.parseJson(json);
                            integralList.add(reward);
                        }
                        notifyTaskCompleted(0,integralList);
                    } else {
                        // This path passes null as the info, while the exception and fallback
                        // paths pass the response's error info.
                        notifyTaskError(117, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures report 117 with the response's info.
                    notifyTaskError(117, info);
                }

                return;
            } else if (dtbResponse.getResult() == 2
                    || dtbResponse.getResult() == 4) {
                notifyTaskError(3, null);
                return;
            }
        }

        // Reached for a null or foreign response (info null) and for results other than 0, 2 and
        // 4.
        notifyTaskError(117, info);
    }

}
