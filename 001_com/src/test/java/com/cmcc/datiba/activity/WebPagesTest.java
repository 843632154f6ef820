/*
 * Checks that three taps each open WebViewActivity on the right page: the home tab's first banner,
 * the earn tile on the reward tab and the help row in the settings. Each tap leaves a started
 * intent on the tapped activity's shadow. openPage builds WebViewActivity from that intent and
 * checks its title. It then checks the WebView's last loaded URL against the inherited server's
 * base URL plus a relative path, fetches that URL over HTTP and returns the body for a content
 * check.
 */
package com.cmcc.datiba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.cmcc.datiba.AppScreenTest;
import com.cmcc.datiba.AppTestSupport;
import com.example.datiba.servey.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/**
 * The web pages in WebViewActivity: a home-tab banner's promotion page (BannerHelper),
 * the earn-points page from the reward tab and the help page from the settings. For each, the URL
 * the WebView was asked to load, and that the survey-server replacement serves that page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppScreenTest {

	/**
	 * Opens the WebViewActivity the app started, checks its title and the URL its WebView loads,
	 * fetches that URL and returns the page.
	 */
	private String openPage(Intent intent, String title, String path) throws Exception {
		// Checked first because the next line builds a WebViewActivity from this intent whatever
		// component the intent named.
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(title, ((TextView) page.findViewById(R.id.text_view_title_bar)).getText().toString());
		// Robolectric's WebView shadow records the URL passed to loadUrl without loading it, so
		// the page is fetched separately below.
		String url = shadowOf((WebView) page.findViewById(R.id.webView_protocol)).getLastLoadedUrl();
		// An exact match, so any query string or extra path segment the activity added would fail
		// here.
		assertEquals(server.getBaseUrl() + path, url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A non-200 status fails here before the body is read, since HttpURLConnection's
		// getInputStream throws on error codes.
		assertEquals(200, connection.getResponseCode());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			// transferTo copies to end of stream, and try-with-resources closes the stream even if
			// the copy fails.
			in.transferTo(body);
		}
		String html = new String(body.toByteArray(), StandardCharsets.UTF_8);
		// Prints only the text inside a <title> element, the last one because the leading greedy
		// .* backtracks to it. (?s) lets the dots span lines. Without a title the whole page is
		// printed, which affects only this log line.
		System.out.println("== " + title + ": WebView loads " + url + ", served: page \""
				+ html.replaceAll("(?s).*<title>(.*?)</title>.*", "$1") + "\", " + html.length() + " bytes");
		return html;
	}

	@Test
	public void opensBannerEarnPointsAndHelpPages() throws Exception {
		// Starts MainActivity from AppTestSupport's logged-in intent, so the tabs and their
		// content load for a session.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class,
				AppTestSupport.logIn("13800000001", "123456")).setup().get();
		// The pager may be empty right after setup, so each poll runs 100 ms of main-looper work,
		// then checks that the pager has an adapter and at least one page view.
		AppTestSupport.waitFor("the home tab's banner", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager_banner);
			return pager != null && pager.getAdapter() != null && pager.getChildCount() > 0;
		});
		((ViewPager) main.findViewById(R.id.viewPager_banner)).getChildAt(0).performClick();
		// getNextStartedActivity takes the intent the banner tap started. If the tap started
		// nothing it is null, and openPage fails on it.
		String weekly = openPage(shadowOf(main).getNextStartedActivity(),
				main.getString(R.string.title_activity_promotion), "pages/weekly.html");
		assertTrue(weekly, weekly.contains("<h2>每周问卷</h2>"));

		// Switching tabs and idling the looper lets the reward tab's views handle the earn tile's
		// click that follows.
		main.findViewById(R.id.radio_reward).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.layout_reward_earn).performClick();
		String earn = openPage(shadowOf(main).getNextStartedActivity(),
				main.getString(R.string.title_activity_earn_reward), "getIntegralTheWay.jsp");
		assertTrue(earn, earn.contains("如何赚取积分"));

		// Settings is built on its own rather than reached from MainActivity, so its started
		// intent is read from its own shadow.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.layout_help).performClick();
		String help = openPage(shadowOf(settings).getNextStartedActivity(),
				settings.getString(R.string.title_activity_help), "client_help.jsp");
		assertTrue(help, help.contains("<h2>使用帮助</h2>"));
	}
}
