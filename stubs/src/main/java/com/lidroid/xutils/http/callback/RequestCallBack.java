/*
 * Stand-in for xUtils 2 (not on a public registry): the callback HttpUtils.download reports to, on
 * the main thread. onLoading is optional to override.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Progress: total bytes expected, bytes received so far; isUploading is false for downloads. */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
