/*
 * Pulls values out of page addresses with regular expressions. The video id after "id_" is turned
 * into an embed player address, and the value of an "operator" parameter names the video operator,
 * with "youku" as the default.
 */
package com.chinamobile.ots.videotest.data;

import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则匹配调用优酷播放地址Url<p/>
 */
public class GetEmbedAddress {
    /**
     * youkuEmbed Url
     */
	public static final String youkuEmbed = "http://player.youku.com/embed/";

    /**
     * 优酷部分字符处理
     *
     * @param inChars String
     * @return String
     */
    public static String getYouKuEmbedAddress(String inChars) {
        // For input ending in "id_abc12.html", group 1 is "abc12" and the result is the embed
        // prefix plus "abc12". When nothing matches, the result is null rather than the bare
        // prefix.
        Pattern embrgx = Pattern.compile(".*id_(\\w+)\\.html(\\w*?)");
        Matcher matcher = embrgx.matcher(inChars);
        String socStr = "";
        if (matcher.find()) {
            socStr = matcher.group(1);
        }
        return socStr.length() == 0 ? null : youkuEmbed + socStr;
    }

    /**
     * 获取运营商
     *
     * @param inChars String
     * @return String
     */
    public static String getOperatorChars(String inChars) {
        // Text without "operator=" keeps "youku", while "...&operator=ifeng" gives "ifeng". If
        // "operator=" is followed by no word character, group 1 does not take part and null is
        // returned.
        Pattern embrgx = Pattern.compile(".*operator=(\\w+)*");
        Matcher matcher = embrgx.matcher(inChars);
        String socStr = "youku";
        if (matcher.find()) {
            socStr = matcher.group(1);
        }
        return socStr;
    }

    /**
     * 函数入口
     *
     * @return void
     */
    public static void main(String[] args) {
        OTSLog.out("Test the pattern :" + getOperatorChars("http://" + VideoTestSettings.server + ":"
                + VideoTestSettings.OTSCloudServerPort + "/ctp/ipauto/getCtpHTTPUrl.do?type=videoweb&operator=ifeng"));
    }
}
