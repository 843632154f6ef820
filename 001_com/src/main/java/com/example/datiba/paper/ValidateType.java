package com.example.datiba.paper;

/**
 * 功能描述：问卷验证类型枚举类型
 * Validate Types Emurate of Questionnaire
 *
 */
public enum ValidateType {
	/**
	 * 无需校验
	 */
	Default,
	/**
	 * 数字
	 */
	Number,
	/**
	 * 电话
	 */
	Phone,
	/**
	 * 电子邮箱
	 */
	Email,
	/**
	 * 网址
	 */
	URL, 
	/**
	 * 身份证
	 */
	IdCard,
	/**
	 * 邮编
	 */
	PostCode, 
	/**
	 * 日期
	 */
	Date, 
	/**
	 * 浮点
	 */
	Float, 
	/**
	 * 中文
	 */
	CnStr,
	/**
	 * 时间
	 */
	Time,
	/**
	 * 日期时间
	 */
	DateTime;
}
