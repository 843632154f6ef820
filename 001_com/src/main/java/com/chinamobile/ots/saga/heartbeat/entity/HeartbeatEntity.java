/*
 * Sends one heartbeat as an asynchronous POST. The URL goes through encodeUrl, the body is encoded
 * with the plain URL as the first argument, and the reply goes to a HeartbeatMsgDispatch that
 * receives the same plain URL for decoding.
 */
package com.chinamobile.ots.saga.heartbeat.entity;

import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.heartbeat.entity.listener.HeartbeatEntityObserver;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.HashMap;
import java.util.Map;

public class HeartbeatEntity
{
    public void heartbeat(String url, String request, HeartbeatEntityObserver listener)
    {
        OTSLog.e("", "111---HeartBeat url -->" + url);
        OTSLog.e("", "111---HeartBeat url encryption-->" + OTSCTPEncryptionUtil.encodeUrl(url));
        OTSLog.e("", "111---HeartBeat body--->" + request);
        OTSLog.e("", "111---HeartBeat body--encrypt->" + OTSCTPEncryptionUtil.encode(url, request));
        Map<String, String> headers = new HashMap<String, String>();
        // Asks the server to close the connection after each heartbeat rather than keep it alive.
        headers.put("Connection", "Close");
        OTSHttpClientManager.getAsyncHttpClient().post(OTSCTPEncryptionUtil.encodeUrl(url), headers,
                OTSCTPEncryptionUtil.encode(url, request), new HeartbeatMsgDispatch(url, listener));
    }
}
