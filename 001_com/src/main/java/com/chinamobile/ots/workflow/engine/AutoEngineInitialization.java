/*
 * Engine callback that the controller passes to GlobalConfEngine.init. It forwards upload requests
 * to the upload controller singleton and identity queries to the data center singleton, and treats
 * eventlogger path changes as no-ops.
 */
package com.chinamobile.ots.workflow.engine;

import android.os.Handler;

import com.chinamobile.ots.engine.callback.IEngineCallback;
import com.chinamobile.ots.workflow.saga.DataCenter;
import com.chinamobile.ots.workflow.saga.upload.UploadController;

public class AutoEngineInitialization implements IEngineCallback {

	@Override
	public void addEventloggerPath(String eventloggerPath) {
	}

	@Override
	public void removeEventloggerPath(String eventloggerPath) {
	}

	@Override
	public void uploadResultFolder(String appid, String caseReportPath,
			String outputFileName, String nonCacheDirPath, boolean isFirstTimesUpload,
			Handler updateUIHandler, boolean isDeleteSrcFile) {
		// caseReportPath and updateUIHandler are not forwarded; outputFileName is passed as the
		// folder to upload.
		UploadController.getInstance().uploadResultFolder(
				appid, outputFileName, nonCacheDirPath,
				isFirstTimesUpload, isDeleteSrcFile);

	}

	@Override
	public void uploadResult(String appid, String caseReportPath,
			String outputFileName, String nonCacheDirPath, boolean isFirstTimesUpload,
			boolean willDeleteSrcFile, boolean isDeleteSrcFile) {
		// caseReportPath is not forwarded; outputFileName is passed as the file to upload, with
		// both delete flags kept.
		UploadController.getInstance().uploadResultFile(
				appid, outputFileName, nonCacheDirPath,
				isFirstTimesUpload, willDeleteSrcFile, isDeleteSrcFile);

	}

	@Override
	public String getUid() {
		
		// The value comes from the shared data center, so it reflects whatever that singleton
		// holds at call time.
		return DataCenter.getInstance().getUid();
	}
	
	@Override
	public String getProbeid() {
		
		return DataCenter.getInstance().getProbeid();
	}

	@Override
	public String getAuthcookie() {
		return DataCenter.getInstance().getAuthcookie();
	}
	
}
