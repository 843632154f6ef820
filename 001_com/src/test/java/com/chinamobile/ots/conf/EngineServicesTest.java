package com.chinamobile.ots.conf;

import static com.chinamobile.ots.conf.EngineTestSetup.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.eventlogger.EventlogManager;
import com.chinamobile.ots.eventlogger.OTSHybrid;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.monitor.environment.EnvironmentMonitorManager;
import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.videotest.WebViewContainnerActivity;
import com.chinamobile.ots.videotest.WebViewResultTabHostActivity;
import com.chinamobile.ots.videotest.data.VideoTestSettings;
import com.example.datiba.servey.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import stubs.saga.SagaServer;

/**
 * The engine's side services as OTSEngine.init starts them against the SAGA stand-in: the event
 * logger (with the monitor recorder and OTSHybrid), environment monitoring with its IP search and
 * signal listener, and crash capture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineServicesTest {

	private static final Charset GB2312 = Charset.forName("GB2312");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;
	private SagaServer saga;
	private EngineTestSetup engine;

	@Before
	public void initEngine() throws Exception {
		// a device with its SD card mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An engine closed earlier in this JVM leaves its event logger set up (close does not stop
		// it, and init then keeps the old one); stopping it lets this init set it up afresh.
		try {
			EventlogManager.stopEventLogger();
		} catch (NullPointerException notSetUp) {
		}
		engine = new EngineTestSetup(tmp);
		context = engine.context;
		saga = engine.saga;
	}

	@After
	public void closeEngine() throws Exception {
		engine.close();
	}

	/** Page, custom, HTML and service events go into the event log, which is queued for upload. */
	@Test
	public void eventLoggerWritesTheEventLogAndQueuesItForUpload() throws Exception {
		awaitBasicTest();
		OTSEngine.addEventLogger(event("TYPE_CUSTOM", "before-start", null));
		OTSEngine.startEventLogger();
		OTSEngine.addEventLogger(event("TYPE_PAGE", "MainPage", "PAGE_RESUME"));
		OTSEngine.addEventLogger(event("TYPE_PAGE", "MainPage", "PAGE_PAUSE"));
		WebView webView = new WebView(context);
		OTSHybrid hybrid = OTSHybrid.getInstance(context);
		hybrid.execute("ots:{\"functionName\":\"onEvent\",\"arguments\":{\"EVENT_TAG\":\"h5page\","
				+ "\"EVENT_NAME\":\"H5\",\"PAGE_EVENT_TYPE\":\"PAGE_RESUME\"}}", webView);
		hybrid.execute("ots:{\"functionName\":\"onKVEvent\",\"arguments\":{\"EVENT_TAG\":\"h5page\","
				+ "\"EVENT_NAME\":\"H5\",\"PAGE_EVENT_TYPE\":\"PAGE_PAUSE\"}}", webView);
		// what the bridge does not take: another scheme, and a function it does not have
		hybrid.execute("http://127.0.0.1/{\"functionName\":\"onEvent\"}", webView);
		try {
			hybrid.execute("ots:{\"functionName\":\"onShare\",\"arguments\":{}}", webView);
			fail("an unknown function ran");
		} catch (NoSuchMethodException expected) {
		}
		OTSEngine.addEventLogger(event("TYPE_CUSTOM", "share", null));
		OTSEngine.addEventLogger(event("TYPE_CUSTOM", "share", null));
		Map<String, String> start = event("TYPE_SERVICE", "download", null);
		start.put("EVENT_TYPE", "APP_SERVICE_START");
		start.put("EVENT_REPORT", "1");
		OTSEngine.addEventLogger(start);
		// the service's monitor report takes samples until the service ends
		await(() -> monitorRows() >= 2);
		Map<String, String> end = event("TYPE_SERVICE", "download", null);
		end.put("EVENT_TYPE", "APP_SERVICE_END");
		end.put("EVENT_STATIC_STATUS", "1");
		OTSEngine.addEventLogger(end);
		// the same service once more, failing this time: one success in two
		Map<String, String> again = event("TYPE_SERVICE", "download", null);
		again.put("EVENT_TYPE", "APP_SERVICE_START");
		OTSEngine.addEventLogger(again);
		Map<String, String> failed = event("TYPE_SERVICE", "download", null);
		failed.put("EVENT_TYPE", "APP_SERVICE_END");
		failed.put("EVENT_STATIC_STATUS", "0");
		OTSEngine.addEventLogger(failed);
		OTSEngine.stopEventLogger();

		List<String> lines = queuedEventLog();
		String log = String.join("\n", lines);
		List<String> events = new ArrayList<String>();
		for (String line : lines.subList(1, lines.size() - 1)) {
			events.add(appEvent(line).optString("EVENT_LOG_TYPE") + " " + appEvent(line).optString("EVENT_TAG") + " "
					+ appEvent(line).optString("PAGE_EVENT_TYPE") + appEvent(line).optString("EVENT_TYPE"));
		}
		System.out.println("Event log queued for upload: " + events + ", app summary "
				+ new JSONObject(lines.get(lines.size() - 1)).getJSONObject("appSummary"));
		assertFalse(log.contains("before-start"));
		assertFalse(log.contains("onShare"));
		assertEquals(context.getPackageName(), new JSONObject(lines.get(0)).getJSONObject("appInfo").getString("APP_ID"));
		assertEquals("APP_START", appEvent(lines.get(1)).getString("PAGE_EVENT_TYPE"));
		// a page's stay runs from the time of its resume line to that of its pause line
		assertEquals(millis(lines.get(3)) - millis(lines.get(2)), Long.parseLong(appEvent(lines.get(3)).getString("PAGE_DURATION")));
		assertEquals("TYPE_HTML", appEvent(lines.get(4)).getString("EVENT_LOG_TYPE"));
		assertEquals("APP_END", appEvent(lines.get(lines.size() - 2)).getString("PAGE_EVENT_TYPE"));
		JSONObject footer = new JSONObject(lines.get(lines.size() - 1));
		assertEquals("[MainPage, h5page]", tags(footer.getJSONArray("pageSummary"), "PAGE_TAG"));
		assertEquals("2", footer.getJSONArray("customSummary").getJSONObject(0).getString("PAGE_COUNTS"));
		assertEquals("50.0", footer.getJSONArray("serviceusageSummary").getJSONObject(0).getString("EVENT_SUCC_RATE"));
		assertEquals("127.0.0.1", footer.getJSONObject("userInfoSummary").getString("EXTERNAL_IP"));

		// the reported run's own reports go up as one zip named by its start (its device report is
		// written on a thread of its own, which the zip waits for with SystemClock.sleep: no wait
		// under Robolectric)
		JSONObject reported = appEvent(lines.get(lines.size() - 5));
		Map<String, String> reports = entries(queued(uploadQueue(),
				"_01112.0_0-" + reported.getString("START_TIME").replaceAll("\\D", "_")));
		String summary = reports.toString();
		System.out.println("Service report zip queued for upload: " + reports.keySet().toString().replaceAll("[^ \\[]*/", ""));
		for (String report : new String[] { "eventlogger", "monitor", "summary" }) {
			assertTrue(summary, summary.contains("." + report + ".csv="));
		}
		assertTrue(summary, summary.contains(",download,download," + reported.getString("EVENT_DURATION")));
	}

	/** Each event line carries the device's sample; the footer sums them up. */
	@Test
	public void monitorRecorderSummarisesTheDeviceOverTheEventLog() throws Exception {
		awaitBasicTest();
		sampleEvery(200);
		device(-95, 80);
		OTSEngine.startEventLogger();
		OTSEngine.addEventLogger(event("TYPE_CUSTOM", "play", null));
		device(-105, 75);
		OTSEngine.addEventLogger(event("TYPE_CUSTOM", "play", null));
		OTSEngine.stopEventLogger();
		sampleEvery(10000);

		List<String> lines = queuedEventLog();
		JSONObject first = new JSONObject(lines.get(2)).getJSONObject("monitorEvent");
		JSONObject second = new JSONObject(lines.get(3)).getJSONObject("monitorEvent");
		assertEquals("-95|80|FDD-LTE", first.getString("网络(1)信号强度(dBm)") + "|" + first.getString("电量(%)") + "|"
				+ first.getString("网络(1)网络制式"));
		assertEquals("-105|75", second.getString("网络(1)信号强度(dBm)") + "|" + second.getString("电量(%)"));
		JSONObject summary = new JSONObject(lines.get(lines.size() - 1)).getJSONObject("testSummary");
		String lte = summary.getString("4G信号强度最强(dBm)") + "/" + summary.getString("4G信号强度最弱(dBm)") + "/"
				+ summary.getString("4G信号强度平均(dBm)");
		System.out.println("Event log monitor summary: 4G " + summary.getString("4G驻留占比(%)") + "%, RSRP max/min/avg " + lte
				+ ", battery used " + summary.getString("电量消耗(%)") + "%");
		assertEquals("100.00", summary.getString("4G驻留占比(%)"));
		assertEquals("-95/-105/-100", lte);
		assertEquals("-5", summary.getString("电量消耗(%)"));
	}

	/**
	 * The sampler takes up signal and battery; the external IP is looked up at the SAGA
	 * stand-in when the network changes, not when it is lost.
	 */
	@Test
	public void environmentMonitorSamplesTheDeviceAndLooksUpTheExternalIp() throws Exception {
		// init looked the IP up for the event logger and at the sampler's first sight of a network
		await(() -> ipSearches() >= 2 && "127.0.0.1".equals(EnvironmentInfo.getInstance().getIpInfo().getIp()));
		assertEquals("loopback", EnvironmentInfo.getInstance().getIpInfo().getDetail());
		sampleEvery(200);
		shadowOf(telephony()).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-98).build()))
				.build());
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 4));
		nextSample();
		nextSample();
		EnvironmentInfo.SignalInfo signal = EnvironmentInfo.getInstance().getSignalInfo();
		String sampled = signal.getLteRSRP() + "/" + EnvironmentInfo.getInstance().getDeviceInfo().getBattery();
		System.out.println("Sampled LTE RSRP/battery: " + sampled + "; external IP " + EnvironmentInfo.getInstance().getIpInfo().getIp());
		assertEquals("-98/75%", sampled);

		// the device starts on 2G: leaving it looks the IP up again, losing the network does not,
		// and coming back does
		int searches = ipSearches();
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		await(() -> ipSearches() == searches + 1);
		connect(-1, 0);
		nextSample();
		assertEquals(searches + 1, ipSearches());
		connect(ConnectivityManager.TYPE_WIFI, 0);
		await(() -> ipSearches() == searches + 2);
		sampleEvery(10000);
	}

	/** An uncaught exception is written to a crash report, queued for upload, and closes the engine. */
	@Test
	public void aCrashIsReportedQueuedAndClosesTheEngine() throws Exception {
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("probe crashed");
		});
		crashing.start();
		crashing.join();
		await(() -> engine.engineEvents.contains("close true"));

		File[] crashes = new File(OTSDirManager.getFullPath(OTSDirManager.OTS_LOG_DIR))
				.listFiles((dir, name) -> name.endsWith("-crash.txt"));
		assertEquals(1, crashes.length);
		String report = new String(Files.readAllBytes(crashes[0].toPath()), "UTF-8");
		System.out.println("Crash report " + crashes[0].getName() + ": " + report.replaceAll("(?s).*(异常名称,[^\r\n]*).*", "$1"));
		assertTrue(report.contains("异常名称,java.lang.IllegalStateException: probe crashed"));
		assertTrue(queued(uploadQueue(), crashes[0].getName()).isFile());
	}

	/**
	 * Video cases run in the video screen against a video site on this machine: the first
	 * gets its page from the site's video-address service and plays it (the page's events are
	 * played through the screen's JavaScript bridge); for the second the service has no address,
	 * so it falls back to the case's videofile.txt.
	 */
	@Test
	public void videoCasesPlayInTheVideoScreenAgainstTheLocalVideoSite() throws Exception {
		HttpServer site = videoSite();
		String base = "http://127.0.0.1:" + site.getAddress().getPort();
		String page = base + "/video/FamilyAlbum1.html";
		String fallback = base + "/video/Default.html";
		try {
			ArrayList<String> cases = new ArrayList<String>();
			cases.add(videoCase("02011.1", base + "/ctp/ipauto/getCtpHTTPUrl.do?type=videoweb&operator=local", 8, fallback));
			cases.add(videoCase("02011.2", base + "/ctp/ipauto/getCtpHTTPUrl.do?type=videoweb&operator=none", 2, fallback));
			OTSEngine.startTestEngine(cases, true);

			WebViewContainnerActivity screen = startedVideoScreen();
			WebView video = (WebView) screen.findViewById(R.id.video_webview);
			await(() -> page.equals(shadowOf(video).getLastLoadedUrl()));
			loadPage(video, page);
			Object demo = shadowOf(video).getJavascriptInterface("demo");
			bridge(demo, "play");
			idle(1500);
			for (int i = 0; i < 8; i++) {
				bridge(demo, "timeupdate");
				idle(200);
			}
			String shown = text(screen, R.id.load_title) + " | " + text(screen, R.id.load_info) + " | "
					+ text(screen, R.id.video_time) + " | " + text(screen, R.id.video_speed);
			System.out.println("Video screen: " + shown);
			assertTrue(shown, shown.contains("缓冲次数：1"));
			// a page of any other site plays by itself, whatever letters its name holds
			assertEquals(1, screen.isAutoPlayUrl(base + "/video/Sample.html"));
			await(screen::isFinishing);

			WebViewContainnerActivity second = startedVideoScreen();
			WebView video2 = (WebView) second.findViewById(R.id.video_webview);
			await(() -> fallback.equals(shadowOf(video2).getLastLoadedUrl()));
			await(second::isFinishing);
		} finally {
			site.stop(0);
		}
		String played = queuedReports("_02011.1_0-");
		String fellBack = queuedReports("_02011.2_0-");
		System.out.println("Video summaries queued for upload:\n" + summaryRow(played) + "\n" + summaryRow(fellBack));
		assertTrue(played, played.contains("视频服务器请求成功") && played.contains("第1次缓冲开始"));
		assertTrue(played, played.matches("(?s).*开始时间,结束时间,.*视频播放测试," + Pattern.quote(page) + ",1,.*"));
		assertTrue(fellBack, fellBack.contains("视频服务器请求失败，转到默认地址：" + fallback));
	}

	/**
	 * Pages the video screen cannot play as HTML5 go to its web test, whose results show in
	 * the summary and detail tabs of the web test result screen.
	 */
	@Test
	public void webTestResultsShowInTheSummaryAndDetailTabs() throws Exception {
		HttpServer site = videoSite();
		String page = "http://127.0.0.1:" + site.getAddress().getPort() + "/video/FamilyAlbum1.html";
		VideoTestSettings.isHtml5 = false;
		try {
			ArrayList<String> cases = new ArrayList<String>();
			cases.add(videoCase("02011.3", page, 2, null));
			OTSEngine.startTestEngine(cases, true);
			WebViewContainnerActivity screen = startedVideoScreen();
			await(() -> screen.findViewById(R.id.webview) != null
					&& page.equals(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl()));
			loadPage((WebView) screen.findViewById(R.id.webview), page);
			await(screen::isFinishing);
		} finally {
			VideoTestSettings.isHtml5 = true;
			site.stop(0);
		}

		WebViewResultTabHostActivity results = Robolectric.buildActivity(WebViewResultTabHostActivity.class).setup().get();
		String summary = allText(results.findViewById(R.id.webtest_contentfragment));
		results.findViewById(R.id.detail_message).performClick();
		ShadowLooper.idleMainLooper();
		ListView detail = listIn(results.findViewById(R.id.webtest_contentfragment));
		List<String> events = new ArrayList<String>();
		for (int i = 0; i < detail.getAdapter().getCount(); i++) {
			events.add(String.valueOf(detail.getAdapter().getItem(i)));
		}
		System.out.println(("Web test summary tab: " + summary + "; detail tab (" + text(results, R.id.windowTitle) + "): " + events)
				.replaceAll("\\s*\n\\s*", " "));
		assertTrue(summary, summary.contains("标题：Family album") && summary.contains("URL：" + page));
		assertEquals("详情", text(results, R.id.windowTitle));
		assertTrue(events.toString(), events.toString().contains("加载完成,URL:" + page));
	}

	/** The video site: its pages, and the CTP cloud's video-address service, which knows the operator "local". */
	private static HttpServer videoSite() throws Exception {
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
			String body = null;
			if (path.startsWith("/video/")) {
				body = "<html><head><title>Family album</title></head><body><video src=\"album.mp4\"></video></body></html>";
			} else if (path.equals("/ctp/ipauto/getCtpHTTPUrl.do")
					&& "operator=local".equals(exchange.getRequestURI().getQuery().replaceAll(".*&", ""))) {
				body = "{\"url\":\"" + base + "/video/FamilyAlbum1.html\"}";
			}
			byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		site.start();
		return site;
	}

	/** A video case zip: case.json, Casevideo.json and, when given, the default page in videofile.txt. */
	private String videoCase(String id, String link, int seconds, String defaultPage) throws Exception {
		File dir = new File(tmp.newFolder(), "OSQ.V1.0-" + id);
		dir.mkdirs();
		Files.write(new File(dir, "case.json").toPath(), ("{\"basestandardnum\":\"" + id + "\",\"childfilename\":"
				+ "\"video\",\"configflag\":false,\"taskitemname\":\"video\",\"casenumber\":\"OSQ.V1.0-" + id + "\"}")
				.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "Casevideo.json").toPath(), ("{\"taskitemname\":\"video\",\"taskitempara\":{"
				+ "\"linkname\":\"" + link + "\",\"runtime\":1,\"testtime\":" + seconds + ",\"statustimeout\":10,"
				+ "\"taskinterval\":0,\"showresult\":true,\"showvideo\":true}}").getBytes(StandardCharsets.UTF_8));
		if (defaultPage != null) {
			Files.write(new File(dir, "videofile.txt").toPath(), defaultPage.getBytes(StandardCharsets.UTF_8));
		}
		return ZipUtil.doZipFolder(dir.getAbsolutePath(), dir.getParent() + File.separator, false);
	}

	/** Opens the video screen the video test has started, as Android would. */
	private WebViewContainnerActivity startedVideoScreen() throws InterruptedException {
		ShadowApplication application = shadowOf((Application) context);
		await(() -> application.peekNextStartedActivity() != null);
		Intent intent = application.getNextStartedActivity();
		assertEquals(WebViewContainnerActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WebViewContainnerActivity.class, intent).setup().get();
	}

	/** What the WebView tells its clients while it loads the page. */
	private static void loadPage(WebView webView, String url) {
		shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
		shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Family album");
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
	}

	/** Calls the page's JavaScript bridge, as the page's video element events do. */
	private static void bridge(Object bridge, String event) throws Exception {
		Method method = bridge.getClass().getMethod(event);
		method.setAccessible(true);
		method.invoke(bridge);
	}

	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String allText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(allText(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	private static ListView listIn(View view) {
		for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return view instanceof ListView ? (ListView) view : null;
	}

	/** The row of a video summary report. */
	private static String summaryRow(String reports) {
		return reports.replaceAll("(?s).*\n开始时间,[^\n]*\n([^\n]*)\n.*", "$1");
	}

	/** The reports of the zip queued for the case, once it is there. */
	private String queuedReports(String nameContains) throws Exception {
		await(() -> queued(uploadQueue(), nameContains) != null);
		return entries(queued(uploadQueue(), nameContains)).toString();
	}

	private static Map<String, String> event(String type, String tag, String pageEventType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("EVENT_LOG_TYPE", type);
		map.put("EVENT_TAG", tag);
		map.put("EVENT_NAME", tag);
		if (pageEventType != null) {
			map.put("PAGE_EVENT_TYPE", pageEventType);
		}
		return map;
	}

	private static JSONObject appEvent(String line) throws Exception {
		return new JSONObject(line).getJSONObject("appEvent");
	}

	/** Waits for the basic test of init (ping, DNS), whose results would go into the event log too. */
	private void awaitBasicTest() throws InterruptedException {
		await(() -> queued(uploadQueue(), "_04002.9003_") != null && queued(uploadQueue(), "_04003.9003_") != null);
	}

	/** The sampled rows in the monitor report of the service being logged. */
	private int monitorRows() {
		try (Stream<Path> files = Files.walk(new File(OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT)).toPath())) {
			return (int) files.filter(file -> file.toString().endsWith(".monitor.csv") && file.toString().contains("serviceusage"))
					.flatMap(file -> {
						try {
							return Files.readAllLines(file, GB2312).stream();
						} catch (Exception e) {
							return Stream.empty();
						}
					}).filter(line -> line.matches("\\d{4}-\\d\\d-\\d\\d .*")).count();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Lets the environment sampler run every period ms instead of every 10 s. */
	private static void sampleEvery(long period) {
		EnvironmentMonitorManager.getInstance().reStartSampleWithPeriod(period);
	}

	/** Waits for the sampler's next run, which leaves a new network info behind. */
	private static void nextSample() throws InterruptedException {
		Object before = EnvironmentInfo.getInstance().getNetworkInfo();
		await(() -> EnvironmentInfo.getInstance().getNetworkInfo() != before);
	}

	/** Puts the device on an LTE cell of the given RSRP with the given battery level, and waits for a sample of it. */
	private void device(int rsrp, int battery) throws InterruptedException {
		shadowOf(telephony()).setAllCellInfo(Collections.<CellInfo>singletonList(CellInfoLteBuilder.newBuilder()
				.setRegistered(true).setCellIdentity(CellIdentityLteBuilder.newBuilder().setTac(4660).setPci(301)
						.setEarfcn(1850).build())
				.setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build()).build()));
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", battery)
				.putExtra("scale", 100));
		await(() -> (battery + "%").equals(EnvironmentInfo.getInstance().getDeviceInfo().getBattery())
				&& String.valueOf(rsrp).equals(EnvironmentInfo.getInstance().getNetworkInfo().letNetworkInfo.signal));
	}

	/** Connects the device to a network of the type (-1: none) and waits for a sample of it. */
	private void connect(int type, int subtype) throws InterruptedException {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
		nextSample();
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private int ipSearches() {
		int count = 0;
		for (String request : saga.getRequestLog()) {
			count += request.startsWith("GET /ots/iphelper/") ? 1 : 0;
		}
		return count;
	}

	private File uploadQueue() {
		return new File(OTSDirManager.getFullPath(OTSDirManager.OTS_UPLOAD_DIR), context.getPackageName());
	}

	/** The lines of the event log once it is queued for upload. */
	private List<String> queuedEventLog() throws Exception {
		await(() -> queued(uploadQueue(), ".eventlogger.csv") != null);
		return Files.readAllLines(queued(uploadQueue(), ".eventlogger.csv").toPath(), GB2312);
	}

	private static long millis(String line) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").parse(new JSONObject(line).getString("Time")).getTime();
	}

	private static String tags(JSONArray array, String key) throws Exception {
		List<String> tags = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			tags.add(array.getJSONObject(i).getString(key));
		}
		return tags.toString();
	}

	/** Each entry of the zip as name=content. */
	private static Map<String, String> entries(File zip) throws Exception {
		Map<String, String> entries = new TreeMap<String, String>();
		try (ZipFile zipFile = new ZipFile(zip)) {
			for (ZipEntry entry : Collections.list(zipFile.entries())) {
				entries.put(entry.getName(), new String(zipFile.getInputStream(entry).readAllBytes(), GB2312));
			}
		}
		return entries;
	}

	/** The queued file whose name contains the text. */
	private static File queued(File folder, String nameContains) {
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().contains(nameContains)) {
				return file;
			}
		}
		return null;
	}

}
