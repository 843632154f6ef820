/*
 * Forwards every ILoginCallback call to one registered callback, held in a single shared instance,
 * so callers can use the proxy before any callback exists. With no callback the getters return
 * null and the other methods return without effect. Each call reads the callback field when it
 * runs, so setCallback can swap or clear the target at any time.
 */
package com.chinamobile.ots.saga.login.callback;

/**
 * 登录回调的单例代理：LoginManager.init登记回调，未登记时各方法什么也不做，取值返回null
 */
public class LoginProxy implements ILoginCallback {

	/**
	 * Created on the first getInstance call and never reset here.
	 */
	private static LoginProxy instance;

	/**
	 * Null until setCallback runs, and null again if null is passed.
	 */
	private ILoginCallback callback;

	private LoginProxy() {
	}

	/**
	 * Double-checked locking: the outer test skips the lock once the instance exists, and the
	 * inner test stops two racing first callers from creating two instances.
	 */
	public static LoginProxy getInstance() {
		if (instance == null) {
			synchronized (LoginProxy.class) {
				if (instance == null) {
					instance = new LoginProxy();
				}
			}
		}
		return instance;
	}

	public void setCallback(ILoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public String getUid() {
		// Each getter gives null rather than throwing while no callback is set, so callers must
		// accept a null uid, probe id and so on.
		return callback == null ? null : callback.getUid();
	}

	@Override
	public String getProbeId() {
		return callback == null ? null : callback.getProbeId();
	}

	@Override
	public String getOrgId() {
		return callback == null ? null : callback.getOrgId();
	}

	@Override
	public String getLicenseId() {
		return callback == null ? null : callback.getLicenseId();
	}

	@Override
	public String getChannel() {
		return callback == null ? null : callback.getChannel();
	}

	@Override
	public String getHav() {
		return callback == null ? null : callback.getHav();
	}

	@Override
	public void ObtainAuthcookie(String authcookie) {
		// Each void method checks for a callback first; a call made before registration is
		// dropped, not queued for later.
		if (callback != null) {
			callback.ObtainAuthcookie(authcookie);
		}
	}

	@Override
	public void ObtainLoginstatus(String loginstatus) {
		if (callback != null) {
			callback.ObtainLoginstatus(loginstatus);
		}
	}

	@Override
	public void ObtainPubIP(String pubIP) {
		if (callback != null) {
			callback.ObtainPubIP(pubIP);
		}
	}

	@Override
	public void ObtainSync_adrs(String sync_adrs) {
		if (callback != null) {
			callback.ObtainSync_adrs(sync_adrs);
		}
	}

	@Override
	public void ObtainReportupload(String reportupload) {
		if (callback != null) {
			callback.ObtainReportupload(reportupload);
		}
	}

	@Override
	public void ObtainOrgidstate(String orgidstate) {
		if (callback != null) {
			callback.ObtainOrgidstate(orgidstate);
		}
	}

	@Override
	public void ObtainLicstate(String licstate) {
		if (callback != null) {
			callback.ObtainLicstate(licstate);
		}
	}

	@Override
	public void ObtainUidstate(String uidstate) {
		if (callback != null) {
			callback.ObtainUidstate(uidstate);
		}
	}

	@Override
	public void applyLicense() {
		if (callback != null) {
			callback.applyLicense();
		}
	}

	@Override
	public void checkLicenseState(String licenseState) {
		if (callback != null) {
			callback.checkLicenseState(licenseState);
		}
	}

	@Override
	public void startHeartbeat() {
		if (callback != null) {
			callback.startHeartbeat();
		}
	}

	@Override
	public void stopHeartbeat() {
		if (callback != null) {
			callback.stopHeartbeat();
		}
	}

	@Override
	public void startUploadModel() {
		if (callback != null) {
			callback.startUploadModel();
		}
	}
}
