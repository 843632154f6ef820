package com.chinamobile.ots.crash.callback;

/**
 * 崩溃处理回调，由OTSCrashManager在未捕获异常时依次调用
 */
public interface ICrashCallback {

	/** 根据异常堆栈生成崩溃报告，返回报告路径 */
	public String handleCrashCreateReport(String crashInfo);

	/** 上传崩溃报告 */
	public void handleCrashUploadReport(String reportPath);

	/** 关闭SDK，释放资源 */
	public void handleCrashCloseSDK();
}
