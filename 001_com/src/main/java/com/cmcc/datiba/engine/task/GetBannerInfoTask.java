/*
 * Fetches banner entries for a user with one request to the getBannerInfo endpoint. Unlike the
 * list tasks that read a bare array, the reply is an object whose result field must be "1" and
 * whose data field holds the array parsed into BannerInfoBean objects. The completed List is the
 * payload; any parse failure or non-"1" result reports error 2, and transport results 2 and 4
 * report 3 with a fixed message.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.bean.BannerInfoBean;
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

public class GetBannerInfoTask extends BaseTask {

    private String mUserId;

    /**
     * Success marker for the result field; a missing field reads as "" and so counts as failure.
     */
    private static final String RESULT_SUCCESS = "1";
    /**
     * Key of the array of banner objects inside a successful reply.
     */
    private static final String DATA = "data";

    public GetBannerInfoTask(String userId) {
        super(50);
        this.mUserId = userId;
    }
    
    @Override
    protected void prepareRequest(int index) {
        super.prepareRequest(index);
        // Only index 0 builds a request, carrying just the user id.
        if (index == 0) {
            DTBHttpRequest request = new DTBHttpRequest();
            String url = SerUrlS.SERVER_URL5 + "getBannerInfo.action";
            LogTracer.printLogLevelCritical(TAG, "Send URL: " + url);
            request.setUrl(url);
            request.setFormParam(NetworkJsonHelper
                    .generateGetBannerInfoJson(mUserId));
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
                    JSONObject respResult = new JSONObject(jsonStr);
                    String status = respResult.optString("result");
                    if (RESULT_SUCCESS.equals(status)) {
                        // getJSONArray throws when data is absent or not an array, which lands in
                        // the catch below as error 2.
                        JSONArray bannerInfoArray = respResult
                                .getJSONArray(DATA);
                        List<BannerInfoBean> bannerList = new ArrayList<BannerInfoBean>();
                        // No per-item guard here: one malformed element fails the whole reply with
                        // error 2, while an empty array completes with an empty list.
                        for (int i = 0; i < bannerInfoArray.length(); i++) {
                            JSONObject bannerObject = bannerInfoArray
                                    .getJSONObject(i);
                            BannerInfoBean bib = new BannerInfoBean();
                            bib.parseJson(bannerObject);
                            bannerList.add(bib);
                        }

                        notifyTaskCompleted(0,
                                bannerList);
                    } else {
                        // A parsed reply whose result is not "1" reports error 2 with the
                        // response's info.
                        notifyTaskError(2, info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyTaskError(2, info);
                }
                return;
            } else if (dtbResponse.getResult() == 2
                    || dtbResponse.getResult() == 4) {
                // Results 2 and 4 report code 3 with a fixed user-facing message about the network
                // connection failing, not null.
                notifyTaskError(3,
                        "网络连接失败, 请检查网络");
                return;
            }
        }

        // Fallback for a null or foreign response (info null) and for results other than 0, 2 and
        // 4.
        notifyTaskError(2, info);
    
    }
}
