/*
 * Fetches one page of reward history for a phone number. For extra 0, prepareRequest builds a
 * DTBHttpRequest to queryScoreHistory.action, with the form built by NetworkJsonHelper from the
 * Base64-encoded phone number. handleResponse parses the reply into a list of RewardDetailInfo
 * objects and reports it through notifyTaskCompleted, or reports an error code.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.bean.RewardDetailInfo;
import com.cmcc.datiba.engine.DTBHttpRequest;
import com.cmcc.datiba.engine.DTBHttpResponse;
import com.cmcc.datiba.utils.encrypt.Base64;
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

public class QueryScoreHistoryTask extends BaseTask {

	private String mPhoneNum;
	private int mType;
	private int mStartPage;
	private int mPageSize;

	private static final String RESULT_SUCCESS = "1";

	public QueryScoreHistoryTask(String phoneNum, int type, int startPage,
			int pageSize) {
		super(39);
		mPhoneNum = phoneNum;
		mType = type;
		mStartPage = startPage;
		mPageSize = pageSize;
	}

	@Override
	protected void prepareRequest(int extra) {
		super.prepareRequest(extra);
		if (extra == 0) {
			DTBHttpRequest req = new DTBHttpRequest();
			String url = SerUrlS.SERVER_URL5 + "queryScoreHistory.action";
			LogTracer.printLogLevelCritical(TAG, "Send URL: " + url);
			req.setUrl(url);
			// The encoded value replaces the raw number in the field. A null number throws here,
			// before the helper's emptiness check is reached.
			mPhoneNum = new String(Base64.encode(mPhoneNum.getBytes()));
			req.setFormParam(NetworkJsonHelper.generateQueryScoreHistoryJson(
					mPhoneNum, mType, mStartPage, mPageSize));
			addRequest(req);
		}
	}

	@Override
	public void handleResponse(BaseRequest request, BaseResponse response) {
		super.handleResponse(request, response);
		String err = null;
		DTBHttpResponse resp = null;
		if (response != null && response instanceof DTBHttpResponse) {
			resp = (DTBHttpResponse) response;
			err = resp.getDTBErrorInfo();
			if (resp.getResult() == 0) {
				String json = resp.getJsonStr();
				try {
					JSONObject jo = new JSONObject(json);

					// Only a "result" of "1" yields data, and a missing "data" array gives an
					// empty list. A non-object element makes getJSONObject throw JSONException,
					// which discards the whole page and falls through to error 119.
					if (RESULT_SUCCESS.equals(jo.optString("result"))) {
						JSONArray array = jo.optJSONArray("data");
						List<RewardDetailInfo> list = new ArrayList<RewardDetailInfo>();
						JSONObject jso;
						for (int i = 0; array != null && i < array.length(); i++) {
							jso = array.getJSONObject(i);
							RewardDetailInfo rewardInfo = new RewardDetailInfo();
							rewardInfo.parseJson(jso);
							list.add(rewardInfo);
						}
						notifyTaskCompleted(0, list);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				notifyTaskError(119, err);
			} else {
				// Results 2 and 4 map to task error 3 with no message; any other non-zero result
				// reports 119 with the response's error text.
				if (resp.getResult() == 2 || resp.getResult() == 4) {
					notifyTaskError(3, null);
				} else {
					notifyTaskError(119, err);
				}

			}
		} else {
			notifyTaskError(119, err);
		}
	}
}
