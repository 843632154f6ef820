/*
 * Supplies the identity and an optional server address that SyncCaseManager uses for case sync.
 */
package com.chinamobile.ots.saga.synccases.callback;

/**
 * 用例同步向使用方索取身份与服务器地址
 */
public interface ISyncCaseCallback {

	String getUid();

	String getProbeId();

	String getOrgId();

	String getProbever();

	/**
	 * 服务器地址；为空时沿用SagaUrl中已设置的地址
	 */
	String getIp();

	String getPort();
}
