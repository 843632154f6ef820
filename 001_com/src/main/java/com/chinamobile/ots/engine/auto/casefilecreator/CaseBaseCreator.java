package com.chinamobile.ots.engine.auto.casefilecreator;

/**
 * 用例配置文件模板：参数文件内容与用例描述
 */
public abstract class CaseBaseCreator {

	/** Case&lt;taskitemname&gt;.json的内容 */
	public abstract String getParamJson();

	/** case.json的描述 */
	public abstract CaseJsonDescriptor getCaseFileJsonBean();
}
