package com.chinamobile.ots.eventlogger.ifunction;

import java.util.Map;

/**
 * Callbacks the event logger uses for monitoring state, end-of-app events and uploading finished
 * reports.
 */
public interface EventlogListener {
    /**
     * 当需要判断是否多次记录某事件时，获取监控的map信息
     * 
     */
    public Map<String, String> getMonitorMap();

    /**
     * 当主app终止，记录日志结束后，调用此方法对其他结束事件进行处理 
     * 
     */
    public Map<String, String> recordAtEnding(); 

    /**
     * 
     * @param path 上传路径
     * @param APP_ID 应用ID
     */
    public void uploadReportFile(String path,String APP_ID);
    /**
     * 
     * @param path 上传路径
     * @param APP_ID 应用ID
     */
    public void uploadReportFolder(String path,String APP_ID);
}
