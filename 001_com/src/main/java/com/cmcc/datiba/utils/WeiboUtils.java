package com.cmcc.datiba.utils;

import android.app.Activity;

import com.cmcc.framework.log.LogTracer;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * Shares the invite url to Weibo. The Weibo SDK in this build is a stand-in with no send call, so
 * nothing reaches Weibo: the handler gets at once, on the caller's thread, a failed response
 * (errCode 2, the SDK's ERR_FAIL).
 */
public class WeiboUtils {

	private static final String TAG = WeiboUtils.class.getSimpleName();

	/** WBConstants.ErrorCode.ERR_FAIL in the Weibo SDK. */
	private static final int ERR_FAIL = 2;

	public static void share2Weibo(Activity activity, String url, IWeiboHandler.Response handler) {
		LogTracer.printLogLevelRelease(TAG, "Weibo share not available, url = " + url);
		if (handler != null) {
			BaseResponse response = new BaseResponse() {
			};
			response.errCode = ERR_FAIL;
			handler.onResponse(response);
		}
	}
}
