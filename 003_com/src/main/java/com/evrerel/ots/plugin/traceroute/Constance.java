/*
 * Holds shared constants and static state for the traceroute plugin: report column and table
 * names, default report paths, fallback test settings, and the two report lists. setup4test
 * replaces those lists with fresh ones each run, and the report getters read and prune them.
 */
package com.evrerel.ots.plugin.traceroute;

import android.os.Environment;

import java.util.concurrent.CopyOnWriteArrayList;

public class Constance {

	public static final String column_address = "address";
	public static final String column_timeout = "timeOUt";
	public static final String column_time = "time";
	public static final String column_network = "network";
	public static final String column_succ_ = "succ_rate";
	public static final String TABLE_REPORT_SUMMARY_TRACE_ROUTE = "tb_trace_route";
	public static final String logVersion = "_1";
	
	/**
	 * Both paths are built once, when the class loads, from the external storage root.
	 */
	public static String defaultAbstractReportDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/traceroute/summary.csv";
	public static String defaultDetailReportDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/traceroute/detail.csv";

	public static String tempDir = "/mnt/sdcard/ots";
	/**
	 * detail report
	 */
	public static CopyOnWriteArrayList<String> detailReport;
	/**
	 * summary report
	 */
	public static CopyOnWriteArrayList<String> summaryReport;

	/**
	 * Fallback timeout for manual runs whose bundle has no "timeout" key; the value is passed to
	 * traceroute after -w.
	 */
	public static final int defaluTimeOut = 2;//单位：秒
	public static final int defalutInterval = 1;
	/**
	 * Target used whenever the configured target list turns out empty.
	 */
	public static final String defalutUrl = "www.baidu.com";
	public static final int defaultRepeat = 1;
	public static final String taskitemid = "04004";
	public static String taskitemname = "DNS";
	public static final String defaultLanguage="zh";
}
