/*
 * Installs a context-bound CrashInitialization as the crash callback configuration, then enables
 * the crash manager.
 */
package com.chinamobile.ots.workflow.crash;

import android.content.Context;

import com.chinamobile.ots.crash.OTSCrashManager;
import com.chinamobile.ots.crash.conf.GlobalConfCrash;

public class CrashController {
	public static void enable(Context context){
		GlobalConfCrash.init(new CrashInitialization(context));
		OTSCrashManager.enable();
	}
}
