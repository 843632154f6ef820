/*
 * Uploads one local image file to the server's "p/file.action" endpoint. The constructor sets the
 * tag, listener, URL and form parameters that the base upload task works with. handleUploadSuccess
 * counts the upload as successful only when the reply body matches an exact text.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.engine.UploadFileListener;
import com.cmcc.framework.log.LogTracer;
import com.cmcc.framework.task.BaseUploadTask;
import com.example.datiba.utils.SerUrlS;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class UploadAvatarTask extends BaseUploadTask {
    private final static String TAG = UploadAvatarTask.class.getSimpleName();

    public UploadAvatarTask(UploadFileListener listener, String file) {
        setTag(UploadAvatarTask.class.getSimpleName());
        setListener(listener);
        setUrl(SerUrlS.SERVER_URL5 + "p/file.action");
        setRequestParams(getUploadParam(file));
    }

    private RequestParams getUploadParam(String path) {
        File file = new File(path);
        // A missing or zero-length file yields null parameters; what the base class does with them
        // is left to it.
        if (file.exists() && file.length() > 0) {
        	try {
        		RequestParams params = new RequestParams();
        		params.put("picname", file.getName());
        		// RequestParams.put with a File can throw FileNotFoundException, hence the try
        		// block; on failure, null is returned as well.
        		params.put("img", file);
        		return params;
        	} catch (Exception e) {
				LogTracer.printException(e);
			}
            
        } else {
            LogTracer.printLogLevelDebug(TAG, "file is null!");
        }
        return null;
    }

    @Override
    protected void handleUploadSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.handleUploadSuccess(statusCode, headers, responseBody);

        String result = new String(responseBody);
        LogTracer.printLogLevelDebug(getTag(), "onSuccess result = " + result);
        // The match is exact, including case, spacing and the trailing " !". Any other body,
        // including an empty one, becomes a failure with the body as the message.
        if ("Upload File Success !".equals(result)) {
            notifyUploadSuccess(statusCode, null);
        } else {
            notifyUploadFailed(statusCode, result, null);
        }
    }

}
