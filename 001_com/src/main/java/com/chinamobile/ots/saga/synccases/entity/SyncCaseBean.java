/*
 * Holds one entry of the case list as three strings set once in the constructor; only the case ID
 * can be read back.
 */
package com.chinamobile.ots.saga.synccases.entity;

/**
 * 服务器用例列表中的一项："用例ID,用例名称,版本"
 */
public class SyncCaseBean {

	private String caseId;
	private String caseName;
	private String caseVersion;

	public SyncCaseBean(String caseId, String caseName, String caseVersion) {
		this.caseId = caseId;
		this.caseName = caseName;
		this.caseVersion = caseVersion;
	}

	public String getCaseId() {
		return caseId;
	}
}
