/*
 * Holds the table and column names shared by the schema builder in DatabaseHelper and the DAO
 * classes, with one nested interface per table. Each Columns class extends BaseColumns and so also
 * carries the _ID name used as every table's first column.
 */
package com.cmcc.datiba.database;

import android.provider.BaseColumns;

public class DatabaseTable {
	public final static String PROVIDER = "com.cmcc.datiba.sqlite.provider";
	public static final String SCHEME = "content://";

	public interface QuestionnaireTable {
		final static String NAME = "Questionnaire";

		public final static class Columns implements BaseColumns {
			/** 问卷id**/
			public final static String PR_CODE = "prcode";
			/** 问卷类型，是调研还是问卷调查*/
			public final static String TYPE = "type";
			/** 问卷标题 */
			public final static String TITLE = "title";
			/** 问卷开始说明*/
			public final static String BEGIN_WORDS = "begin_words";
			/** 问卷结束说明 */
			public final static String END_WORDS = "end_words";
			/** 问卷限制回收数 */
			public final static String MAX_COUNT = "max_count";
			/** 问卷已经回收份数 */
			public final static String ANSWER_COUNT = "answer_count";
			/** 问卷介绍 */
			public final static String DISCRIPTION = "discription";
			/** 问卷创建时间 */
			public final static String CREATE_TIME = "create_time";
			/** 问卷截止时间 */
			public final static String END_TIME = "end_time";
			/** 达到配额提示信息 */
			public final static String FINISH_QUOTA_CONTENT = "finish_quota_content";
			/** 一次性提示语 */
			public final static String FINISH_ERROR_CONTENT = "finish_error_content";
			/** 是否可以重复答卷 */
			public final static String IS_CHONG_FU_DA_TI = "is_chong_fu_da_ti";
			/** logo图片地址 */
			public final static String LOGO_NAME = "logo_name";
			/** 用户id */
			public final static String U_ID = "u_id";
		}
	}

	public interface DataSignTable {
		final static String NAME = "DataSign";

		public final static class Columns implements BaseColumns {
			/** 答卷id */
			public final static String PR_CODE = "prcode";
			/** 类型，是问卷调查还是调研 */
			public final static String TYPE = "type";
			/** label:0代表显示标签，1代表不显示标签 */
			public final static String IS_NEW = "is_new";
			/** 用户id */
			public final static String U_ID = "u_id";
		}
	}

	public interface XmlPagerTable {
		final static String NAME = "XmlPager";

		public final static class Columns implements BaseColumns {
			/** 问卷id */
			public final static String PR_CODE = "PrCode";
			/** 问卷Xml字符串 */
			public final static String XML_PAGER = "XmlPaper";
		}
	}

}
