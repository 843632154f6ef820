package com.chinamobile.ots.eventlogger.ifunction;

/**
 * 同步写接口 
 * @description eventLogger将调用以下接口，完成业务操作
 */
public interface WriteReportCallBack {
    /**
     * 完成报告的写入操作
     * @param result 报告的写入结果（成功/失败）
     */
    public void finishWrite(boolean result);
}
