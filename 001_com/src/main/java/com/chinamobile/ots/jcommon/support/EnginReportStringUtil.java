/*
 * Formats report cell text: blank or unknown values become the "--" placeholder, and values can be
 * wrapped as quoted CSV fields.
 */
package com.chinamobile.ots.jcommon.support;

import com.chinamobile.ots.util.jcommon.TextUtils;

public class EnginReportStringUtil {
    /**
     * Null, empty, or "null" in any letter case return "--". Otherwise only exact-case "N/A" and
     * "UNKNOWN" substrings are replaced.
     */
    public static String na_Unknown2Line(String src) {
        if (src == null) {
            return "--";
        }
        if (TextUtils.isEmpty(src)) {
            return "--";
        }
        if (src.equalsIgnoreCase("null")) {
            return "--";
        }
        return src.replace("N/A", "--").replace("UNKNOWN", "--");
    }
    /**
     * Doubles the inner quotes and then wraps the text, so a"b becomes "a""b".
     */
    public static String addQuotes(String src){
        if(src.contains("\"")){
            src=src.replaceAll("\"", "\"\"");
        }
        src="\""+src+"\"";
        return src;
    }
}
