/*
 * Builds a Tencent SDK share request for a link, either to a QQ chat or to QQ Zone, and hands it
 * to the SDK together with the caller's listener, which receives the result. Both methods create
 * their own Tencent instance on each call and share no state.
 */
package com.cmcc.datiba.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQUtils {

	/**
	 * 分享到QQ
	 * 
	 * @param activity
	 * @param url
	 */
	public static void share2QQ(Activity activity, String url,
			IUiListener listener) {
		final Bundle params = new Bundle();
		// 1、appID
		final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				activity.getApplicationContext());
		// 2、分享类型
		params.putInt("req_type", 1);
		// 3、设置分享文本的标题
		params.putString("title", "答题赚积分");
		// 4、设置分享文本的跳转链接
		params.putString("targetUrl", url);
		// 5、设置应用名
		params.putString("appName", "答题吧");
		// 6、调用接口
		tencent.shareToQQ(activity, params, listener);
	}

	/**
	 * 分享到QQ空间
	 * 
	 * @param url
	 */
	public static void share2QQzone(Activity activity, String url,
			IUiListener listener) {
		// 1、appID
		final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				activity.getApplicationContext());
		// The Zone request sets no type key, only a title and the target link.
		final Bundle params = new Bundle();
		// 2、QQ空间设置分享文本的标题
		params.putString("title", "答题赚积分");
		// 3、分享文本的跳转链接
		params.putString("targetUrl", url);
		// 4、调用SDK的接口
		tencent.shareToQzone(activity, params, listener);
	}
}
