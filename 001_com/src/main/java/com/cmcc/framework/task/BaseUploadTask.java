/*
 * Sends one HTTP POST of mRequestParams to mUrl through AsyncHttpClient and forwards progress,
 * success and failure to an UploadFileListener. A subclass sets the URL, parameters and listener
 * before startUpload. It overrides handleUploadSuccess to read the body and call
 * notifyUploadSuccess itself, because the default success handler does nothing. The inner response
 * handler receives the library callbacks and routes them into the notify methods; with no listener
 * set, each of these does nothing.
 */
package com.cmcc.framework.task;

import com.cmcc.datiba.engine.UploadFileListener;
import com.cmcc.framework.log.LogTracer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class BaseUploadTask {

    private UploadFileListener mUploadImageListener;

    private String mUrl;

    /**
     * Can be replaced through setTag so a subclass logs under its own name.
     */
    private String TAG = BaseUploadTask.class.getSimpleName();

    private RequestParams mRequestParams;

    protected static final int SUCCESS_VALUE_SUCCEED = 1;

    protected static final int SUCCESS_VALUE_FAILED = 0;

    public void startUpload() {
        // Each call builds a new client, so each startUpload is a separate request.
        AsyncHttpClient client = new AsyncHttpClient();
        AsyncHttpResponseHandler asyncHttpResponseHandler = new UploadResponseHandler();
        client.post(mUrl, mRequestParams, asyncHttpResponseHandler);
        LogTracer.printLogLevelDebug(TAG, "request url = " + mUrl);
    }

    protected void setListener(UploadFileListener uploadImageListener) {
        mUploadImageListener = uploadImageListener;
    }

    protected void setUrl(String url) {
        mUrl = url;
    }

    protected void setTag(String tag) {
        TAG = tag;
    }

    protected String getTag() {

        return TAG;
    }

    protected void setRequestParams(RequestParams requestParams) {
        mRequestParams = requestParams;
    }

    /**
     * Handle the upload response on success.
     * 
     * @param statusCode The HTTP status code.
     * @param headers The response headers.
     * @param responseBody The response body.
     */
    protected void handleUploadSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    protected void notifyUploadInProgress(int percentage) {

        if (mUploadImageListener != null) {
            mUploadImageListener.onUploadInProgress(percentage);
        }
    }

    protected void notifyUploadSuccess(int statusCode, String result) {

        if (mUploadImageListener != null) {
            mUploadImageListener.onUploadSuccess(statusCode, result);
        }
    }

    protected void notifyUploadFailed(int statusCode, String errorResponse, Throwable e) {

        if (mUploadImageListener != null) {
            mUploadImageListener.onUploadFailed(statusCode, errorResponse, e);
        }
    }

    private class UploadResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

            super.onProgress(bytesWritten, totalSize);
            // Scales the fraction written to a whole percent and truncates it: 512 of 2048 bytes
            // gives 0.25 * 100 = 25, while 1023 of 2048 gives 49.95, which the cast cuts to 49.
            int percentage = (int) ((bytesWritten * 1.0 / totalSize) * 100);
            notifyUploadInProgress(percentage);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // Only forwards the result; telling the listener is left to the subclass override.
            handleUploadSuccess(statusCode, headers, responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            // With no listener nothing is reported. A null body becomes an empty string, so the
            // listener never receives null text.
            if (mUploadImageListener != null) {
                String errorResponse = "";
                if (responseBody != null) {
                    // Decoded with the platform default charset.
                    errorResponse = new String(responseBody);
                }
                notifyUploadFailed(statusCode, errorResponse, error);
            }
        }
    }

}
