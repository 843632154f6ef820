package com.chinamobile.ots.conf;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.saga.SagaServer;

/**
 * The engine as the app starts it: OTSEngine.init with the SAGA stand-in on this machine and a
 * root folder of its own, waiting for onInit; close waits for onClose and stops the stand-in.
 */
final class EngineTestSetup {

	final Context context = RuntimeEnvironment.getApplication();
	final SagaServer saga;
	/** "init true", "close true" … as the engine reports them to its listener. */
	final List<String> engineEvents = Collections.synchronizedList(new ArrayList<String>());

	EngineTestSetup(TemporaryFolder tmp) throws Exception {
		saga = new SagaServer(tmp.newFolder("store"), 0);
		OTSEngineConf.defaultIP = "127.0.0.1";
		OTSEngineConf.defaultPort = String.valueOf(saga.getPort());
		OTSEngineConf.ROOT_PATH = tmp.newFolder("sdcard").getAbsolutePath();
		OTSEngine.setOTSEngineListener(new OTSEngine.OTSEngineListener() {
			public void onInit(boolean isOK) {
				engineEvents.add("init " + isOK);
			}

			public void onClose(boolean isOK) {
				engineEvents.add("close " + isOK);
			}
		});
		OTSEngineInitInfo info = new OTSEngineInitInfo();
		info.setProbeID("1012");
		OTSEngine.init(context, info);
		await(() -> engineEvents.contains("init true"));
	}

	void close() throws Exception {
		OTSEngine.close();
		await(() -> engineEvents.contains("close true"));
		saga.stop();
	}

	/** Waits on the main thread, which first and meanwhile runs what the engine posts to it. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		ShadowLooper.idleMainLooper();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}
}
