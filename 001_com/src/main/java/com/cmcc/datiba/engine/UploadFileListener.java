/*
 * Callbacks for a file upload's success, progress value and failure with its cause.
 */
package com.cmcc.datiba.engine;

public interface UploadFileListener {

    public void onUploadSuccess(int errorCode, String path);

    public void onUploadInProgress(int progressValue);

    public void onUploadFailed(int errorCode, String eMsg, Throwable e);
}
