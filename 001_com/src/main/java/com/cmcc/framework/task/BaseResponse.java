package com.cmcc.framework.task;

/**
 * Holds the outcome of one request; mResult is set by handleResponseData.
 */
public abstract class BaseResponse {
    /**
     * The result of response.
     * @see ResponseResult
     */
    protected int mResult;

    public int getResult() {
        return mResult;
    }

    public abstract void handleResponseData(Object responseData);
}
