/*
 * Callback through which a request hands itself and its response to an observer.
 */
package com.cmcc.framework.task;

public interface RequestEventListener {
    void handleResponse(BaseRequest request, BaseResponse response);
}
