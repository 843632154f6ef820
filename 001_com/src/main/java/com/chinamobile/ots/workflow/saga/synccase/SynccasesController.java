/*
 * Runs case synchronisation through the shared SyncCaseManager. init records the package name and
 * registers a SynccasesInitialization callback. doSyncCases then asks the manager to sync cases
 * into a folder for that package. init must be called first, because the save path is built from
 * the stored package name. close shuts the manager down and clears the singleton.
 */
package com.chinamobile.ots.workflow.saga.synccase;

import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.saga.synccases.SyncCaseManager;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;

import java.io.File;

public class SynccasesController {

    private static SynccasesController instance;

    private String packageName;

    public static SynccasesController getInstance() {
        if (instance == null) {
            synchronized (SynccasesController.class) {
                if (instance == null) {
                    instance = new SynccasesController();
                }
            }
        }
        return instance;
    }

    private SynccasesController() {
    }

    public SynccasesController init(String packageName) {
        this.packageName = packageName;
        SyncCaseManager.getInstance().init(new SynccasesInitialization());
        return instance;
    }

    public void close() {

        SyncCaseManager.getInstance().close();

        instance = null;

    }

    public void doSyncCases(SynccasesResultListener synccasesResultListener) {

        // For example, the package name demo.app gives the sync-case directory, a separator and
        // demo.app, which OTSDirManager resolves to a full path.
        String savePath = OTSDirManager.getFullPath(OTSDirManager.OTS_SYNCCASE_DIR + File.separator + packageName);
        SyncCaseManager.getInstance().synccases(savePath, synccasesResultListener);
    }

}
