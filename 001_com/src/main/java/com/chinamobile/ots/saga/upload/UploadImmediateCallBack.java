/*
 * Told, for each file, whether its upload succeeded, along with a path for that file.
 */
package com.chinamobile.ots.saga.upload;

/**
 * 单个报告文件上传的结果
 */
public interface UploadImmediateCallBack {

	void onUploadResult(boolean isSuccess, String filePath);
}
