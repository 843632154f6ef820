/*
 * Escapes a CSV field by doubling embedded double quotes and wrapping the result in quotes; for
 * example, a"b becomes "a""b".
 */
package com.chinamobile.ots.util.jcommon;

/**
 * csv格式处理
 */
public class CSVFormatUtil {

	/**
	 * 处理字段中的逗号和双引号
	 * @param rawToken
	 * @return
	 */
	public static String formatCommaAndQuoToken(String rawToken) {
		String result = rawToken;
		
		if (rawToken != null
				&& !rawToken.equals("")
				&& rawToken.contains("\"")) {
			result = result.replaceAll("\"", "\"\"");
		}
		
		// A null input becomes the text "null" in quotes through string concatenation.
		return "\"" + result + "\"";
	}
	
}
