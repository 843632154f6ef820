/*
 * Turns an HttpEvent into a ResponseResult code and keeps the event so callers can read it.
 */
package com.cmcc.framework.task;

import com.cmcc.framework.http.HttpEvent;

public class HttpResponse extends BaseResponse {

    private HttpEvent mHttpEvent;

    public HttpEvent getHttpEvent(){
        return mHttpEvent;
    }

    @Override
    public void handleResponseData(Object responseData) {

        // Starts from unknown error, so a null argument, an object that is not an HttpEvent, or an
        // unmatched event type all leave that value.
        mResult = ResponseResult.RESPONSE_FAIL_UNKNOWN_ERROR;
        if(responseData != null && responseData instanceof HttpEvent){
            mHttpEvent = (HttpEvent) responseData;
            switch (mHttpEvent.getType()) {
                case HTTP_EVENT_SUCCESS:
                    mResult = ResponseResult.RESPONSE_SUCCEED;
                    break;
                case HTTP_EVENT_FAILED:
                    mResult = checkErrorCode();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the event's error code to an HTTP failure code; for example, a timeout gives
     * HTTP_RESPONSE_FAIL_TIMEOUT, and any unlisted code stays unknown error.
     */
    private int checkErrorCode() {
        int result = ResponseResult.RESPONSE_FAIL_UNKNOWN_ERROR;
        switch (mHttpEvent.getErrorCode()) {
            case HTTP_ERROR_CONNECT_FAIL:
                result = ResponseResult.HTTP_RESPONSE_FAIL_CONNECT;
                break;
            case HTTP_ERROR_RESP_CODE_FAIL:
                result = ResponseResult.HTTP_RESPONSE_FAIL_STATUS_CODE;
                break;
            case HTTP_ERROR_TIMEOUT:
                result = ResponseResult.HTTP_RESPONSE_FAIL_TIMEOUT;
                break;
            default:
                result = ResponseResult.RESPONSE_FAIL_UNKNOWN_ERROR;
                break;
        }
        return result;
    }

}
