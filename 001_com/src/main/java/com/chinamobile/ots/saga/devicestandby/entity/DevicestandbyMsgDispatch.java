/*
 * Receives the HTTP outcome of the device standby query and passes it on to an
 * IDevicestandbyListener. Both failure paths hand the listener a text message only. The success
 * path turns a null body into an empty string, decodes it with OTSCTPEncryptionUtil keyed on the
 * base query URL, logs it, and delivers the status code plus the decoded text. The listener is
 * optional, and each listener call is skipped when it is null.
 */
package com.chinamobile.ots.saga.devicestandby.entity;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.devicestandby.entity.listener.IDevicestandbyListener;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.Map;

public class DevicestandbyMsgDispatch extends StringHttpResponseHandler
{
    private IDevicestandbyListener listener;
    private int statusCode;
    public  DevicestandbyMsgDispatch(IDevicestandbyListener listener){
        super();
        this.listener = listener;
    }
    @Override
    public void onFailure(int statusCode, Map headers, String responseBody)
    {
        this.statusCode = statusCode;
        if(listener != null){
            listener.onFailure(responseBody);
        }
        OTSLog.e("","11--DeviceStandbyMsgDispatch-onFailure->"+responseBody);
    }

    @Override
    public void onFailure(Throwable t)
    {
        if (listener != null) {
            // getLocalizedMessage can return null, so the listener may receive a null message
            // here.
            listener.onFailure(t.getLocalizedMessage());
        }
        OTSLog.e("","11--DeviceStandbyMsgDispatch-onFailure->"+t.getLocalizedMessage());
    }


    @Override
    public void onSuccess(int statusCode, Map headers, String responseBody)
    {
        this.statusCode = statusCode;
        if(responseBody == null){
            responseBody="";
        }
        // Decoding uses the query constant without the mfr and model parameters, which is the same
        // base URL that DevicestandbyEntity builds on.
        responseBody = OTSCTPEncryptionUtil.decode(SagaUrl.DevicestandbyUrl.DEVICESTANDBY_QUERY, responseBody);
        OTSLog.e("","11--DeviceStandbyMsgDispatch-onSuccess->"+responseBody);
        if(listener != null){
            listener.onSuccess(this.statusCode, responseBody);
        }

    }

}
