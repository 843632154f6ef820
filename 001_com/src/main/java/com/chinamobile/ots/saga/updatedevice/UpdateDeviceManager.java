/*
 * Posts a device info JSON string to the device URL from SagaUrl through the shared async HTTP
 * client and reports the result through IUpdateDeviceListener. Both the URL and the body pass
 * through OTSCTPEncryptionUtil before sending. The reply body is decoded with the same plain URL
 * before the listener sees it.
 */
package com.chinamobile.ots.saga.updatedevice;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.updatedevice.listener.IUpdateDeviceListener;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备信息更新：把设备信息JSON提交到服务器
 */
public class UpdateDeviceManager {

	/**
	 * Asynchronous. The listener may be null.
	 */
	public static void updateDevice(String deviceInfo, final IUpdateDeviceListener listener) {
		// The plain URL is captured once, because it keys encode here and decode in the handler.
		final String url = SagaUrl.UpdateDeviceUrl.DEVICEURL;
		OTSLog.e("", "111---UpdateDevice url-->" + url);
		OTSLog.e("", "111---UpdateDevice body-->" + deviceInfo);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Connection", "Close");
		headers.put("Content-Type", "text/json");
		// The request carries the encoded URL, while encode and decode are both given the plain
		// URL.
		OTSHttpClientManager.getAsyncHttpClient().post(OTSCTPEncryptionUtil.encodeUrl(url), headers,
				OTSCTPEncryptionUtil.encode(url, deviceInfo), new StringHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {
						if (listener != null) {
							// Success passes on the HTTP status unchecked, together with the
							// decoded body.
							listener.onSuccess(statusCode, OTSCTPEncryptionUtil.decode(url, response));
						}
					}

					@Override
					public void onFailure(int statusCode, Map<String, List<String>> headers, String response) {
						if (listener != null) {
							// Both failure paths hand over only text, with different prefixes that
							// tell a server reply from a thrown error; the status code is dropped.
							listener.onFailure("errotMsg content: " + response);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						if (listener != null) {
							listener.onFailure("errotMsg Throwable: " + error.getMessage());
						}
					}
				});
	}
}
