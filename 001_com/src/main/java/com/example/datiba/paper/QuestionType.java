package com.example.datiba.paper;

/**
 * 问题类型
 *
 */
public enum QuestionType {
	open, // 开放题
	ds, // 下拉题
	rs, // 单选
	ms, // 多选，复选
	mo,
	desc, // 描述/介绍
	table, // 单选表格
	mt, // 多选表格
	sum,
	mutiopen, // 多个输入栏
	/**
	 * NuLL is the only type QuestionPage neither scripts nor shows.
	 */
	NuLL,
	medesc,
	md,
	pic
}
