/*
 * Runs one license-group query off the caller's thread and reports the outcome through the
 * listener: the query's string result goes to onSuccess, and any exception's message goes to
 * onFailure.
 */
package com.chinamobile.ots.saga.license.obtainregisterinfo;

final class GroupQueryTask implements Runnable {
	private LicenseGroupInfoListener listener;
	private String uid;
	private String probeId;
	private LicenseGroupQuery query;

	GroupQueryTask(LicenseGroupQuery query, LicenseGroupInfoListener listener, String uid, String probeId) {
		this.query = query;
		this.listener = listener;
		this.uid = uid;
		this.probeId = probeId;
	}

	@Override
	public final void run() {
		// With no listener the query is skipped entirely, because nothing could receive its
		// result.
		if (listener != null) {
			try {
				String registerInfo = query.getLicenseGroupInfo(uid, probeId);
				listener.onSuccess(registerInfo);
			} catch (Exception e) {
				listener.onFailure(e.getMessage());
			}
		}
		
	}

}
