/*
 * Map keys shared by the summary and logging code. KEY_ISVALIDCOMMAND marks a summary whose
 * command chain is invalid, which makes EventlogHandlerThread drop the event. The other keys name
 * start time and request count, success, rate, delay and speed statistics.
 */
package com.chinamobile.ots.eventlogger.config;

public class EventlogConstants {
	public static final String	KEY_ISVALIDCOMMAND  			= "isvalidcommand"; /**判断是否为有效的命令链路*/
	public static final String KEY_START_TIME 					= "START_TIME";
	public static final String	KEY_OPER_STATIS_COUNTS			= "OPER_STATIS_COUNTS";				//业务请求总次数
	public static final String  KEY_OPER_STATIS_SUCC_COUNTS     = "OPER_STATIS_SUCC_COUNTS";		//业务请求成功总次数
	public static final String  KEY_OPER_STATIS_SUCC_RATE		= "OPER_STATIS_SUCC_RATE";			//业务请求成功率
	public static final String  KEY_OPER_STATIC_DELAY			= "OPER_STATIC_DELAY";	//每次业务耗时
	public static final String  KEY_OPER_STATIC_SPEED			= "OPER_STATIC_SPEED";	//每次业务平均KPI速率
	public static final String  KEY_OPER_STATIS_AVG_KPI_DELAY	= "OPER_STATIS_AVG_KPI_DELAY";	//平均业务耗时
	public static final String  KEY_OPER_STATIC_AVG_KPI_SPEED	= "OPER_STATIC_AVG_KPI_SPEED";	//平均业务KPI速率
	
}
