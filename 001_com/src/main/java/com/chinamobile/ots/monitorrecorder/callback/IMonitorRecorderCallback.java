/*
 * Callback contract that supplies the mobile and Wi-Fi traffic used for uploading reports.
 */
package com.chinamobile.ots.monitorrecorder.callback;

public interface IMonitorRecorderCallback {
	long getUploadReportMobileTraffic();

	long getUploadReportWifiTraffic();
}
