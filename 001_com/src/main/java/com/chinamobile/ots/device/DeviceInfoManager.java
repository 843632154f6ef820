/*
 * Lazily creates one manager per process and caches one DeviceBean in it. Both methods lock the
 * instance, so two callers never build a bean at the same time. getDeviceBean reads the device
 * only on first use, while initDeviceBean always rereads and replaces the cached bean, so
 * references taken earlier keep their old values.
 */
package com.chinamobile.ots.device;

import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import com.chinamobile.ots.util.common.DeviceInfoUtil;

/**
 * 设备信息管理：读取一次设备的固定信息并保存
 */
public class DeviceInfoManager {

	private static DeviceInfoManager instance = null;

	private DeviceBean deviceBean = null;

	private DeviceInfoManager() {
	}

	public static synchronized DeviceInfoManager getInstance() {
		if (instance == null) {
			instance = new DeviceInfoManager();
		}
		return instance;
	}

	/**
	 * 读取设备信息，替换已保存的设备信息
	 */
	public synchronized DeviceBean initDeviceBean(Context context) {
		DeviceBean bean = new DeviceBean();
		bean.setMfr(Build.MANUFACTURER);
		bean.setModel(Build.MODEL);
		bean.setOsVer(Build.VERSION.RELEASE);
		bean.setImei(DeviceInfoUtil.getIMEI(context));
		bean.setMac(DeviceInfoUtil.getMacAddress(context));
		bean.setCpu(DeviceInfoUtil.getCpuName());
		// Total RAM is stored as readable text from Formatter.formatFileSize, not as a byte count.
		bean.setMemory(Formatter.formatFileSize(context, DeviceInfoUtil.getTotalRAMMemory()));
		bean.setDistinguish(DeviceInfoUtil.getResolution(context));
		deviceBean = bean;
		return deviceBean;
	}

	/**
	 * 返回已保存的设备信息，还没有时先读取
	 */
	public synchronized DeviceBean getDeviceBean(Context context) {
		if (deviceBean == null) {
			initDeviceBean(context);
		}
		return deviceBean;
	}
}
