/*
 * Owns the app's single SQLite database file and offers thin synchronized wrappers for insert,
 * update, query, delete and replace. Callers get the shared instance through getInstance and pass
 * in table names and ContentValues built by the DAO classes. Each write opens the writable
 * database, runs one statement or a batch, and closes it again; query instead returns an open
 * cursor that the caller must close. The three tables are built from the column names in
 * DatabaseTable, and any version change drops and recreates all of them.
 */
package com.cmcc.datiba.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcc.datiba.database.DatabaseTable.DataSignTable;
import com.cmcc.datiba.database.DatabaseTable.QuestionnaireTable;
import com.cmcc.datiba.database.DatabaseTable.XmlPagerTable;
import com.cmcc.framework.log.LogTracer;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DatabaseHelper";
	/**
	 * Created lazily on first use and shared by every DAO; it keeps the first Context it was
	 * given.
	 */
	private static DatabaseHelper instance = null;
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "survey.db";

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Return an instance.
	 * 
	 * @param context
	 *            context
	 * @return DatabaseHelper
	 */
	public static DatabaseHelper getInstance(Context context) {
		// The outer null check skips locking on most calls; the second check inside the lock stops
		// two threads that both saw null from each creating a helper.
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					instance = new DatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Each statement uses "create table if not exists", so running this on a database that already
	 * has the tables does not fail.
	 */
	private void createTable(SQLiteDatabase db) {
		createXmlPagerTable(db);
		createDataSignTable(db);
		createQuestionnaireTable(db);
	}

	private void createXmlPagerTable(SQLiteDatabase  db) {
		StringBuilder sb = new StringBuilder();

		sb.append("create table if not exists ");
		sb.append(XmlPagerTable.NAME);
		sb.append(" ( ");
		sb.append(XmlPagerTable.Columns._ID);
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append(XmlPagerTable.Columns.PR_CODE);
		sb.append(" text not null,");
		sb.append(XmlPagerTable.Columns.XML_PAGER);
		sb.append(" text );");
		db.execSQL(sb.toString());
	}

	private void createDataSignTable(SQLiteDatabase  db) {
		StringBuilder sb = new StringBuilder();

		sb.append("create table if not exists ");
		sb.append(DataSignTable.NAME);
		sb.append(" ( ");
		sb.append(DataSignTable.Columns._ID);
		// A plain INTEGER PRIMARY KEY becomes the row id, so inserts without an _id get a
		// generated one, which SQLite may reuse after the highest row is deleted, unlike
		// XmlPager's AUTOINCREMENT key.
		sb.append(" INTEGER PRIMARY KEY,");
		sb.append(DataSignTable.Columns.PR_CODE);
		sb.append(" text,");
		sb.append(DataSignTable.Columns.TYPE);
		sb.append(" text,");
		sb.append(DataSignTable.Columns.IS_NEW);
		sb.append(" text,");
		sb.append(DataSignTable.Columns.U_ID);
		sb.append(" INTEGER);");
		db.execSQL(sb.toString());
	}

	private void createQuestionnaireTable(SQLiteDatabase  db) {
		StringBuilder sb = new StringBuilder();

		sb.append("create table if not exists ");
		sb.append(QuestionnaireTable.NAME);
		sb.append(" ( ");
		sb.append(QuestionnaireTable.Columns._ID);
		sb.append(" INTEGER,");
		sb.append(QuestionnaireTable.Columns.PR_CODE);
		// The questionnaire code is the primary key, so a second row with the same code is
		// rejected; SQLiteDatabase.insert reports this by returning -1.
		sb.append(" text PRIMARY KEY,");
		sb.append(QuestionnaireTable.Columns.TYPE);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.TITLE);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.BEGIN_WORDS);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.END_WORDS);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.MAX_COUNT);
		sb.append(" INTEGER,");
		sb.append(QuestionnaireTable.Columns.ANSWER_COUNT);
		sb.append(" INTEGER,");
		sb.append(QuestionnaireTable.Columns.DISCRIPTION);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.CREATE_TIME);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.END_TIME);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.FINISH_QUOTA_CONTENT);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.FINISH_ERROR_CONTENT);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.IS_CHONG_FU_DA_TI);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.LOGO_NAME);
		sb.append(" text,");
		sb.append(QuestionnaireTable.Columns.U_ID);
		sb.append(" INTEGER);");
		db.execSQL(sb.toString());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogTracer.printLogLevelCritical(TAG, "onCreate");
		try {
			// Errors are logged and swallowed, so opening the database goes on even if a table
			// could not be created.
			createTable(db);
		} catch (SQLiteException e) {
			LogTracer.printException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogTracer.printLogLevelCritical(TAG, "onUpgrade");

		// Any version change, up or down, drops all three tables and rebuilds the current schema;
		// no rows are carried over.
		deleteAllTables(db);
		createTable(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogTracer.printLogLevelCritical(TAG, "onDowngrade");
		deleteAllTables(db);
		createTable(db);
	}

	private void deleteAllTables(SQLiteDatabase db) {
		StringBuilder sql2 = new StringBuilder();
		sql2.append("drop table if exists ");
		sql2.append(QuestionnaireTable.NAME);
		StringBuilder sql5 = new StringBuilder();
		sql5.append("drop table if exists ");
		sql5.append(DataSignTable.NAME);
		StringBuilder sql8 = new StringBuilder();
		sql8.append("drop table if exists ");
		sql8.append(XmlPagerTable.NAME);
		db.execSQL(sql5.toString());
		db.execSQL(sql8.toString());
		db.execSQL(sql2.toString());
	}

	public synchronized void insert(String table, ContentValues contentValues) {
		SQLiteDatabase db = getWritableDatabase();
		// Row id of the new row, or -1 when the insert failed, for example on a duplicate
		// questionnaire code.
		long code = db.insert(table, null, contentValues);

		LogTracer.printLogLevelDebug(TAG, "insert row is " + code);
		db.close();
	}

	public synchronized void insert(String table, List<ContentValues> contentList) {
		SQLiteDatabase db = getWritableDatabase();
		// All rows share one open connection with no transaction around them, so a row that fails
		// is skipped and the rest are still written.
		for (ContentValues cv : contentList) {
			db.insert(table, null, cv);
		}
		LogTracer.printLogLevelDebug(TAG, "insert complete!");
		db.close();
	}

	public synchronized void update(String table, ContentValues values,
			String where, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase();
		db.update(table, values, where, selectionArgs);
		db.close();
	}

	public synchronized Cursor query(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cs = db.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
		// The database stays open because the returned cursor still reads from it; the caller
		// closes the cursor when done.
		return cs;
	}

	public synchronized void deleteUsingId(String table, int id) {
		SQLiteDatabase db = getWritableDatabase();
		// Matches the _id column that each Columns class inherits from BaseColumns.
		String where = "_id" + "=?";
		String[] whereValue = { String.valueOf(id) };
		db.delete(table, where, whereValue);
		db.close();
	}

	public synchronized void delete(String table, String where,
			String[] whereValue) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(table, where, whereValue);
		db.close();
	}

	public synchronized void replace(String table, String nullColumnHack,
			ContentValues initialValues) {
		SQLiteDatabase db = getWritableDatabase();
		// Runs INSERT OR REPLACE, so an existing row that clashes on the primary key, such as a
		// stored questionnaire code, is deleted before the new one is written.
		db.replace(table, nullColumnHack, initialValues);
		db.close();
	}

}
