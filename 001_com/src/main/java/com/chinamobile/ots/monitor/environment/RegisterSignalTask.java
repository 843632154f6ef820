/*
 * Runnable that start() posts to the main looper to register signal listening through
 * SignalInfoManager.
 */
package com.chinamobile.ots.monitor.environment;

import com.chinamobile.ots.util.signalInfo.manager.SignalInfoManager;

final class RegisterSignalTask implements Runnable {
    @Override
    public final void run() {
        SignalInfoManager.getInstance().register();
    }
}
