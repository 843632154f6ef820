/*
 * Holds four String identifiers, each null until its setter runs; the class has setters only and
 * no getters.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

/**
 * 用例描述：能力编号与名称，用例编号与名称
 */
public class CaseJsonDescriptor {

	private String capacityID;
	private String capacityName;
	private String caseID;
	private String caseName;

	public void setCapacityID(String capacityID) {
		this.capacityID = capacityID;
	}

	public void setCapacityName(String capacityName) {
		this.capacityName = capacityName;
	}

	public void setCaseID(String caseID) {
		this.caseID = caseID;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}
}
