/*
 * Runnable that stop() posts to the main looper to unregister signal listening through
 * SignalInfoManager.
 */
package com.chinamobile.ots.monitor.environment;

import com.chinamobile.ots.util.signalInfo.manager.SignalInfoManager;

final class UnregisterSignalTask implements Runnable {
    @Override
    public final void run() {
        SignalInfoManager.getInstance().unregister();
    }
}
