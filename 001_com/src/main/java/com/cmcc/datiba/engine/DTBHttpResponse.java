/*
 * Turns a finished HTTP reply into a pass/fail result after the parent class has handled it. When
 * the parent left mResult at 0, the body is decoded as UTF-8 and kept for getJsonStr. The reply
 * counts as a success only if that text is non-empty and is neither "{}" nor "FAILE".
 */
package com.cmcc.datiba.engine;

import android.text.TextUtils;

import com.cmcc.framework.log.LogTracer;
import com.cmcc.framework.task.HttpResponse;

import java.io.UnsupportedEncodingException;

public class DTBHttpResponse extends HttpResponse {

	private static final String TAG = "DTBHttpResponse";

	private String mDTBErrorInfo = null;	//全通Http接口服务器返回错误信息
	private String mJsonStr = null;	        //http结果字符串

	@Override
	public void handleResponseData(Object object) {
		super.handleResponseData(object);

		if (mResult == 0) {
			//http结果,判断
			mResult = 1;

			byte[] data = getHttpEvent().getHttpData();

			if ((data != null) && (data.length > 0)) {
				try {
					mJsonStr = parseResponse(data);
					if (! TextUtils.isEmpty(mJsonStr)) {
						LogTracer.printLogLevelDebug(TAG, "reponse json str = " + mJsonStr);
						//NOTE
						//search失败，返回{}
						//search null,返回FAILE
						//search成功，返回列表
						if (mJsonStr.equals("{}")) {
							mResult = 1;
						} else if (mJsonStr.equals("FAILE")) {
							mResult = 1;
						} else {
							mResult = 0;
						}
					} else {
						LogTracer.printLogLevelDebug(TAG, "reponse json str = null");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getDTBErrorInfo() {
		return mDTBErrorInfo;
	}

	public String getJsonStr() {
		return mJsonStr;
	}

	private String parseResponse(byte[] bytes) {
		String response = "";
		try {
			response = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			LogTracer.printException(e);
		}
		return response;
	}
}
