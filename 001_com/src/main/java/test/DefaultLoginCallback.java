/*
 * Login callback that supplies fixed identity values to the login manager and ignores every status
 * notification. Uid, probe id, channel and hav are constant strings, while org id and license id
 * are null; every void method has an empty body, so nothing reported during login is stored.
 */
package test;

import com.chinamobile.ots.saga.login.callback.ILoginCallback;

final class DefaultLoginCallback implements ILoginCallback {
    DefaultLoginCallback() {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final String getUid() {
        return "uid_PLACEHOLDER";
    }

    /**
     * Returns null rather than an empty string, so callers that read the org id must handle its
     * absence.
     */
    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final String getOrgId() {
        return null;
    }

    /**
     * The license id is null as well.
     */
    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final String getLicenseId() {
        return null;
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final String getProbeId() {
        return "1006";
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final String getChannel() {
        return "LM006";
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final String getHav() {
        return "1.2";
    }

    /**
     * Each Obtain method receives data from the login flow and discards it, so no state is kept
     * between calls.
     */
    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void ObtainUidstate(String obtainUidstateData) {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void ObtainOrgidstate(String obtainOrgidstateData) {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void ObtainLoginstatus(String obtainLoginstatusData) {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void ObtainSync_adrs(String obtainSync_adrsData) {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void ObtainAuthcookie(String obtainAuthcookieData) {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void ObtainPubIP(String obtainPubIPData) {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void ObtainReportupload(String obtainReportuploadData) {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void checkLicenseState(String licenseState) {
    }

    /**
     * Upload and heartbeat hooks do nothing, so requests to start or stop them have no effect
     * here.
     */
    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void startUploadModel() {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void startHeartbeat() {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void stopHeartbeat() {
    }

    /**
     * Applying for a license is a no-op, and license state passed to checkLicenseState or
     * ObtainLicstate is also dropped.
     */
    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void applyLicense() {
    }

    @Override // com.chinamobile.ots.saga.login.callback.ILoginCallback
    public final void ObtainLicstate(String licState) {
    }
}
