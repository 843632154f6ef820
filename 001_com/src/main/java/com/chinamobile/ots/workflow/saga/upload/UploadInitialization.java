/*
 * Supplies UploadManager with the current network type, looked up through NetworkUtil with the
 * stored context. It logs each group or single-file upload result at error level with an empty
 * tag.
 */
package com.chinamobile.ots.workflow.saga.upload;

import android.content.Context;
import android.util.Log;

import com.chinamobile.ots.saga.upload.UploadListener;
import com.chinamobile.ots.util.common.NetworkUtil;

/**
 * 上传监听，提供当前使用的网络类型
 */

public class UploadInitialization implements UploadListener{

    private Context mContext;

    /**
     * Leaves mContext unset, so network-type lookups then pass a null context to NetworkUtil.
     */
    public UploadInitialization(){

    }
    public UploadInitialization(Context context){
        this.mContext = context;
    }

    @Override
    public String getCurrentConnectedNetworkType() {
        return NetworkUtil.getCurrentInUseNetworkType(mContext);
    }

    @Override
    public void onGroupFileUpload(boolean isSuccess, String fileName) {
        Log.e("", "onGroupFileUpload-->" + isSuccess+"--"+fileName);
    }

    @Override
    public void onSingleFileUpload(boolean isSuccess, String fileName) {
        Log.e("", "onSingleFileUpload-->" + isSuccess+"--"+fileName);
    }
}
