/*
 * Pair of raw JSON strings for a case given inline rather than from files; nothing here parses or
 * checks them, so either may be null or malformed.
 */
package com.chinamobile.ots.engine.auto.model;

/**
 * 以JSON字符串直接给出的用例：case.json的内容及其参数JSON
 */
public class CaseJsonBean {

	/** case.json的内容 */
	private String caseJson;
	/** 参数JSON（Case<taskitemname>.json的内容） */
	private String caseParamJson;

	public String getCaseJson() {
		return caseJson;
	}

	public void setCaseJson(String caseJson) {
		this.caseJson = caseJson;
	}

	public String getCaseParamJson() {
		return caseParamJson;
	}

	public void setCaseParamJson(String caseParamJson) {
		this.caseParamJson = caseParamJson;
	}
}
