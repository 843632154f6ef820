package com.chinamobile.ots.saga.synccases.listener;

import com.chinamobile.ots.saga.synccases.entity.listener.SynccasesEntityObserver;

import java.util.ArrayList;

/**
 * 同步用例结果回调接口
 */
public interface SynccasesResultListener extends SynccasesEntityObserver {

	/**
	 * 请求成功
	 * 
	 * @param responseCode
	 * @param result
	 */
	void onRequestSuccess(int responseCode, String result);

	/**
	 * 请求失败
	 * 
	 * @param reason
	 */
	void onRequestFailure(String reason);

	/**
	 * 开始下载
	 * 
	 * @param totalSize
	 */
	void onDownloadStart(int totalSize);

	/**
	 * @param totalSize
	 *            下载总数
	 * @param successPath
	 *            下载成功的用例文件路径
	 */
	void onDownloadFinish(int totalSize, ArrayList successPath);

	/**
	 * 下载失败
	 * 
	 * @param error
	 */
	void onDownloadError(String error);

}
