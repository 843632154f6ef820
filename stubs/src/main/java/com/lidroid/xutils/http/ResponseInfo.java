/*
 * Stand-in for xUtils 2 (not on a public registry): the success value handed to
 * RequestCallBack.onSuccess; for a download, result is the written file.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
