package com.chinamobile.ots.videotest.data;

import java.util.ArrayList;

/**
 * webview 数据存储
 */
public class WebViewResultData {
    /**
    * 流量数据容器
    */
	public static WebViewEventData data = new WebViewEventData();
    /**
     * 测试结果流量数据
     */
    public static String result = new String();
    /**
     * 测试url地址
     */
    @Deprecated
    private static ArrayList<String> weburlList;

    /**
     * 获取测试url地址
     *
     * @return ArrayList<String>
     */
    public static ArrayList<String> getWeburlList() {
        // Null until setWeburlMap is called.
        return weburlList;
    }

    /**
     * 设置测试url地址
     *
     * @param weburlList ArrayList<String>
     */
    public static void setWeburlMap(ArrayList<String> weburlList) {
        WebViewResultData.weburlList = weburlList;
    }

    /**
     * 添加url链接
     *
     * @param url String
     * @return void
     */
    public static void addUrl(String url) {
        // Does nothing while no list has been set.
        if (weburlList != null) {
            weburlList.add(url);
        }
    }

    /**
     * 删除url链接
     *
     * @param index int
     * @return void
     */
    public static void removeUrl(int index) {
        if (weburlList != null) {
            // Removes by index. An index outside 0..size-1 throws IndexOutOfBoundsException.
            weburlList.remove(index);
        }
    }
}
