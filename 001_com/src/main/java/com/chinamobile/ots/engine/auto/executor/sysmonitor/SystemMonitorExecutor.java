/*
 * Thin wrapper that owns one SystemMonitorExecuteThread and keeps the same SystemMonitorConf
 * object. Starting, stopping and report-path updates are forwarded to that thread, and
 * getMonitorConfiguration returns the shared configuration, so path changes are visible to
 * callers.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.content.Context;

/**
 * 系统监测测试类
 *
 *
 */
public class SystemMonitorExecutor {
    /**
     * Created in each constructor, so it is never null once the object exists.
     */
    private SystemMonitorExecuteThread mitf;
    private SystemMonitorConf monitorConfiguration;

    /**
     * 启动监测线程, 根据参数列表构造一个新的监测线程对象
     *
     * @param context
     * @param monitorConfiguration 监测输出信息
     */
	public SystemMonitorExecutor(Context context, SystemMonitorConf monitorConfiguration){
		this.monitorConfiguration = monitorConfiguration;
		mitf = new SystemMonitorExecuteThread(context, monitorConfiguration);
	}

	/**
	 * 静默监测（启动监测线程, 根据参数列表构造一个新的监测线程对象）
	 * 
	 * @param context
	 * @param monitorConfiguration 监测输出信息
	 * @param monitorTypeID 监测用例编号
	 */
	public SystemMonitorExecutor(Context context, SystemMonitorConf monitorConfiguration, String monitorTypeID){
		this.monitorConfiguration = monitorConfiguration;
		// The type ID is used only for the behavior records kept by the thread.
		mitf = new SystemMonitorExecuteThread(context, monitorConfiguration, monitorTypeID);
	}

	/**
	 * 更新监测报表文件存储路径
	 * @param reportFilePath
	 */
	public void updateMonitorReportFilePath(String reportFilePath){
    	if (mitf != null){mitf.updateMonitorReportFilePathConfiguration(reportFilePath);}
    }

    /**
     * 监测线程的方法,执行监测测试
     */
    public void startMonitorThread(){
            mitf.startMonitor();
    }


    /**
     * 监测线程用于停止监测测试的方法
     */
    public void stopMonitorThread(){
		// Asks the plugin to stop, then waits up to 10 s for it to finish before the thread tears
		// it down.
		mitf.stopMonitor();
		mitf.waitForMonitorEnd(10000);
    }

	/**
	 * Returns the same object passed to the constructor, which the thread also mutates through
	 * updateMonitorReportFilePathConfiguration.
	 */
	public SystemMonitorConf getMonitorConfiguration() {
		return monitorConfiguration;
	}
}
