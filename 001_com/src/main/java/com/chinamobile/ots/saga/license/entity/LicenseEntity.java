/*
 * Sends the two license requests to the server, both asynchronously. getLicenseGroupInfo issues a
 * status query by GET, with uid and probeId appended to the LICENSE_GROUP_QUERY address.
 * licenseApply sends an application by POST, with the body encoded under the LICENSE_APPLY key.
 * Both URLs pass through encodeUrl, and both methods return before any reply. Each reply goes to a
 * LicenseMsgDispatch built with the same base address used as the key, which it later uses to
 * decode the response for the observer.
 */
package com.chinamobile.ots.saga.license.entity;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.license.entity.license.LicenseEntityObserver;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.HashMap;
import java.util.Map;

public class LicenseEntity {
	
	/**
	 * license状态查询
	 * @param uid
	 * @param probeId
	 * @param licensEntityObserver
	 */
	public void getLicenseGroupInfo(String uid, String probeId, LicenseEntityObserver licensEntityObserver) {
	    // uid and probeId are appended before encoding. The dispatcher gets the bare base address,
	    // not this full URL, as its decode key.
	    String url = SagaUrl.apprendUrlUidProbeid(uid,
                probeId,
                SagaUrl.LicenseUrl.LICENSE_GROUP_QUERY);
	    OTSLog.e("", "111---getLicenseGroupInfo-url ->" + url);
	    String encryptionUrl = OTSCTPEncryptionUtil.encodeUrl(url);
	    OTSLog.e("", "111---getLicenseGroupInfo-url encode->" + encryptionUrl);
	    OTSHttpClientManager.getAsyncHttpClient().get(encryptionUrl,
                new LicenseMsgDispatch(SagaUrl.LicenseUrl.LICENSE_GROUP_QUERY, licensEntityObserver));
	}

	
	/**
	 * license申请功能接口
	 * @param registerInfo
	 * @param licensMgrObserver
	 */
	public void licenseApply(String registerInfo, LicenseEntityObserver licensMgrObserver) {
	    
	    OTSLog.e("", "111---licenseApply server -->" + SagaUrl.LicenseUrl.LICENSE_APPLY);
	    OTSLog.e("", "111---licenseApply server encryption-->" + OTSCTPEncryptionUtil.encodeUrl(SagaUrl.LicenseUrl.LICENSE_APPLY));
	    OTSLog.e("", "111---licenseApply-body-->" + registerInfo);
	    // The logged encoded body is computed separately from the one actually sent below.
	    OTSLog.e("", "111---licenseApply body encryption-->" + OTSCTPEncryptionUtil.encode(SagaUrl.LicenseUrl.LICENSE_APPLY, registerInfo));
		
		// The body is sent as encoded text under a JSON content type, and the connection is asked
		// to close after the reply.
		Map<String, String> httpHeader = new HashMap<String, String>();
		httpHeader.put("Connection", "Close");
		httpHeader.put("Content-Type", "text/json");
		
		// Arguments are the encoded URL, the headers, the body encoded with the LICENSE_APPLY key,
		// and a dispatcher that decodes the reply with that same key.
		OTSHttpClientManager.getAsyncHttpClient().post(OTSCTPEncryptionUtil.encodeUrl(SagaUrl.LicenseUrl.LICENSE_APPLY),
		                                             httpHeader,
			                                        OTSCTPEncryptionUtil.encode(SagaUrl.LicenseUrl.LICENSE_APPLY, registerInfo),
			                                        new LicenseMsgDispatch(SagaUrl.LicenseUrl.LICENSE_APPLY, licensMgrObserver));
	}
}
