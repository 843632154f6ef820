/*
 * Starts an asynchronous lookup of device standby data for one manufacturer and model. The query
 * URL is built by appending mfr and model to the base query constant, passed through
 * OTSCTPEncryptionUtil.encodeUrl, and sent as a GET whose reply goes to a DevicestandbyMsgDispatch
 * wrapping the listener.
 */
package com.chinamobile.ots.saga.devicestandby.entity;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.devicestandby.entity.listener.IDevicestandbyListener;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

public class DevicestandbyEntity
{
    public void queryDevicestandby(String mfr, String model,IDevicestandbyListener listener)
    {
        // Values are concatenated without URL escaping, and a null mfr or model becomes the text
        // "null" in the query.
        String url = SagaUrl.DevicestandbyUrl.DEVICESTANDBY_QUERY + "&mfr=" + mfr + "&model=" + model;

		OTSLog.e("", "111---DeviceStandbyManager server -->" + url);
        OTSLog.e("", "111---DeviceStandbyManager server encryption-->" + OTSCTPEncryptionUtil.encodeUrl(url));
        OTSHttpClientManager.getAsyncHttpClient().get(OTSCTPEncryptionUtil.encodeUrl(url),
                new DevicestandbyMsgDispatch(listener));
    }

}
