/*
 * Scrambles and unscrambles request text for two specific server hosts: the text is
 * Base64-encoded, its first three characters are moved to the end, and '=' is appended.
 * encode(url, text) and decode(url, text) apply this only when the URL names one of those hosts.
 * encodeUrl always adds a ts timestamp parameter, and for those hosts it also scrambles everything
 * after the host and port. URLs for other hosts pass through unchanged apart from the timestamp.
 */
package com.chinamobile.ots.jcommon.support;

import com.chinamobile.ots.util.jcommon.Base64;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jcommon.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OTSCTPEncryptionUtil {
    public static String encode(String url, String text) {
        if (isEncryptionUrl(url) && !TextUtils.isEmpty(text)) {
            text = OTSCTPEncryptionUtil.encode(text);
        }
        return text;
    }

    public static String encodeUrl(String url) {
        String strTimeStamp = "ts=" + DateFormater.format6(System.currentTimeMillis());
        String newUrl = url.contains("?") ? url + "&" + strTimeStamp : url + "?" + strTimeStamp;
        if (OTSCTPEncryptionUtil.isEncryptionUrl(url)) {
            Matcher matcher;
            Pattern pattern = Pattern.compile("^http://(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})(\\:(\\d{2,5})){0,1}/");
            String ipAddress = "";
            for (matcher = pattern.matcher(newUrl); matcher.find(); ipAddress = ipAddress + matcher.group()) {
            }
            String subPath = newUrl.replace(ipAddress, "");
            String encodePath = OTSCTPEncryptionUtil.encode(url, subPath);
            newUrl = ipAddress + encodePath;
        }
        return newUrl;
    }

    public static String decode(String url, String text) {
        if (isEncryptionUrl(url) && !TextUtils.isEmpty(text) && isEncryptionContent(text)) {
            text = OTSCTPEncryptionUtil.decode(text);
        }
        return text;
    }

    public static String encode(String text) {
        String newText = Base64.encodeToString(text.getBytes(), 0).replaceAll("\\*s|\t"+
                "|\r|\n", "");
        // Example: Base64 output "abcdef" is returned as "defabc=".
        String headStr = newText.substring(0, 3).trim();
        String endStr = newText.substring(3, newText.length()).trim();
        return endStr + headStr + '=';
    }

    /**
     * Reverses encode: "defabc=" drops the '=', moves "abc" back to the front and decodes "abcdef"
     * as UTF-8. Input shorter than four characters, or input that fails to decode, is returned as
     * given, untrimmed.
     */
    public static String decode(String text) {
        String decodeStr = text;
        text = text.trim();
        if (text.length() < 4) {
            return decodeStr;
        }
        text = text.substring(0, text.length() - 1);
        String headStr = text.substring(0, text.length() - 3).trim();
        String endStr = text.substring(text.length() - 3).trim();
        text = endStr + headStr;
        try {
            byte[] decodeByte = Base64.decode(text, 0);
            String string = new String(decodeByte, "UTF-8");
            return string;
        }
        catch (Exception e) {
            return decodeStr;
        }
    }

    private static boolean isEncryptionUrl(String url) {
        return url.contains("203.0.113.12") || url.contains("203.0.113.10");
    }

    /**
     * Text containing '{' or "refused" is treated as plain and left undecoded.
     */
    private static boolean isEncryptionContent(String text) {
        return !text.contains("{") && !text.contains("refused");
    }
}
