package com.cmcc.datiba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chinamobile.ots.conf.OTSEngineConf;
import com.chinamobile.ots.videotest.WebViewContainnerActivity;
import com.chinamobile.ots.videotest.data.VideoTestSettings;
import com.cmcc.datiba.AppTestSupport;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.utils.DTBConstants;
import com.example.datiba.servey.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.dtb.DtbServer;
import stubs.saga.SagaServer;

/**
 * The network tests of a questionnaire: QuestionActivity shows paper P3003, whose open
 * questions carry the network-test marker; Start test runs OTSHelper (the test engine's init, the
 * app's case files copied from its assets) and CapacityExecutingManager, whose popup follows the
 * engine running the case through the HTTP and browse plug-ins against the survey-server
 * replacement; the summary report's speeds and page delays become the question's answer and the
 * zipped report goes up to setOTS.action. The page can't be committed before the tests have run.
 * <p>
 * The case files name the app's default server, 127.0.0.1:8090; nothing in the app or the engine
 * rewrites a case's address, so the test points the copies at its server right after the app has
 * copied them (OTSHelper.initSDK), before the engine's init is over and the test starts.
 * The video test (P3003's last question) plays in the video screen, which asks the replacement's
 * video-address service for its page; Robolectric's WebView runs no JavaScript, so the test plays
 * the page's events through the screen's JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTestQuestionTest {

	private static final String[] CASES = { "OSQ.V1.0-03001.1872.zip", "OSQ.V1.0-03001.8002.zip",
			"OSQ.V2.0-02001.F8020.zip", "OSQ.V1.0-02011.F22801.zip" };
	private static final String NUMBER = "\\d+\\.\\d\\d";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DtbServer server;
	/** The texts of the popup at the end of the last test. */
	private String shown;

	@Test
	public void downloadUploadWebScanAndVideoRunFromTheQuestionsToTheirAnswers() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server = AppTestSupport.startServer();
		SagaServer saga = new SagaServer(tmp.newFolder("saga"), 0);
		OTSEngineConf.defaultIP = "127.0.0.1";
		OTSEngineConf.defaultPort = String.valueOf(saga.getPort());
		ActivityController<QuestionActivity> controller = Robolectric.buildActivity(QuestionActivity.class,
				QuestionActivity.generateIntent(app, project("P3003"), null, paper("P3003"), true)).setup();
		try {
			QuestionActivity activity = controller.get();
			List<View> starts = new ArrayList<View>();
			waitFor("the paper", () -> find(activity.getWindow().getDecorView(), R.id.button_start_test, starts) == 4);

			// the questions are required: no commit before the tests have run
			activity.findViewById(R.id.layout_commit).performClick();
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
					.matches("(?s).*Q2\\.Download speed.*" + app.getString(R.string.no_answer_check_please)));
			assertFalse(server.getRequestLog().toString().contains("submitResult"));

			String host = "127.0.0.1:" + server.getPort();
			// download a file: three downloads of ots/download.dat
			String download = runTest(starts.get(0), true, host, "httpdownload", null);
			assertTrue(download, download.matches("Average of three tests, 平均速率\\(Mbps\\): (" + NUMBER
					+ ",\n){3}See the details in P3003@.*@download_\\d+\\.zip"));
			// the popup's indicators: the elapsed seconds and the final KPIs of HttpInfo
			assertTrue(shown, shown.matches("(?s).*100%\n测试时长：\n\\d+s\n瞬时速率\n" + NUMBER + "\\(Mbps\\)\n平均时延\n"
					+ NUMBER + "\\(ms\\)\n文件大小\n1\\.00\\(MB\\)\n"));
			// upload a file: three uploads of 1 MiB to p/file.action
			String upload = runTest(starts.get(1), false, host, "httpupload", null);
			assertTrue(upload, upload.matches("Average of three tests, 平均速率\\(Mbps\\): (" + NUMBER
					+ ",\n){3}See the details in P3003@.*@upload_\\d+\\.zip"));
			assertTrue(shown, shown.endsWith("文件大小\n1.00(MB)\n"));
			assertEquals(1048576, server.getUpload("httpupload.dat").length);
			// web scan: the three pages, three loads each
			String scan = runTest(starts.get(2), false, host, "browse", null);
			assertTrue(scan, scan.matches("平均时延\\(ms\\):\n网址: http://" + host + "/pages/newbie\\.html 时延: " + NUMBER
					+ "\n网址: http://" + host + "/pages/weekly\\.html 时延: " + NUMBER + "\n网址: http://" + host
					+ "/client_help\\.jsp 时延: " + NUMBER + "\nSee the details in P3003@.*@webscan_\\d+\\.zip"));
			// BrowseInfo's final KPIs: 9 loads, all of them loaded
			assertTrue(shown, shown.matches("(?s).*\n平均时延\n" + NUMBER + "\\(ms\\)\n平均时延\\(80%\\)\n" + NUMBER
					+ "\\(ms\\)\n成功率\n100\\(%\\)\n测试次数\n9\n"));
			// video: the screen gets pages/video.html from the video-address service; the page's video
			// plays, stalls (no timeupdate for 1.5 s), then plays on
			String page = "http://" + host + "/pages/video.html";
			String video = runTest(starts.get(3), false, host, "video", () -> {
				Intent started = AppTestSupport.nextStartedActivity("the video screen");
				assertEquals(WebViewContainnerActivity.class.getName(), started.getComponent().getClassName());
				WebView view = (WebView) Robolectric.buildActivity(WebViewContainnerActivity.class, started).setup().get()
						.findViewById(R.id.video_webview);
				waitFor("the video page", () -> page.equals(shadowOf(view).getLastLoadedUrl()));
				// the page came from the service, not from the case's default (videofile.txt)
				String status = VideoTestSettings.realStatusList.toString();
				assertTrue(status, status.contains("播放地址请求成功"));
				shadowOf(view).getWebViewClient().onPageStarted(view, page, null);
				shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
				shadowOf(view).getWebViewClient().onPageFinished(view, page);
				Object demo = shadowOf(view).getJavascriptInterface("demo");
				bridge(demo, "play");
				idle(1500);
				for (int i = 0; i < 8; i++) {
					bridge(demo, "timeupdate");
					idle(200);
				}
				return null;
			});
			assertTrue(video, video.matches("视频地址: \n" + Pattern.quote(page) + ",\n缓冲次数: 1,\n每次缓冲时延\\(ms\\): [1-9]\\d+, "
					+ "\n测试时长\\(ms\\): \\d+\nSee the details in P3003@.*@video_\\d+\\.zip"));
			// VideoInfo's final KPIs: the first buffering's delay is the answer's
			String delay = video.replaceAll("(?s).*每次缓冲时延\\(ms\\): (\\d+), .*", "$1");
			assertTrue(shown, shown.endsWith("缓冲次数\n1\n地址 \n" + page + "\n首次缓冲时延\n" + delay + "(ms)\n"));

			// the answers are in: the page commits (a guest is offered to log in first)
			activity.findViewById(R.id.layout_commit).performClick();
			assertEquals(app.getString(R.string.dialog_tips_guest),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			controller.destroy();
			server.stop();
			saga.stop();
		}
	}

	/**
	 * Taps a question's Start test, does what the test needs meanwhile (if given) and waits for its
	 * answer; checks the popup's last state, the zip of the report on the server, and gives the answer.
	 */
	private String runTest(View start, boolean first, String host, String caseName, Callable<?> meanwhile)
			throws Exception {
		TextView answer = (TextView) ((ViewGroup) start.getParent()).getChildAt(0);
		View complete = ((ViewGroup) start.getParent()).findViewById(R.id.textView_test_complete);
		start.performClick();
		if (first) {
			// OTSHelper copies the cases before the engine's init; they go to the test's server
			waitFor("the copied cases", () -> new File(DTBConstants.OTS_FOLDER_NAME, CASES[3]).isFile());
			for (String name : CASES) {
				pointAt(new File(DTBConstants.OTS_FOLDER_NAME, name), host);
			}
		}
		Dialog[] popup = new Dialog[1];
		waitFor("the popup", () -> (popup[0] = popup()) != null);
		if (meanwhile != null) {
			meanwhile.call();
		}
		waitFor("the answer", () -> complete.getVisibility() == View.VISIBLE && !popup[0].isShowing());
		shown = AppTestSupport.screenText(popup[0].findViewById(R.id.example_name).getRootView());
		System.out.println("== " + caseName + ": the popup showed ==\n" + shown + "== the answer ==\n" + answer.getText());
		assertEquals(caseName, text(popup[0], R.id.example_name));
		assertEquals("1", text(popup[0], R.id.examplevalue));
		assertEquals("100%", text(popup[0], R.id.progressbar_text));
		String zip = answer.getText().toString().replaceAll("(?s).*See the details in ", "");
		waitFor("the report's upload", () -> server.getUpload(zip) != null);
		return answer.getText().toString();
	}

	/** Calls the page's JavaScript bridge, as the page's video element events do. */
	private static void bridge(Object bridge, String event) throws Exception {
		Method method = bridge.getClass().getMethod(event);
		method.setAccessible(true);
		method.invoke(bridge);
	}

	/** Runs the main looper for this many ms. */
	private static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		waitFor(millis + " ms", () -> System.currentTimeMillis() > end);
	}

	/** The shown popup of CapacityExecutingManager (layout show_result). */
	private static Dialog popup() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.example_name) != null) {
				return dialog;
			}
		}
		return null;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Collects the views with this id under view, in layout order; gives their number. */
	private static int find(View view, int id, List<View> found) {
		if (view.getId() == id && !found.contains(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
		return found.size();
	}

	/** Rewrites the server address 127.0.0.1:8090 of a case zip's files. */
	private static void pointAt(File zip, String host) throws Exception {
		Map<String, String> files = new LinkedHashMap<String, String>();
		try (ZipFile in = new ZipFile(zip)) {
			for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				try (InputStream data = in.getInputStream(entry)) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					data.transferTo(bytes);
					files.put(entry.getName(), bytes.toString("UTF-8"));
				}
			}
		}
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (Map.Entry<String, String> file : files.entrySet()) {
				out.putNextEntry(new ZipEntry(file.getKey()));
				out.write(file.getValue().replace("127.0.0.1:8090", host).getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
	}

	private static ProjectInfo project(String code) throws Exception {
		JSONArray projects = new JSONObject(new String(Files.readAllBytes(new File("../stubs/dtb-store/seed.json")
				.toPath()), StandardCharsets.UTF_8)).getJSONArray("projects");
		for (int i = 0; i < projects.length(); i++) {
			if (projects.getJSONObject(i).getString("pr_Code").equals(code)) {
				ProjectInfo info = new ProjectInfo();
				info.parseJSON(projects.getJSONObject(i));
				return info;
			}
		}
		throw new AssertionError("no project " + code);
	}

	/** The paper as QuestionnaireActivity hands it to QuestionActivity. */
	private static String paper(String code) throws Exception {
		return new String(Files.readAllBytes(new File("../stubs/dtb-store/papers/" + code + ".xml").toPath()),
				StandardCharsets.UTF_8);
	}

	/** Runs the main looper, its clock going on with the time, until done; fails after 60 s. */
	private static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!done.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
	}
}
