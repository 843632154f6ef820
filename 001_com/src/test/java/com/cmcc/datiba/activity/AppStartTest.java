/*
 * Robolectric tests that follow the app from LaunchActivity's auto-login to MainActivity's home
 * tab in three cases: a valid saved account, no saved account, and a saved account with a wrong
 * password. setUp starts the local survey server and an AdServer, writes the AdServer address into
 * the app's metadata, and only then initialises MATrackHelper. start() is the path every test
 * shares. It pumps the main looper until LaunchActivity fires its next intent, builds MainActivity
 * from that intent, waits for the home data, and prints and saves the screen. tearDown clears the
 * static user info so no login carries over into the next test.
 */
package com.cmcc.datiba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.datiba.AppTestSupport;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.datiba.utils.encrypt.Base64;
import com.example.datiba.servey.LaunchActivity;
import com.example.datiba.servey.R;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.adserver.AdServer;
import stubs.dtb.DtbServer;

/**
 * The app's start: DaTiBaApplication, LaunchActivity's auto-login with the saved account
 * (or none, as a guest) against the survey-server replacement, then MainActivity with the home
 * tab's data from the server. Prints what the home screen shows and saves a screenshot. The
 * analytics helpers run on the way: MATrackHelper's login events reach the stand-in of the
 * belratix ad/tracking server, and BaiduDataStatisticsHelper runs on the mobstat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	/**
	 * Robolectric's application instance, which setUp checks is a DaTiBaApplication.
	 */
	private Application app;
	private DtbServer server;
	private AdServer adServer;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof DaTiBaApplication);
		// Each test gets a fresh survey server, and tests read its request log to see which calls
		// the app made.
		server = AppTestSupport.startServer();
		// the analytics SDK reports to the ad/tracking-server stand-in, on any network
		adServer = new AdServer(0);
		// The metadata is edited in Robolectric's package info before MATrackHelper.init, so init
		// reads the AdServer address; calling init first would keep the default root URL.
		Bundle meta = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putString("MANA_ROOT_URL", adServer.getBaseUrl());
		meta.putString("SEND_MODE", "2");
		MATrackHelper.init(app);
	}

	/** Waits for the analytics beacon of the event that the app reports. */
	private void awaitBeacon(final String event) throws Exception {
		// The condition scans every beacon recorded so far and stops at the first whose event_tag
		// matches, so repeated beacons of the same event are harmless.
		AppTestSupport.waitFor("the beacon of " + event, () -> {
			for (Map<String, String> beacon : adServer.getBeacons()) {
				if (event.equals(beacon.get("event_tag"))) {
					return true;
				}
			}
			return false;
		});
	}

	@After
	public void tearDown() {
		// The user info is static and outlives the activities; without clearing it, a login from
		// one test would make a later guest test see isLogin() true.
		DaTiBaApplication.clearUserInfo();
		server.stop();
		adServer.stop();
	}

	/** Launches LaunchActivity and follows it to the MainActivity it starts; returns that. */
	private MainActivity start(String name) throws Exception {
		// setup() runs create, start and resume, but the auto-login finishes later, so the next
		// intent is polled for below.
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
		final Application application = app;
		// A one-slot array lets the lambda hand the captured intent back, since lambdas cannot
		// assign local variables.
		final Intent[] next = new Intent[1];
		AppTestSupport.waitFor("LaunchActivity to start MainActivity", () -> {
			// Each poll moves the main looper's clock 500 ms forward, so delayed posts from
			// LaunchActivity also get to run.
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			next[0] = shadowOf(application).getNextStartedActivity();
			return next[0] != null;
		});
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		// LaunchActivity must finish itself after starting MainActivity, so that back does not
		// return to it.
		assertTrue(launch.get().isFinishing());
		// MainActivity is built from the captured intent so it receives whatever extras
		// LaunchActivity put in it.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		AppTestSupport.waitFor("the home tab's banner", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager_banner);
			// A non-empty banner adapter shows that the home tab's server data has arrived and
			// been bound.
			return banner != null && banner.getAdapter() != null && banner.getAdapter().getCount() > 0;
		});
		// The questionnaire list is waited for only when the user is logged in, so guest runs do
		// not depend on that list filling.
		if (DaTiBaApplication.getUserInfo().isLogin()) {
			final ListView list = (ListView) main.findViewById(R.id.listView_questionnaire);
			AppTestSupport.waitFor("the home tab's questionnaires", () -> {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				return list.getAdapter().getCount() > 0;
			});
		}
		String screen = AppTestSupport.screenText(main.getWindow().getDecorView());
		File shot = AppTestSupport.saveScreenshot(main, name);
		System.out.println("== " + name + ": MainActivity shows ==\n" + screen + "(screenshot " + shot + ")");
		return main;
	}

	@Test
	public void savedAccountLogsInAndOpensHome() throws Exception {
		AppSettingManager.saveUserName(app, "13800000001");
		// The password is saved as Base64 text of the plain password, the form the auto-login
		// reads back.
		AppSettingManager.savePassword(app, new String(Base64.encode("123456".getBytes())));

		MainActivity main = start("home-logged-in");

		assertTrue(DaTiBaApplication.getUserInfo().isLogin());
		TextView nick = (TextView) main.findViewById(R.id.textView_nick_name);
		assertEquals(DaTiBaApplication.getUserInfo().getUserName(), nick.getText().toString());
		// This check together with the equality above rules out a pass where both the stored user
		// name and the view are empty.
		assertFalse(nick.getText().toString().isEmpty());
		assertNotNull(AppSettingManager.readUserId(app));
		assertTrue(server.getRequestLog().toString().contains("loginClient"));
		// The user-info request in the log shows that the app went on to fetch the profile after
		// the login call succeeded.
		assertTrue(server.getRequestLog().toString().contains("getUserInfo"));
		awaitBeacon("login_success");
	}

	@Test
	public void withoutAccountOpensHomeAsGuest() throws Exception {
		MainActivity main = start("home-guest");

		assertFalse(DaTiBaApplication.getUserInfo().isLogin());
		TextView nick = (TextView) main.findViewById(R.id.textView_nick_name);
		assertEquals(app.getString(R.string.not_login), nick.getText().toString());
		// With nothing saved, the launch must skip the login call entirely rather than attempt one
		// and fail.
		assertFalse(server.getRequestLog().toString().contains("loginClient"));
	}

	@Test
	public void wrongSavedPasswordGoesOnAsGuest() throws Exception {
		AppSettingManager.saveUserName(app, "13800000001");
		AppSettingManager.savePassword(app, new String(Base64.encode("wrong".getBytes())));

		MainActivity main = start("home-login-failed");

		assertFalse(DaTiBaApplication.getUserInfo().isLogin());
		assertTrue(server.getRequestLog().toString().contains("loginClient"));
		// The login call is made but no user-info call follows, so the profile is fetched only
		// after a successful login.
		assertFalse(server.getRequestLog().toString().contains("getUserInfo"));
		TextView nick = (TextView) main.findViewById(R.id.textView_nick_name);
		assertEquals(app.getString(R.string.not_login), nick.getText().toString());
		// The failed attempt must still produce its own analytics event.
		awaitBeacon("login_failed");
	}
}
