/*
 * Runs one case sync from the command line. It enables debug logging, points the saga URLs at a
 * host and port taken from system properties with built-in defaults, and initialises
 * SyncCaseManager. It then syncs into a "testsynccases" folder under the working directory and
 * logs each callback.
 */
package com.chinamobile.ots.saga.synccases.test;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.saga.synccases.SyncCaseManager;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;

import java.io.File;

public class TestSynccases {

	public TestSynccases() {
	}

	public static void main(String[] args) {
		IOTSLoggerConf.DEBUG = true;
		
		// The ots.saga.ip and ots.saga.port properties override the defaults, for example
		// -Dots.saga.port=8080.
		SagaUrl.SyncCasesUrl.updateUrls(System.getProperty("ots.saga.ip", "203.0.113.10"), System.getProperty("ots.saga.port", "80"));
		SynccasesInitConfig config = new SynccasesInitConfig();
		SyncCaseManager.getInstance().init(config);
		String path = System.getProperty("user.dir") + File.separator + "testsynccases";
		System.out.println("synccases path--->"+path);
		SyncCaseManager.getInstance().synccases(path, new LoggingSynccasesListener());
	}
}
