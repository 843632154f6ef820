/*
 * Lets the engine hand report uploads and eventlogger path bookkeeping to the host, and ask it for
 * uid, probe id and auth cookie. The two upload methods share the report arguments; only the
 * folder variant takes a Handler.
 */
package com.chinamobile.ots.engine.callback;

import android.os.Handler;

/**
 * 引擎回调，由EngineProxy转发：报告上传、eventlogger路径及身份信息
 */
public interface IEngineCallback {

	public void addEventloggerPath(String eventloggerPath);

	public void removeEventloggerPath(String eventloggerPath);

	public void uploadResultFolder(String appid, String caseReportPath,
			String outputFileName, String nonCacheDirPath, boolean isFirstTimesUpload,
			Handler updateUIHandler, boolean isDeleteSrcFile);

	public void uploadResult(String appid, String caseReportPath,
			String outputFileName, String nonCacheDirPath, boolean isFirstTimesUpload,
			boolean willDeleteSrcFile, boolean isDeleteSrcFile);

	public String getUid();

	public String getProbeid();

	public String getAuthcookie();
}
