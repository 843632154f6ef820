package com.chinamobile.ots.eventlogger.ifunction;

/**
 *  业务接口
 * @description eventLogger将调用以下接口，完成业务操作
 */
public interface ServiceEventReportListener {
    /**
     * 初始化业务信息
     * @param val 
     */
    public void initSummaryReport(String val,String LANGUAGE);
    /**
     * 初始化监控报告报告信息
     * @param val
     */
    public void initMonitorReport(String val,String LANGUAGE);
    /**
     * 初始化业务结果报告信息
     * @param val
     */
    public void initDeviceReport(String val,String LANGUAGE,WriteReportCallBack callback);
    /**
     * 停止业务报告信息
     * @param val
     */
    public void stopSummaryReport(String val,String LANGUAGE,String content,WriteReportCallBack callback);
    /**
     * 停止监控报告信息
     * @param val
     */
    public void stopMonitorReport(String val,String LANGUAGE,WriteReportCallBack callback);
}
