/*
 * Saves and fetches the XML text of a questionnaire in the XmlPager table, keyed by questionnaire
 * code, through the shared DatabaseHelper.
 */
package com.cmcc.datiba.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcc.datiba.database.DatabaseTable.XmlPagerTable;

public class XmlPagerDAO {

	public static void saveXmlPager(Context context, String prCode, String xml) {
		ContentValues contentValues = generateValues(prCode, xml);
		// PrCode has no unique constraint, so saving the same code again adds another row rather
		// than replacing the old one.
		DatabaseHelper.getInstance(context).insert(XmlPagerTable.NAME,
				contentValues);
	}

	public static String queryXmlPager(Context context, String prcode) {
		String xml = "";
		String where = XmlPagerTable.Columns.PR_CODE
				+ "=?";
		String[] selectionArgs = { prcode };
		Cursor cursor = DatabaseHelper.getInstance(context).query(
				XmlPagerTable.NAME, null, where, selectionArgs, null, null,
				null);

		// When one code has several rows, only the first row the cursor returns is read; with no
		// rows the empty string is returned.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			xml = cursor.getString(cursor
					.getColumnIndex(XmlPagerTable.Columns.XML_PAGER));
		}
		cursor.close();
		return xml;
	}

	private static ContentValues generateValues(String prCode, String xml) {
		ContentValues cv = new ContentValues();
		cv.put(XmlPagerTable.Columns.PR_CODE, prCode);
		cv.put(XmlPagerTable.Columns.XML_PAGER, xml);
		return cv;
	}

}
