/*
 * Stores questionnaire summaries in the Questionnaire table and reads them back for one user and
 * one type. generateValues flattens each ProjectInfo into ContentValues, which go to
 * DatabaseHelper singly or as a list. On reading, each cursor row is turned back into a
 * ProjectInfo through its parseData method. DataSignDAO calls isPrCodeExist to check whether a
 * labelled entry still points at a stored questionnaire, and the delete methods clear the table
 * entirely or by type.
 */
package com.cmcc.datiba.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.database.DatabaseTable.QuestionnaireTable;
import com.cmcc.framework.log.LogTracer;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存问卷结构到数据库中
 */

public class QuestionnaireDAO {

	private static final String TAG = "QuestionnaireDAO";

	/**
	 * 保存单个问卷到数据库中
	 * 
	 * @param context
	 *            :上下文
	 * @param projectInfo
	 *            问卷结构体
	 * @param userId
	 *            用户id
	 */
	public static void saveQuestionnaireInfo(Context context,
			ProjectInfo projectInfo, String userId) {
		// The code is the table's primary key, so saving a questionnaire whose code is already
		// stored adds no row; the helper only logs -1.
		ContentValues values = generateValues(projectInfo, userId);
		DatabaseHelper.getInstance(context).insert(QuestionnaireTable.NAME,
				values);
	}

	/**
	 * 保存问卷列表到数据库中
	 * 
	 * @param context
	 *            :上下文
	 * @param projectInfoList
	 *            :问卷列表结构体
	 * @param userId
	 *            :用户id
	 */
	public static void saveQuestionnaireList(Context context,
			List<ProjectInfo> projectInfoList, String userId) {
		// Values for every item are built first so the helper can write them over one open
		// connection; an empty list writes nothing.
		List<ContentValues> valueList = new ArrayList<ContentValues>();
		for (ProjectInfo projectInfo : projectInfoList) {
			valueList.add(generateValues(projectInfo, userId));
		}
		DatabaseHelper.getInstance(context).insert(QuestionnaireTable.NAME,
				valueList);
	}

	/**
	 * 从数据库中读取问卷列表
	 * 
	 * @param context
	 *            :上下文
	 * @param userId
	 *            :用户id
	 * @param fromStatus
	 *            :问卷类型，调研问卷或是调查问卷
	 */
	public static ArrayList<ProjectInfo> readQuestionnaireList(Context context,
			String userId, String fromStatus) {
		LogTracer.printLogLevelDebug(TAG, "readQuestionnaireList");
		ArrayList<ProjectInfo> projectInfoList = new ArrayList<ProjectInfo>();
		// Rows come back sorted by title in ascending text order.
		String ordeBy = QuestionnaireTable.Columns.TITLE + " ASC";
		String where = QuestionnaireTable.Columns.U_ID
				+ "=?" + " AND "
				+ QuestionnaireTable.Columns.TYPE + "=?";
		String[] selectionArgs = { userId, fromStatus };
		Cursor cursor = DatabaseHelper.getInstance(context).query(
				QuestionnaireTable.NAME, null, where, selectionArgs, null,
				null, ordeBy);
		// A fresh cursor sits before the first row, so this moves it there; on an empty result it
		// lands after the last row, the loop does not run, and the list stays empty.
		if (!cursor.isFirst()) {
			cursor.moveToFirst();
		}

		while (!cursor.isAfterLast()) {
			ProjectInfo projectInfo = new ProjectInfo();
			// parseData reads only the current row; moveToNext below advances to the next one.
			projectInfo.parseData(cursor);
			projectInfoList.add(projectInfo);
			cursor.moveToNext();
		}
		cursor.close();
		return projectInfoList;
	}

	/**
	 * 检查答卷id是否存在
	 * 
	 * @param context
	 *            :上下文
	 * @param prCode
	 *            :答卷id
	 */
	public static boolean isPrCodeExist(Context context, String prCode) {
		// Matches the code for any user and type, so a questionnaire saved under one user counts
		// as existing for all users.
		String where = QuestionnaireTable.Columns.PR_CODE
				+ "=?";
		String[] selectionArgs = { prCode };
		Cursor cursor = DatabaseHelper.getInstance(context).query(
				QuestionnaireTable.NAME, null, where, selectionArgs, null,
				null, null);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 删除问卷列表
	 * 
	 * @param context
	 *            :上下文
	 */
	public static void deleteAllQuestionnaire(Context context) {
		// A null where clause deletes every row, for all users and types.
		DatabaseHelper.getInstance(context)
				.delete(QuestionnaireTable.NAME, null, null);
	}

	/**
	 * 按类型删除问卷
	 * 
	 * @param context
	 *            :上下文
	 * @param type
	 *            :问卷类型
	 */
	public static void deleteQuestionnaireByType(Context context, String type) {
		String where = QuestionnaireTable.Columns.TYPE
				+ "=?";
		String[] whereArgs = new String[] { type };
		// Removes rows of this type for every user, not only the current one.
		DatabaseHelper.getInstance(context).delete(QuestionnaireTable.NAME,
				where, whereArgs);
	}

	private static ContentValues generateValues(ProjectInfo projectInfo,
			String userId) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(QuestionnaireTable.Columns.ANSWER_COUNT,
				projectInfo.getPr_AnswerCount());
		contentValues.put(QuestionnaireTable.Columns.BEGIN_WORDS,
				projectInfo.getPr_BeginWords());
		contentValues.put(QuestionnaireTable.Columns.CREATE_TIME,
				projectInfo.getCreateTime());
		contentValues.put(QuestionnaireTable.Columns.DISCRIPTION,
				projectInfo.getPr_Description());
		contentValues.put(QuestionnaireTable.Columns.END_TIME,
				projectInfo.getPr_EndTime());
		contentValues.put(QuestionnaireTable.Columns.END_WORDS,
				projectInfo.getPr_EndWords());
		contentValues.put(QuestionnaireTable.Columns.FINISH_ERROR_CONTENT,
				projectInfo.getFinishErrorContent());
		contentValues.put(QuestionnaireTable.Columns.FINISH_QUOTA_CONTENT,
				projectInfo.getFinshQuotaContent());
		contentValues.put(QuestionnaireTable.Columns.IS_CHONG_FU_DA_TI,
				projectInfo.getIschongfudati());
		// The logo column is always stored empty, whatever the ProjectInfo holds.
		contentValues.put(QuestionnaireTable.Columns.LOGO_NAME, "");
		contentValues.put(QuestionnaireTable.Columns.MAX_COUNT,
				projectInfo.getMaxcnt());
		contentValues
				.put(QuestionnaireTable.Columns.PR_CODE, projectInfo.getPr_Code());
		contentValues.put(QuestionnaireTable.Columns.TITLE, projectInfo.getPr_Name());
		contentValues.put(QuestionnaireTable.Columns.TYPE,
				projectInfo.getPr_ProjectType());
		// The user id string goes into the INTEGER u_id column, where SQLite stores numeric text
		// as a number; the string-bound comparison in readQuestionnaireList still matches because
		// the column's affinity is applied to it.
		contentValues.put(QuestionnaireTable.Columns.U_ID, userId);
		return contentValues;
	}

}
