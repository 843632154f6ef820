/*
 * Login listener that logs success and failure through OTSLog.e with an empty tag, and ignores
 * relogin and response-code notifications.
 */
package test;

import com.chinamobile.ots.saga.login.listener.LoginListener;
import com.chinamobile.ots.util.jlog.OTSLog;

final class LoggingLoginListener implements LoginListener {
    LoggingLoginListener() {
    }

    @Override // com.chinamobile.ots.saga.login.listener.LoginListener
    public final void onLoginSuccess() {
        OTSLog.e("", "111---loginsuccess--");
    }

    @Override // com.chinamobile.ots.saga.login.listener.LoginListener
    public final void onLoginFailure(String errorMessage) {
        // The failure message is appended as given, so a null message is logged as the text null.
        OTSLog.e("", "111---onLoginFailure-->" + errorMessage);
    }

    @Override // com.chinamobile.ots.saga.login.listener.LoginListener
    public final void onRelogin() {
    }

    @Override // com.chinamobile.ots.saga.login.listener.LoginListener
    public final void loginResonse(int responseCode, String message) {
    }
}
