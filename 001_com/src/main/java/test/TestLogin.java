/*
 * Command-line entry point that runs one login attempt against a configurable server, wiring the
 * fixed callback and the logging listener into the shared login manager.
 */
package test;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.login.callback.ILoginCallback;
import com.chinamobile.ots.saga.login.listener.LoginListener;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;

public class TestLogin {
    private static ILoginCallback loginCallback = new DefaultLoginCallback();
    private static LoginListener loginListener = new LoggingLoginListener();

    public static void main(String[] args) {
        IOTSLoggerConf.DEBUG = true;
        // The system properties ots.saga.ip and ots.saga.port override the built-in host and port.
        SagaUrl.updateIPAndPort(System.getProperty("ots.saga.ip", "203.0.113.10"), System.getProperty("ots.saga.port", "80"));
        LoginManager.getInstance().init(loginCallback);
        LoginManager.getInstance().login(false, false, loginListener);
    }
}
