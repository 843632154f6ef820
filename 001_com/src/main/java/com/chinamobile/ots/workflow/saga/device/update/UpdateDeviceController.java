/*
 * Sends the current device description to the server. It builds a fresh UpdateDeviceBean from the
 * context, serialises it, hands the text to UpdateDeviceManager, and relays the outcome to the
 * caller's listener after logging it.
 */
package com.chinamobile.ots.workflow.saga.device.update;

import android.content.Context;

import com.chinamobile.ots.saga.updatedevice.UpdateDeviceManager;
import com.chinamobile.ots.saga.updatedevice.listener.IUpdateDeviceListener;
import com.chinamobile.ots.util.jlog.OTSLog;

public class UpdateDeviceController {

	public static void updateDeviceInfo(Context context, final IUpdateDeviceListener updateDeviceListener) {
		// A new bean per call means its public IP lookup starts now and may not have finished when
		// the payload is read on the next line.
		UpdateDeviceBean deviceBean = new UpdateDeviceBean(context);
		UpdateDeviceManager.updateDevice(deviceBean.getUpdateDeviceBean(), new IUpdateDeviceListener() {

			@Override
			public void onSuccess(int code, String entity) {

				// 设备更新成功回调
				OTSLog.e("", "111---UpdateDevice--onSuccess-->" + entity);
				// The caller's listener may be null; the result is then only logged.
				if (updateDeviceListener != null) {
					updateDeviceListener.onSuccess(code, entity);
				}
			}

			@Override
			public void onFailure(String reason) {

				// 设备更新失败回调
				OTSLog.e("", "111---UpdateDevice--onFailure-->" + reason);
				if (updateDeviceListener != null) {
					updateDeviceListener.onFailure(reason);
				}
			}

		});

	}

}
