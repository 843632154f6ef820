/*
 * Singleton front for the license module. init stores the host's ILicenseCallback, which every
 * later operation reads for identity, so init has to run first. applyLicense sends a JSON body
 * built from that identity and an OTSRegister through LicenseEntity, and a granted reply's detail
 * goes back through the callback before the listener hears of success. The other operations pass
 * uid and probe id to LicenseGroupQuery or LicenseStateChecker.
 */
package com.chinamobile.ots.saga.license;

import com.chinamobile.ots.saga.license.callback.ILicenseCallback;
import com.chinamobile.ots.saga.license.check.LicenseStateChecker;
import com.chinamobile.ots.saga.license.entity.LicenseEntity;
import com.chinamobile.ots.saga.license.entity.license.LicenseEntityObserver;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.saga.license.obtainregisterinfo.LicenseGroupQuery;
import com.chinamobile.ots.util.jlog.OTSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * license管理：申请license（注册），查询授权组，检查license状态
 */
public class LicenseManager {

	private static LicenseManager instance;

	private ILicenseCallback callback;

	/**
	 * Defaults to 0 until setLicenseApplyType is called; it is read when each request body is
	 * built, not when it is set.
	 */
	private int licenseApplyType = 0;

	private LicenseEntity licenseEntity = new LicenseEntity();

	private LicenseGroupQuery groupQuery = new LicenseGroupQuery();

	private LicenseManager() {
	}

	public static LicenseManager getInstance() {
		if (instance == null) {
			synchronized (LicenseManager.class) {
				if (instance == null) {
					instance = new LicenseManager();
				}
			}
		}
		return instance;
	}

	public void init(ILicenseCallback callback) {
		this.callback = callback;
	}

	/**
	 * Sent with each application as "applytype".
	 */
	public void setLicenseApplyType(int licenseApplyType) {
		this.licenseApplyType = licenseApplyType;
	}

	/**
	 * The application counts as granted only when the reply's status is 200. Its detail then
	 * hands uid, orgid and licpath back to the callback.
	 */
	public void applyLicense(OTSRegister register, final LicenseListener listener) {
		licenseEntity.licenseApply(getRegisterInfo(register), new LicenseEntityObserver() {

			@Override
			public void onSuccess(int statusCode, String result) {
				try {
					JSONObject reply = new JSONObject(result);
					// optInt yields 0 for a missing or non-numeric status, so such a reply fails
					// with its raw text. Example: {"status":403} goes to onFailure as that whole
					// string.
					if (reply.optInt("status") != 200) {
						listener.onFailure(result);
						return;
					}
					// getJSONObject and getString throw when detail or uid is missing, which lands
					// in the parse-failure branch before the callback is told anything. orgid and
					// licpath use optString, so absent values reach the callback as empty strings.
					JSONObject detail = reply.getJSONObject("detail");
					callback.obtainUid(detail.getString("uid"));
					callback.obtainOrgId(detail.optString("orgid"));
					callback.obtainLicpath(detail.optString("licpath"));
				} catch (JSONException e) {
					listener.onFailure("license apply response parse fail: " + result);
					return;
				}
				// Reached only after all three values were handed to the callback; the listener
				// then gets the full reply, not just detail.
				listener.onSuccess(result);
			}

			@Override
			public void onFailure(String reason) {
				listener.onFailure(reason);
			}
		});
	}

	/**
	 * The listener gets the reply's detail, on a thread of its own.
	 */
	public void queryLicenseGroup(LicenseListener listener) {
		groupQuery.getLicenseGroupInfoAsync(callback.getUid(), callback.getProbeId(), listener);
	}

	public void checkLicenseState(String licenseState) throws Exception {
		LicenseStateChecker.getInstance().check(callback.getUid(), callback.getProbeId(), licenseState);
	}

	public void close() {
		LicenseStateChecker.getInstance().close();
		// Only the static reference is cleared; a caller still holding this object keeps its
		// callback and apply type.
		instance = null;
	}

	/**
	 * Identity fields come from the callback, user fields from register, and the apply type from
	 * this manager. If put throws, the error is logged and the fields added so far are still
	 * returned.
	 */
	private String getRegisterInfo(OTSRegister register) {
		JSONObject json = new JSONObject();
		try {
			json.put("applytype", licenseApplyType);
			json.put("uid", callback.getUid());
			json.put("probeid", callback.getProbeId());
			json.put("probever", callback.getProbever());
			json.put("proberev", callback.getProberev());
			json.put("licenseid", callback.getLicenseId());
			json.put("clientid", callback.getCliendID());
			json.put("authcookie", callback.getAuthcookie());
			json.put("imei", callback.getImei());
			json.put("appid", callback.getAppid());
			json.put("imsi", register.getIMSI());
			json.put("projectcode", register.getProjectCode());
			json.put("orgname", register.getOrgName());
			json.put("orgcode", register.getOrgCode());
			json.put("department", register.getDepartment());
			json.put("subdepartment", register.getSubDepartment());
			json.put("userrole", register.getUserRole());
			json.put("province", register.getProvince());
			json.put("city", register.getCity());
			json.put("description", register.getDescription());
			json.put("phonenum", register.getPhoneNum());
			json.put("ac_guest_cookie", register.getAC_GUEST_COOKIE());
			json.put("ac_email", register.getAC_EMAIL());
			json.put("ac_3rd_wechat", register.getAC_3RD_WECHAT());
			json.put("ac_3rd_qq", register.getAC_3RD_QQ());
			json.put("ac_3rd_webo", register.getAC_3RD_WEBO());
			json.put("ac_migu_id", register.getAC_MIGU_ID());
		} catch (JSONException e) {
			OTSLog.e("", "111---license register info-->" + e.getMessage());
		}
		return json.toString();
	}
}
