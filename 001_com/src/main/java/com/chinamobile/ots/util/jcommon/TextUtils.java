package com.chinamobile.ots.util.jcommon;

/**
 * 字符串判断工具（不依赖Android的TextUtils）
 */
public class TextUtils {

	/**
	 * True for null or a zero-length string, as android.text.TextUtils.isEmpty.
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True when the string is made of decimal digits only, e.g. a numeric probe ID. Null and the
	 * empty string are not numeric.
	 */
	public static boolean isNumeric(String str) {
		if (isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
