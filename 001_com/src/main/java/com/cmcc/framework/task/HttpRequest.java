/*
 * A BaseRequest that performs one GET or POST through NetworkHttpEngine and reports the outcome to
 * its listeners. Callers set the method, URL and headers before startRequest, plus body bytes and
 * form fields for a POST; if no response object was supplied, an HttpResponse is created. The
 * engine calls back handleHttpEvent, which lets the response read the event, unregisters from the
 * engine and notifies the request's listeners.
 */
package com.cmcc.framework.task;

import com.cmcc.framework.http.HttpEvent;
import com.cmcc.framework.http.HttpEventListener;
import com.cmcc.framework.http.NetworkHttpEngine;

import java.util.Map;

public class HttpRequest extends BaseRequest implements HttpEventListener {

    private NetworkHttpEngine mHttpEngine;

    private HttpMethodType mHttpMethodType;

    private String mUrl;

    private Map<String, String> mFormParam;

    private Map<String, String> mHttpHeadParams;

    private byte[] mData;

    public HttpRequest() {
        this(RequestType.HTTP_REQUEST_TYPE);
    }

    protected HttpRequest(int requestType) {
        super(requestType);
        mHttpEngine = new NetworkHttpEngine();
    }

    public void setResponse(BaseResponse response) {
        mResponse = response;
    }

    public void setData(byte[] data) {
        mData = data;
    }

    public void setHttpMethod(HttpMethodType methodType) {
        mHttpMethodType = methodType;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setHttpHeaderParam(Map<String, String> httpHeadParam) {
        mHttpHeadParams = httpHeadParam;
    }

    public void setFormParam(Map<String, String> param) {
        mFormParam = param;
    }

    @Override
    public void startRequest() {

        // The method type is required; without it startRequest throws at once rather than sending
        // nothing.
        if (mHttpMethodType == null) {
            throw new NullPointerException("HttpRequest: HttpMethodType is null, please set one type!");
        }

        if (mResponse == null) {
            mResponse = new HttpResponse();
        }
        // Registered before sending, and removed again in handleHttpEvent once the event arrives.
        mHttpEngine.addHttpListener(this);
        switch (mHttpMethodType) {
            case HTTP_METHOD_GET:
                // GET sends only the URL and headers; mData and mFormParam are ignored.
                mHttpEngine.sendGet(mUrl, mHttpHeadParams);
                break;
            case HTTP_METHOD_POST:
                mHttpEngine.sendPost(mUrl, mData, mFormParam, mHttpHeadParams);
                break;
            default:
                break;
        }
    }

    /** HttpEventListener implements **/
    @Override
    public void handleHttpEvent(HttpEvent event) {
        mResponse.handleResponseData(event);
        mHttpEngine.removeHttpListener(this);
        // Runs after the response has been filled, so listeners read the final result.
        super.notifyListener();
    }

    /** Enums **/
    public enum HttpMethodType {
        HTTP_METHOD_GET, HTTP_METHOD_POST
    }
}
