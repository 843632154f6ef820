/*
 * Fetches license group information for a uid and probe id from the license server. The
 * synchronous method encodes the query URL, performs a blocking GET, decodes the body using that
 * same encoded URL and returns the JSON "detail" string. The async method runs the same call on a
 * new thread through GroupQueryTask.
 */
package com.chinamobile.ots.saga.license.obtainregisterinfo;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseGroupQuery {
	
    public String getLicenseGroupInfo(String uid, String probeId) throws JSONException {
        String licloudserver = SagaUrl.LicenseUrl.LICENSE_GROUP_QUERY;
        String licloudservrEncryption = OTSCTPEncryptionUtil.encodeUrl(SagaUrl.apprendUrlUidProbeid(uid, probeId,
                licloudserver));
        String licensegRoup = OTSHttpClientManager.getSyncHttpClient().get(licloudservrEncryption);
        // The response is decoded with the encoded URL as its first argument, the same value used
        // for the request.
        licensegRoup = OTSCTPEncryptionUtil.decode(licloudservrEncryption, licensegRoup);
        JSONObject obj = new JSONObject(licensegRoup);
        // Throws JSONException if the body is not JSON or has no "detail"; async callers receive
        // that as onFailure.
        return obj.getString("detail");
    }
    
    public void getLicenseGroupInfoAsync(String uid, String probeId, LicenseGroupInfoListener listener) {
        new Thread(new GroupQueryTask(this, listener, uid, probeId)).start();
    }
}
