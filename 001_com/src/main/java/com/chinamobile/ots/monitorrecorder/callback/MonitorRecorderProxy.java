/*
 * Process-wide holder that forwards report-upload traffic queries to a registered
 * IMonitorRecorderCallback. Callers reach it through getInstance, register the source with
 * setCallback, and then read traffic through the proxy. The proxy answers 0 for both traffic types
 * until a callback is set, and each getter reads the field anew, so a later setCallback changes
 * every following answer.
 */
package com.chinamobile.ots.monitorrecorder.callback;

public class MonitorRecorderProxy {
	public IMonitorRecorderCallback callback;
	private static MonitorRecorderProxy instance;

	private MonitorRecorderProxy() {
	}

	/**
	 * 单例模式获取实例
	 * 
	 * @return 返回单例
	 */
	public static MonitorRecorderProxy getInstance() {
		if (instance == null) {
			synchronized (MonitorRecorderProxy.class) {
				if (instance == null) {
					instance = new MonitorRecorderProxy();
				}
			}
		}
		return instance;
	}

	public void setCallback(IMonitorRecorderCallback callback) {
		this.callback = callback;
	}

	public long getUploadReportMobileTraffic() {
		if (callback == null) {
			return 0;
		}
		return callback.getUploadReportMobileTraffic();
	}

	public long getUploadReportWifiTraffic() {
		if (callback == null) {
			return 0;
		}
		return callback.getUploadReportWifiTraffic();
	}
}
