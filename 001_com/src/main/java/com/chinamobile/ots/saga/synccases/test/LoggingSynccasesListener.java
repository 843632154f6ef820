/*
 * Implements every sync callback by writing one OTSLog.e line, and serves as the listener
 * TestSynccases passes to a sync run. onDownloadFinish logs only the count, not the paths.
 * onRequestSuccess logs both the code and the full response body. The class and its methods are
 * final.
 */
package com.chinamobile.ots.saga.synccases.test;

import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.ArrayList;

/**
 * 同步用例结果回调监听. 监听回来打印日志.
 */
final class LoggingSynccasesListener implements SynccasesResultListener {

	@Override
	public final void onDownloadError(String error) {
		OTSLog.e("", "111---onDownloadError->"+error);
	}

	@Override
	public final void onDownloadFinish(int totalSize, ArrayList successPath) {
		OTSLog.e("", "111---onDownloadFinish->"+totalSize);
	}

	@Override
	public final void onDownloadStart(int totalSize) {
		OTSLog.e("", "111---onDownloadStart->"+totalSize);
	}

	@Override
	public final void onRequestFailure(String reason) {
		OTSLog.e("", "111---onRequestFailure->"+reason);
	}

	@Override
	public final void onRequestSuccess(int responseCode, String result) {
		OTSLog.e("", "111---onRequestSuccess->"+responseCode+"--"+result);
	}

}
