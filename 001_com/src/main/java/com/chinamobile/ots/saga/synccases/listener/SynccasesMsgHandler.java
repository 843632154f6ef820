/*
 * Relays each SynccasesResultListener callback to the matching onSynccases method of a listener
 * set after construction. Until setSynccasesListener is called, or after it is given null, every
 * callback is dropped silently. Replacing the listener affects only calls made after the
 * replacement.
 */
package com.chinamobile.ots.saga.synccases.listener;

import java.util.ArrayList;

/**
 * 用例同步监听器
 */
public class SynccasesMsgHandler implements SynccasesResultListener {

	private SynccasesListener synccasesListener;

	public SynccasesMsgHandler() {
	}

	public void setSynccasesListener(SynccasesListener listener) {
		synccasesListener = listener;
	}

	@Override
	public void onDownloadError(String error) {
		if (synccasesListener != null) {
			synccasesListener.onSynccasesDownloadError(error);
		}
	}

	@Override
	public void onDownloadFinish(int totalSize, ArrayList successPath) {
		if (synccasesListener != null) {
			synccasesListener.onSynccasesDownloadFinish(totalSize, successPath);
		}
	}

	@Override
	public void onDownloadStart(int totalSize) {
		if (synccasesListener != null) {
			synccasesListener.onSynccasesDownloadStart(totalSize);
		}
	}

	@Override
	public void onRequestFailure(String reason) {
		if (synccasesListener != null) {
			synccasesListener.onSynccasesRequestFailure(reason);
		}
	}

	@Override
	public void onRequestSuccess(int responseCode, String result) {
		if (synccasesListener != null) {
			synccasesListener.onSynccasesRequestSuccess(responseCode, result);
		}
	}

}
