/*
 * Receives the asynchronous heartbeat reply and forwards it to a HeartbeatEntityObserver. Failures
 * become a prefixed text message. A successful body is logged in its encoded form, decoded with
 * the plain request URL, and passed on with the status code. A null observer turns each callback
 * into a no-op, apart from the success log.
 */
package com.chinamobile.ots.saga.heartbeat.entity;

import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.heartbeat.entity.listener.HeartbeatEntityObserver;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.Map;

public class HeartbeatMsgDispatch extends StringHttpResponseHandler
{
    private HeartbeatEntityObserver callback = null;

    private int statusCode;

    private String url;

    private String errorMsg;

    public HeartbeatMsgDispatch(String url, HeartbeatEntityObserver callback)
    {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Map headers, String response)
    {
        this.statusCode = statusCode;
        this.errorMsg = "errotMsg content: " + response;
        if (callback != null)
        {
            callback.onFailure(errorMsg);
        }
    }

    @Override
    public void onFailure(Throwable t)
    {
        // There is no status code on this path, so statusCode stays 0 unless an earlier callback
        // on this instance set it.
        this.errorMsg = "errotMsg Throwable: " + t.getMessage();
        if (callback != null)
        {
            callback.onFailure(errorMsg);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map headers, String response)
    {
        this.statusCode = statusCode;
        // Null is replaced with an empty string so that logging and decode always receive a
        // string.
        if(response == null){
            response="";
        }
        OTSLog.e("", "111---heartbeat--onsuccess-response-encryption->" + response);
        // Must use the same url that the body was encoded with in HeartbeatEntity.
        response = OTSCTPEncryptionUtil.decode(url, response);
        if (callback != null)
        {
            callback.onSuccess(this.statusCode, response);
        }

    }

}
