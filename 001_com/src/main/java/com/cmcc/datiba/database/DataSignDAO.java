/*
 * Keeps a per-user, per-questionnaire flag in the DataSign table that says whether a "new" label
 * should still be shown. A row is inserted with the show value, switched to the hide value once
 * the user opens the details, read back by questionnaire code and user, and scanned by type to
 * find any entry still labelled. Every call goes through the shared DatabaseHelper singleton.
 * During that scan, rows whose questionnaire code is no longer in the Questionnaire table are
 * removed.
 */
package com.cmcc.datiba.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.database.DatabaseTable.DataSignTable;

public class DataSignDAO {
	/**
	 * Both flag values are stored as text in the is_new column; isHasNewLabel counts only rows
	 * holding SHOW_NEW_LABEL.
	 */
	public final static String SHOW_NEW_LABEL = "0";// 0 为显示新标
	public final static String HIDE_NEW_LABEL = "1";// 1 为不显示新标
	

	/**
	 * 通过问卷id和用户id查出是否显示新标
	 * @param context
	 * @param prcode 问卷id
	 * @param u_id 用户id
	 * @return 返回label，没有记录时为空字符串
	 */
	public static String getDataSign(Context context, String prcode, String u_id) {
		String label = "";
		String where = DataSignTable.Columns.PR_CODE
				+ "=?" + " AND "
				+ DataSignTable.Columns.U_ID + "=?";
		String[] selectionArgs = { prcode, u_id };
		Cursor cursor = DatabaseHelper.getInstance(context).query(
				DataSignTable.NAME, null, where, selectionArgs, null, null,
				null);
		// Only the first matching row is read, and any further rows for the same code and user are
		// ignored; with no match the empty string is returned.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			label = cursor
					.getString(cursor.getColumnIndex(DataSignTable.Columns.IS_NEW));
		}
		cursor.close();
		return label;
	}

	/**
	 * 保存问卷的标签记录，初始为显示新标
	 * @param context
	 * @param projectInfo
	 * @param userId
	 */
	public static void saveDataSign(Context context,
			ProjectInfo projectInfo,String userId) {
		// Each call adds a new row, because the table has no unique key on code and user, so
		// repeated saves leave several rows that the read and update both match.
		DatabaseHelper.getInstance(context).insert(
				DataSignTable.NAME,
				generateContentValues(projectInfo.getPr_Code(), userId, SHOW_NEW_LABEL, projectInfo.getPr_ProjectType()));
	}
	/**
	 * 用户点进详情，更新为不显示标签
	 * @param context
	 * @param projectInfo
	 * @param userId
	 */
	public static void updateDateSign(Context context,
			ProjectInfo projectInfo,String userId) {
		// Code, user and type are rewritten with the same values, so only is_new changes; if no
		// row matches, nothing is inserted.
		ContentValues contentValues = generateContentValues(projectInfo.getPr_Code(), userId,HIDE_NEW_LABEL,projectInfo.getPr_ProjectType());
		String where = DataSignTable.Columns.PR_CODE
				+ "=?" + " AND "
				+ DataSignTable.Columns.U_ID + "=?";
		String[] whereArgs = new String[] { projectInfo.getPr_Code(), userId };
		DatabaseHelper.getInstance(context).update(DataSignTable.NAME,
				contentValues, where, whereArgs);
	}

	private static ContentValues generateContentValues(
			String prCode, String u_id, String isNew,String type) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(DataSignTable.Columns.PR_CODE, prCode);
		contentValues.put(DataSignTable.Columns.IS_NEW, isNew);
		contentValues.put(DataSignTable.Columns.U_ID, u_id);
		contentValues.put(DataSignTable.Columns.TYPE, type);
		return contentValues;
	}
	/**
	 * 检查数据库是否存在未读的问卷
	 * @param context
	 * @param type
	 * @param userId
	 * @return
	 */
	public static boolean isHasNewLabel(Context context, String type,
			String userId) {

		String where = DataSignTable.Columns.TYPE
				+ "=?" + " AND "
				+ DataSignTable.Columns.U_ID + "=?"
				+ " AND " + DataSignTable.Columns.IS_NEW
				+ "=?";
		String[] selectionArgs = { type, userId, SHOW_NEW_LABEL };
		Cursor cursor = DatabaseHelper.getInstance(context).query(
				DataSignTable.NAME, null, where, selectionArgs, null, null,
				null);
		// Walks the labelled rows in turn. The first whose code is found in the Questionnaire
		// table ends the scan with true, and each one not found is deleted before moving on. For
		// example, with rows A and B where only B exists, A is deleted and B returns true.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// 得到问卷id
				String prCode = cursor.getString(cursor
						.getColumnIndex(DataSignTable.Columns.PR_CODE));

				// 检查是否存在问卷，如果存在则直接返回，如果没有则移除，遍历完成都没有则返回false
				boolean isHasPrcode = QuestionnaireDAO.isPrCodeExist(context,
						prCode);
				if (isHasPrcode) {
					cursor.close();
					return true;
				} else {
					deleteItemByPrCode(context, prCode);
				}

				cursor.moveToNext();
			}
			cursor.close();
			return false;
		} else {
			cursor.close();
			return false;
		}

	}

	/**
	 * 删除失效表Datasign中的问卷
	 * @param context
	 * @param prCode
	 */
	private static void deleteItemByPrCode(Context context, String prCode) {
		// Matches on code alone, so rows for that code are removed for every user and type, not
		// just the row being scanned.
		String where = DataSignTable.Columns.PR_CODE
				+ "=?";
		String[] whereArgs = new String[] { prCode };
		DatabaseHelper.getInstance(context).delete(DataSignTable.NAME, where,
				whereArgs);
	}
	
}
