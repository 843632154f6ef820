package com.cmcc.datiba;

import android.app.Application;

import com.cmcc.datiba.activity.DaTiBaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.dtb.DtbServer;

/** The app's screens against a fresh survey-server replacement, with no one logged in after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreenTest {

	protected Application app;
	protected DtbServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppTestSupport.startServer();
	}

	@After
	public void stopServer() {
		DaTiBaApplication.clearUserInfo();
		server.stop();
	}
}
