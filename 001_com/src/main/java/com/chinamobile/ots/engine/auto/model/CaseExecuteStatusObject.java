/*
 * Mutable value object describing where a case stands when observers are told about it: its id,
 * its type, its position in the case set, which repeat this is, the total case count and a finish
 * flag. Every field starts at null, 0 or false until set. toString joins all six into one labelled
 * line for logging.
 */
package com.chinamobile.ots.engine.auto.model;

/**
 * 用例执行状态对象，在用例即将开始执行时通知给观察者
 */
public class CaseExecuteStatusObject {

	/** 用例编号（basestandardnum） */
	private String execute_case_id;
	/** 用例类型（taskitemname） */
	private String execute_case_type;
	/** 用例在用例集中的序号 */
	private int execute_case_index;
	/** 同一用例的第几次执行 */
	private int execute_case_repeattime;
	/** 用例总数 */
	private int total_case_count;
	/**
	 * Set independently of the index and count fields; nothing here derives it from
	 * execute_case_index reaching total_case_count.
	 */
	private boolean executeFinish;

	public String getExecute_case_id() {
		return execute_case_id;
	}

	public void setExecute_case_id(String execute_case_id) {
		this.execute_case_id = execute_case_id;
	}

	public String getExecute_case_type() {
		return execute_case_type;
	}

	public void setExecute_case_type(String execute_case_type) {
		this.execute_case_type = execute_case_type;
	}

	public int getExecute_case_index() {
		return execute_case_index;
	}

	public void setExecute_case_index(int execute_case_index) {
		this.execute_case_index = execute_case_index;
	}

	public int getExecute_case_repeattime() {
		return execute_case_repeattime;
	}

	public void setExecute_case_repeattime(int execute_case_repeattime) {
		this.execute_case_repeattime = execute_case_repeattime;
	}

	public int getTotal_case_count() {
		return total_case_count;
	}

	public void setTotal_case_count(int total_case_count) {
		this.total_case_count = total_case_count;
	}

	public boolean isExecuteFinish() {
		return executeFinish;
	}

	public void setExecuteFinish(boolean executeFinish) {
		this.executeFinish = executeFinish;
	}

	@Override
	public String toString() {
		// Plain concatenation, so unset fields print as "null" or 0, e.g. "caseID: null, caseType:
		// null, caseIndex: 0, repeatTime: 0, totalCount: 0, finish: false".
		return "caseID: " + execute_case_id + ", caseType: " + execute_case_type + ", caseIndex: "
				+ execute_case_index + ", repeatTime: " + execute_case_repeattime + ", totalCount: "
				+ total_case_count + ", finish: " + executeFinish;
	}
}
