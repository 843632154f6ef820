/*
 * Lets UploadManager ask for the current network type to sort its traffic counts, and reports each
 * file's result and the end of each pass that sent something.
 */
package com.chinamobile.ots.saga.upload;

/**
 * 上传监听：提供当前网络类型，接收上传结果
 */
public interface UploadListener {

	/**
	 * "WIFI"时上传流量计入WIFI流量，其余计入移动流量
	 */
	String getCurrentConnectedNetworkType();

	/**
	 * 一轮上传结束：fileName为上传目录，isSuccess表示这一轮全部成功
	 */
	void onGroupFileUpload(boolean isSuccess, String fileName);

	void onSingleFileUpload(boolean isSuccess, String fileName);
}
