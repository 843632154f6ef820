package com.cmcc.datiba.utils;

import android.app.Activity;

import com.cmcc.framework.log.LogTracer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Shares the invite url to a WeChat chat or to Moments. The WeChat SDK in this build is a
 * stand-in with no send call, so nothing reaches WeChat: the handler gets at once, on the
 * caller's thread, the response the SDK gives for a request it could not send.
 */
public class WeChatUtils {

	private static final String TAG = WeChatUtils.class.getSimpleName();

	/** BaseResp.ErrCode.ERR_SENT_FAILED in the WeChat SDK. */
	private static final int ERR_SENT_FAILED = -3;

	public static void share2Friend(Activity activity, String url, IWXAPIEventHandler handler) {
		share("friend", url, handler);
	}

	public static void share2Moment(Activity activity, String url, IWXAPIEventHandler handler) {
		share("moment", url, handler);
	}

	private static void share(String scene, String url, IWXAPIEventHandler handler) {
		LogTracer.printLogLevelRelease(TAG, "WeChat " + scene + " share not available, url = " + url);
		if (handler != null) {
			BaseResp resp = new BaseResp() {
			};
			resp.errCode = ERR_SENT_FAILED;
			handler.onResp(resp);
		}
	}
}
