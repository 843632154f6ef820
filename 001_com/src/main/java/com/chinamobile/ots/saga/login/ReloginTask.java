/*
 * Timer task that triggers one re-login attempt through the login manager held by the given
 * ReloginUtil.
 */
package com.chinamobile.ots.saga.login;

import java.util.TimerTask;

final class ReloginTask extends TimerTask {
	private ReloginUtil reloginUtil;

	ReloginTask(ReloginUtil reloginUtil) {
		this.reloginUtil = reloginUtil;
	}

	@Override
	public final void run() {
		reloginUtil.loginManager.reLogin();
	}

}
