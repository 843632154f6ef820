package com.chinamobile.ots.saga.synccases.test;

import com.chinamobile.ots.saga.synccases.callback.ISyncCaseCallback;

/**
 * Fixed identity for the case sync test. The server address is set by TestSynccases itself.
 */
public class SynccasesInitConfig implements ISyncCaseCallback {

	@Override
	public String getUid() {
		return "uid_PLACEHOLDER";
	}

	@Override
	public String getProbeId() {
		return "1006";
	}

	@Override
	public String getOrgId() {
		return "";
	}

	@Override
	public String getProbever() {
		return "3.0.4";
	}

	@Override
	public String getIp() {
		return null;
	}

	@Override
	public String getPort() {
		return null;
	}
}
