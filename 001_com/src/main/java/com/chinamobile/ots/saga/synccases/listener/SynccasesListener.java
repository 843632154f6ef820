package com.chinamobile.ots.saga.synccases.listener;

import java.util.ArrayList;

/**
 * 同步用例接口
 */
public interface SynccasesListener {

	/**
	 * 请求成功
	 * 
	 * @param responseCode
	 * @param result
	 */
	void onSynccasesRequestSuccess(int responseCode, String result);

	/**
	 * 请求失败
	 * 
	 * @param reason
	 */
	void onSynccasesRequestFailure(String reason);

	/**
	 * 开始下载
	 * 
	 * @param totalSize
	 */
	void onSynccasesDownloadStart(int totalSize);

	/**
	 * @param totalSize
	 *            下载总数
	 * @param successPath
	 *            下载成功的用例文件路径
	 */
	void onSynccasesDownloadFinish(int totalSize, ArrayList successPath);

	/**
	 * 下载失败
	 * 
	 * @param error
	 */
	void onSynccasesDownloadError(String error);

}
