package com.chinamobile.ots.engine.auto.db.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 测试数据数据库，记录监测的起止及报告路径、监测过程中的KPI
 */
public class ReportDBCRUDUtil extends SQLiteOpenHelper {

	private static final String DEFAULT_DB_NAME = "ots_report.db";
	private static ReportDBCRUDUtil instance = null;

	private ReportDBCRUDUtil(Context context, String dbName) {
		super(context, dbName, null, 1);
	}

	/**
	 * An empty or null name opens ots_report.db in the app's databases directory. Only the first
	 * call creates the instance; after close the database reopens on the next write.
	 */
	public static synchronized void init(Context context, String dbName) {
		if (instance == null) {
			instance = new ReportDBCRUDUtil(context,
					dbName == null || dbName.equals("") ? DEFAULT_DB_NAME : dbName);
		}
	}

	/** null until init has run */
	public static synchronized ReportDBCRUDUtil getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE behavior (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "type_id TEXT, start_time INTEGER, end_time INTEGER, report_path TEXT)");
		db.execSQL("CREATE TABLE kpi (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "type_id TEXT, start_time INTEGER, record_time INTEGER, kpi TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	/** 记录一次监测：类型、起止时间及报告路径 */
	public synchronized void insertBehavior(String typeID, long startTime, long endTime,
			String reportPath) {
		getWritableDatabase().execSQL(
				"INSERT INTO behavior (type_id, start_time, end_time, report_path) VALUES (?, ?, ?, ?)",
				new Object[] { typeID, startTime, endTime, reportPath });
	}

	/** 记录监测过程中的一条KPI */
	public synchronized void insertKpi(String typeID, long startTime, long recordTime, String kpi) {
		getWritableDatabase().execSQL(
				"INSERT INTO kpi (type_id, start_time, record_time, kpi) VALUES (?, ?, ?, ?)",
				new Object[] { typeID, startTime, recordTime, kpi });
	}
}
