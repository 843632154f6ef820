/*
 * Runs the tracking SDK under Robolectric against a local AdServer made for each test, whose base
 * URL goes into the app's meta-data before Track.init, so the SDK's requests and beacons land
 * there. setUp and tearDown bracket every test: the server is stopped and the recommendation
 * callback cleared, so no callback outlives its test. Each test then polls, idling the main looper
 * so queued main-thread work runs, until the server or a listener shows the expected result or ten
 * seconds pass.
 */
package com.belratix.mandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.belratix.mandroid.recommend.Track4Recommend;
import com.belratix.mandroid.recommend.handle.OnRecomResultCallback;
import com.belratix.mandroid.recommend.RecomConst;
import com.belratix.mandroid.recommend.itf.OnRetriveAdListenerInterface;
import com.belratix.mandroid.recommend.pojo.Recom;
import com.belratix.mandroid.recommend.thread.RecomHelper;
import com.belratix.mandroid.recommend.view.AdDispView;
import com.belratix.mandroid.recommend.view.Track4BannerView;
import com.cmcc.datiba.AppTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.adserver.AdServer;

/**
 * The SDK against the stand-in of its ad/tracking server, which the app's meta-data MANA_ROOT_URL
 * points it at: an event goes out as a behaviour beacon, and a recommendation request comes back
 * to the result callback as Recom objects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackTest {

	private Context context;
	private AdServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new AdServer(0);
		ApplicationInfo app = shadowOf(context.getPackageManager())
				.getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
		// A manifest without meta-data leaves metaData null, so a Bundle is made before the keys
		// are put.
		if (app.metaData == null) {
			app.metaData = new Bundle();
		}
		app.metaData.putString("MANA_ROOT_URL", server.getBaseUrl());
		app.metaData.putString("SEND_MODE", "2");
		Track.init(context);
	}

	@After
	public void tearDown() {
		// Clears the static callback a test may have registered, so a later test's results are not
		// handed to it.
		RecomHelper.setOnRecomResultGotCallback(null);
		server.stop();
	}

	@Test
	public void eventIsSentAsBeacon() throws Exception {
		Track.onEvent(context, "login", "success", "", "Login", "", "", "", "");

		Map<String, String> beacon = null;
		// Polls for up to 10 s: each round runs pending main-looper tasks, then rescans every
		// beacon the server has got, keeping the last one tagged login.
		for (long end = System.currentTimeMillis() + 10000; beacon == null && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			for (Map<String, String> b : server.getBeacons()) {
				if ("login".equals(b.get("event_tag"))) {
					beacon = b;
				}
			}
			// The pause spaces out the rounds so the loop does not spin.
			Thread.sleep(50);
		}
		assertNotNull("no beacon for the event", beacon);
		System.out.println("beacon received by the ad server: " + beacon);
		assertEquals(Track.getUuid(), beacon.get("uuid"));
		assertEquals(32, Track.getUuid().length());
		// the app key and channel of the manifest's meta-data
		assertEquals("datiba", beacon.get("at"));
		assertEquals("official", beacon.get("chanel"));
		assertEquals(Track.getLibV(context), beacon.get("libv"));
		assertEquals("success", beacon.get("sub_event_tag"));
		assertEquals("Login", beacon.get("title"));
	}

	@Test
	public void recommendationsReachTheCallback() throws Exception {
		// Four rows: a1 and a2 for test_slot with scores 10 and 20, a3 for test_slot with a uid
		// and no score or url, and b1 for another slot. The asserts below expect only a1 and a2
		// back, with the higher score first.
		server.addRecom(new JSONObject().put("ideatag", "test_slot").put("itemid", "a1").put("m_id", 7)
				.put("ds_id", 70).put("url", "http://m.app.example/a1").put("score", 10));
		server.addRecom(new JSONObject().put("ideatag", "test_slot").put("itemid", "a2").put("m_id", 8)
				.put("ds_id", 80).put("url", "http://m.app.example/a2").put("score", 20));
		server.addRecom(new JSONObject().put("ideatag", "test_slot").put("uid", "someone").put("itemid", "a3"));
		server.addRecom(new JSONObject().put("ideatag", "other_slot").put("itemid", "b1"));
		final List<List<Recom>> results = new ArrayList<List<Recom>>();
		// The callback records each list it receives in msg.obj, and returning true tells the
		// handler the message was dealt with.
		Track4Recommend.setOnRecomResultGotCallback(new OnRecomResultCallback(context, "50", "320", "test_slot") {
			@Override
			@SuppressWarnings("unchecked")
			public boolean handleMessage(Message msg) {
				results.add((List<Recom>) msg.obj);
				return true;
			}
		});

		Track4Recommend.showRecommends(context, "test_slot", 50, "fill", "bottom", 0);
		// Same polling as above: the loop ends at the first delivery or after 10 s.
		for (long end = System.currentTimeMillis() + 10000; results.isEmpty() && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}

		// Exactly one delivery: had the callback run twice, this fails.
		assertEquals(1, results.size());
		List<Recom> recoms = results.get(0);
		assertNotNull(recoms);
		assertEquals(2, recoms.size());
		for (Recom recom : recoms) {
			System.out.println("recommendation: " + recom.getItemid() + " " + recom.getUrl());
		}
		// a2 with score 20 comes before a1 with score 10, and keeps its m_id, ds_id and url.
		assertEquals("a2", recoms.get(0).getItemid());
		assertEquals(8, recoms.get(0).getM_id());
		assertEquals(80, recoms.get(0).getDs_id());
		assertEquals("http://m.app.example/a2", recoms.get(0).getUrl());
		assertEquals("a1", recoms.get(1).getItemid());
		// The first request the server logged must be the recommendation query, with the SDK's
		// uuid as its first parameter and the slot as a later one.
		String request = server.getRequestLog().get(0);
		assertTrue(request, request.startsWith("GET /recom/appsugg.php?uuid=" + Track.getUuid() + "&"));
		assertTrue(request, request.contains("&ideatag=test_slot&"));
	}

	@Test
	public void bannerViewHandsItsAdsToTheRetrieveListener() throws Exception {
		server.addRecom(new JSONObject().put("ideatag", "banner_slot").put("itemid", "b7").put("m_id", 17)
				.put("ds_id", 170).put("url", "http://m.app.example/b7").put("score", 5));
		// setup drives the activity through create, start and resume, so the view gets a real
		// window.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Track4BannerView view = new Track4BannerView(activity, "banner_slot", Track4BannerView.VIEW_SIZE_320X50);
		final List<AdDispView> fresh = new ArrayList<AdDispView>();
		view.setAdRetriveListener(new OnRetriveAdListenerInterface() {
			public void onReceivedFreshAd(AdDispView adDispView) {
				fresh.add(adDispView);
			}

			public void onFailedToReceiveFreshAd(Track4BannerView bannerView, RecomConst.ErrorCode ec) {
			}
		});
		activity.setContentView(view);
		// shown and focused, the view asks for its ads (Robolectric's window reports itself GONE to
		// its views, so the test hands the view the window's visibility)
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		view.onWindowFocusChanged(true);
		AppTestSupport.waitFor("the fresh ads", () -> !fresh.isEmpty());
		// the view's own display event goes out as a beacon too (and leaves no event queued)
		AppTestSupport.waitFor("the display beacon", () -> server.getBeacons().toString().contains("event_tag=_event_r_disp"));

		// One fresh-ad delivery, tagged with the slot given to the view.
		assertEquals(1, fresh.size());
		assertEquals("banner_slot", fresh.get(0).getRecomTag());
		// The whole request log is the failure message, so a miss shows every request made.
		assertTrue(server.getRequestLog().toString(), server.getRequestLog().get(0).contains("&ideatag=banner_slot&"));
		System.out.println("the banner view's listener got the fresh ads of " + fresh.get(0).getRecomTag()
				+ ": " + server.getRequestLog());
	}
}
