/*
 * Answers SyncCaseManager's requests for the probe, organisation, user and probe version by
 * reading DataCenter on each call, so later changes there are seen. The IP and port getters return
 * null.
 */
package com.chinamobile.ots.workflow.saga.synccase;

import com.chinamobile.ots.saga.synccases.callback.ISyncCaseCallback;
import com.chinamobile.ots.workflow.saga.DataCenter;

public class SynccasesInitialization implements ISyncCaseCallback {

    public SynccasesInitialization() {

    }

    @Override
    public String getProbeId() {
        return DataCenter.getInstance().getProbeid();
    }

    @Override
    public String getOrgId() {
        return DataCenter.getInstance().getOrgid();
    }

    @Override
    public String getUid() {
        return DataCenter.getInstance().getUid();
    }

    @Override
    public String getProbever() {
        return DataCenter.getInstance().getProbever();
    }

    @Override
    public String getIp() {
        return null;
    }

    @Override
    public String getPort() {
        return null;
    }

}
