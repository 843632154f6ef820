/*
 * Each instance tracks one monitoring run at a time. recordBeginningAction keeps the type and
 * start time in memory; insertKpiToDB and recordEndingActionIntoDB then write rows tagged with
 * that type. Calling begin again overwrites both values, and a KPI written before any begin
 * carries the empty type.
 */
package com.chinamobile.ots.engine.auto.db.util;

import android.content.Context;

/**
 * 记录一次监测的用户行为：开始时的类型与时间、结束时的报告路径、过程中的KPI，写入ReportDBCRUDUtil
 */
public class UserBehaviorMonitor {

	private boolean isRecord;
	private String typeID = "";
	private long startTime = 0;

	/**
	 * With isRecord false every method does nothing. Otherwise the report database is opened here
	 * if GlobalConfEngine has not opened it.
	 */
	public UserBehaviorMonitor(Context context, boolean isRecord) {
		this.isRecord = isRecord;
		if (isRecord) {
			ReportDBCRUDUtil.init(context, "");
		}
	}

	/** 记录监测开始，只保存在内存中，结束时一并写库 */
	public void recordBeginningAction(String typeID) {
		if (!isRecord) {
			return;
		}
		this.typeID = typeID;
		startTime = System.currentTimeMillis();
	}

	/** 记录监测结束，报告路径以";"连接 */
	public void recordEndingActionIntoDB(String[] reportPaths) {
		if (!isRecord) {
			return;
		}
		StringBuilder paths = new StringBuilder();
		if (reportPaths != null) {
			// A null array gives an empty string. {a, b} becomes a;b, and a null element is
			// written as the text null.
			for (String path : reportPaths) {
				if (paths.length() > 0) {
					paths.append(";");
				}
				paths.append(path);
			}
		}
		ReportDBCRUDUtil.getInstance().insertBehavior(typeID, startTime,
				System.currentTimeMillis(), paths.toString());
	}

	/** 写入一条KPI，startTime为所属监测的开始时间 */
	public void insertKpiToDB(String kpi, long startTime) {
		if (!isRecord) {
			return;
		}
		// The row's start time is the one the caller passes, not the one saved by
		// recordBeginningAction.
		ReportDBCRUDUtil.getInstance().insertKpi(typeID, startTime,
				System.currentTimeMillis(), kpi);
	}
}
