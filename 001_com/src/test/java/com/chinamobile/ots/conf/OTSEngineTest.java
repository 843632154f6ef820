/*
 * Runs the engine end to end under Robolectric. Before each test the setup method builds a fresh
 * EngineTestSetup on the temporary folder, and the teardown method closes it. The helpers write
 * case folders (case.json, Case<name>.json and a target file), zip them and hand the paths to
 * AutoEngineManager.startTestEngine. Recorder is registered as observer and logs each callback as
 * a prefixed string in a synchronized list, which the tests poll with await and count by prefix.
 * Report checks read the entry names of the zips in the upload queue folder, and server checks
 * read the SagaServer request log and store.
 */
package com.chinamobile.ots.conf;

import static com.chinamobile.ots.conf.EngineTestSetup.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.CaseFileParser;
import com.chinamobile.ots.engine.auto.executor.kpiparser.ExecutingResultParser;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.util.jcommon.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ftpserver.LocalFtpServer;
import stubs.saga.SagaServer;

/**
 * The engine as the app starts it: OTSEngine.init against the SAGA stand-in (which refuses the
 * licence, so reports stay queued), the basic test, case zips run through the plug-ins loaded by
 * name, a remote task with its state reports, and close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OTSEngineTest {

	/**
	 * The plug-in files the first test expects init to have copied into the app's files directory,
	 * asserted one by one with the name as message.
	 */
	private static final String[] CAPABILITIES = { "OTS_Ping.apk", "OTS_Monitor.apk", "OTS_FTP.jar",
			"OTS_TraceRoute.jar", "OTS_DnsPlug.jar", "OTS_LibPCAP.apk" };

	/**
	 * Gives each test a fresh root. The engine setup, case folders, task folders and FTP home all
	 * live under it, so tests never see each other's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;
	private SagaServer saga;
	private EngineTestSetup engine;

	@Before
	public void initEngine() throws Exception {
		// The test keeps the context and server that EngineTestSetup itself created, so the
		// assertions look at the instances the engine really uses.
		engine = new EngineTestSetup(tmp);
		context = engine.context;
		saga = engine.saga;
	}

	@After
	public void closeEngine() throws Exception {
		// As an @After method this runs even when a test fails, so each test's engine and server
		// are released before the next test sets up.
		engine.close();
	}

	@Test
	public void initPreparesTheEngineAndRunsTheBasicTest() throws Exception {
		for (String capability : CAPABILITIES) {
			assertTrue(capability, new File(context.getFilesDir(), capability).isFile());
		}
		String buildin = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_FILE_BUILDIN);
		assertTrue(new File(buildin, "OSQ.V1.0-04002.9003.zip").isFile());
		assertTrue(new File(OTSDirManager.getFullPath(OTSDirManager.OTS_RECOMMENDED_CASE_DIR_EN),
				"OSQ.V1.0-04002.0001.zip").isFile());
		// init sends the login on its own, so the request log is polled until it shows up rather
		// than checked at once.
		await(() -> saga.getRequestLog().toString().contains("POST /v3/ots/manage/login"));

		// ping and DNS of the basic test; their reports are queued, since the login was refused
		File queue = new File(OTSDirManager.getFullPath(OTSDirManager.OTS_UPLOAD_DIR), context.getPackageName());
		// The three patterns are the summary and monitor reports of case 04002.9003 and the detail
		// report of 04003.9003. queued joins entry names with ", ", so [^,]* keeps each match
		// inside a single entry name.
		await(() -> queued(queue).matches(".*04002\\.9003[^,]*\\.summary\\.csv.*")
				&& queued(queue).matches(".*04002\\.9003[^,]*\\.monitor\\.csv.*")
				&& queued(queue).matches(".*04003\\.9003[^,]*\\.detail\\.csv.*"));
		System.out.println("Basic test reports queued for upload: " + queued(queue));
		// The store's reports folder stays empty, showing that nothing was uploaded while the
		// licence was refused.
		assertFalse(new File(saga.getStore(), "reports").list().length > 0);
	}

	@Test
	public void runsFtpAndTracerouteCasesThroughThePlugins() throws Exception {
		File home = tmp.newFolder("ftp");
		// A 1 MiB file (1024 * 1024 = 1048576 bytes) as download source. The download KPI later
		// reads it back as "1.0(MB)".
		try (RandomAccessFile file = new RandomAccessFile(new File(home, "1M.dat"), "rw")) {
			file.setLength(1024 * 1024);
		}
		// The cases take the port from getPort, not from the 0 passed in here.
		LocalFtpServer ftp = new LocalFtpServer(home, 0, "tester", "secret");
		try {
			ArrayList<String> cases = new ArrayList<String>();
			// down=1 downloads 1M.dat. The upload case (down=0) writes 2M.dat into the FTP home,
			// which is checked below to be exactly 2 MiB.
			cases.add(ftpCase("ftpdownload", "03002", 1, ftp.getPort(), "1M.dat", false));
			cases.add(ftpCase("ftpupload", "03006", 0, ftp.getPort(), "2M.dat", false));
			cases.add(tracerouteCase());
			Recorder recorder = run(cases, false);

			System.out.println("Case run: " + recorder.summary());
			// A single onCaseStart carrying all three case files.
			assertTrue(recorder.events.toString(), recorder.events.contains("caseStart 3"));
			assertEquals(3, recorder.count("preStart"));
			assertEquals(3, recorder.count("finish"));
			assertEquals(2 * 1024 * 1024, new File(home, "2M.dat").length());
			// The result parser is picked by the case type id and then fed the final KPI string
			// the Recorder captured for that case.
			ExecutingResultParser ftpKpi = recorder.manager.createResultParser("03002");
			ftpKpi.parseKPIResult(recorder.finalKpi("ftpdownload"), 2);
			assertEquals("1.0(MB)", ftpKpi.getPropertyValue1());
			assertEquals("100.00", ftpKpi.getSingleProgress());
			ExecutingResultParser traceKpi = recorder.manager.createResultParser("04004");
			traceKpi.parseKPIResult(recorder.finalKpi("traceroute"), 2);
			assertEquals("127.0.0.1", traceKpi.getPropertyValue1());

			File queue = new File(OTSDirManager.getFullPath(OTSDirManager.OTS_UPLOAD_DIR), context.getPackageName());
			// Every case type must queue a summary, detail and deviceinfo report, named like
			// "_04004.1_0-....summary.csv". Each pair is awaited separately because reports are
			// zipped asynchronously.
			for (String type : new String[] { "03002", "03006", "04004" }) {
				for (String report : new String[] { "summary", "detail", "deviceinfo" }) {
					await(() -> queued(queue).matches(".*_" + type + "\\.1_0-[^,]*\\." + report + "\\.csv.*"));
				}
			}
		} finally {
			// Stopped in finally so the FTP server closes even when an assertion fails.
			ftp.stop();
		}
	}

	@Test
	public void aBadCaseFileOrAMissingPluginFailsOnlyItsCaseAndStopEndsARun() throws Exception {
		// Named like a case zip but holding plain text, so the engine can only fail when it opens
		// it.
		File bad = new File(tmp.getRoot(), "OSQ.V1.0-04004.2.zip");
		Files.write(bad.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
		// A speedtest case with an empty parameter object. Of the three cases only the traceroute
		// one is expected to reach a final KPI.
		File speedtest = caseFolder("speedtest", "01001", "{}");
		ArrayList<String> cases = new ArrayList<String>();
		cases.add(bad.getAbsolutePath());
		cases.add(zip(speedtest));
		cases.add(tracerouteCase());
		Recorder recorder = run(cases, false);
		// Exactly one final KPI shows that the two failing cases did not end the run before the
		// traceroute case.
		assertEquals(1, recorder.count("finalKPI"));
		assertTrue(recorder.events.toString(), recorder.events.contains("caseFinish"));

		File home = tmp.newFolder("ftp");
		try (RandomAccessFile file = new RandomAccessFile(new File(home, "1M.dat"), "rw")) {
			file.setLength(1024 * 1024);
		}
		LocalFtpServer ftp = new LocalFtpServer(home, 0, "tester", "secret");
		try {
			ArrayList<String> longRun = new ArrayList<String>();
			// Duration mode sets testtype 1 and a 60000 duration, so the transfer repeats for
			// about a minute unless stopped.
			longRun.add(ftpCase("ftpdownload", "03002", 1, ftp.getPort(), "1M.dat", true));
			// Registered by hand here because run would block until caseFinish, and this test has
			// to stop the run while it is still going.
			Recorder stopped = new Recorder(OTSEngine.getAutoEngineManager());
			stopped.manager.registerObserver(stopped);
			stopped.manager.startTestEngine("", longRun, false);
			// Waiting for the first progress KPI makes sure the stop lands on a transfer that is
			// running.
			await(() -> stopped.count("progressKPI") > 0);
			long stop = System.currentTimeMillis();
			stopped.manager.stopTestEngine();
			await(() -> stopped.events.contains("caseFinish") || stopped.events.contains("caseInterrupt"));
			// The stop must end the case within 15 s, far short of the 60 s duration.
			assertTrue(System.currentTimeMillis() - stop < 15000);
		} finally {
			ftp.stop();
		}
	}

	@Test
	public void runsARemoteTaskAndReportsItsStates() throws Exception {
		File task = new File(tmp.getRoot(), "plan8");
		File caseDir = new File(task, "case");
		caseDir.mkdirs();
		Files.copy(new File(tracerouteCase()).toPath(), new File(caseDir, "OSQ.V1.0-04004.1.zip").toPath());
		// One sequence with one selected case, whose casenumber matches the zip name placed in
		// case/.
		write(new File(task, "Task.conf"), "{\"priority\":true,\"sequenceinfo\":[{\"order\":\"1\",\"caseamount\":\"1\","
				+ "\"executemode\":\"0\",\"executetime\":\"0\",\"precaseNo\":\"\",\"prewait\":\"0\","
				+ "\"caselist\":[{\"select\":\"1\",\"casenumber\":\"OSQ.V1.0-04004.1\"}]}]}");
		ArrayList<String> tasks = new ArrayList<String>();
		tasks.add(zipTask(task));
		// remote=true makes the engine treat the zip as a task rather than as a case.
		Recorder recorder = run(tasks, true);

		System.out.println("Remote task: " + recorder.summary());
		// One task, reported through onTaskStart, then one onSingleTaskStart and one final KPI for
		// its one case.
		assertTrue(recorder.events.toString(), recorder.events.contains("taskStart 1"));
		assertEquals(1, recorder.count("singleTaskStart"));
		assertEquals(1, recorder.count("finalKPI"));
		// started (101) and ended (103)
		await(() -> count(saga.getRequestLog(), "POST /v3/ots/remote/sync?type=status") == 2);
		// The traceroute case leaves its report folder under the plan report directory.
		assertTrue(new File(OTSDirManager.getFullPath(OTSDirManager.OTS_PLAN_REPORT), "11111111/traceroute").isDirectory());
	}

	@Test
	public void aTaskWhoseFirstSequenceLacksItsCaseListStillParses() throws Exception {
		File task = new File(tmp.getRoot(), "plan9");
		new File(task, "case").mkdirs();
		Files.copy(new File(tracerouteCase()).toPath(), new File(task, "case/OSQ.V1.0-04004.1.zip").toPath());
		// The only sequence has an order but no caselist key.
		write(new File(task, "Task.conf"), "{\"priority\":true,\"sequenceinfo\":[{\"order\":\"1\"}]}");
		// Parsed directly, without a run. The expected result is a sequence whose case list is
		// empty, not a failure.
		TaskObject parsed = new CaseFileParser(context, OTSEngine.getAutoEngineManager())
				.parseFileToTaskObject(new File(zipTask(task)));
		assertEquals(1, parsed.getSequenceinfo().size());
		assertTrue(parsed.getSequenceinfo().get(0).getCaselist().isEmpty());
	}

	/**
	 * Builds a Recorder on the engine's manager and registers it before starting, so no early
	 * callback is missed, then blocks until onCaseFinish.
	 */
	private Recorder run(ArrayList<String> paths, boolean remote) throws Exception {
		final Recorder recorder = new Recorder(OTSEngine.getAutoEngineManager());
		recorder.manager.registerObserver(recorder);
		recorder.manager.startTestEngine("", paths, false, remote);
		// the engine's own observer detaches the app's at the end of the cases, so no task finish
		await(() -> recorder.events.contains("caseFinish"));
		return recorder;
	}

	/** An FTP case: one transfer, or transfers again and again for a minute. */
	private String ftpCase(String name, String id, int down, int port, String file, boolean durationMode)
			throws Exception {
		String host = "127.0.0.1:" + port;
		// A single run uses testtype 0 with duration 1500. Duration mode uses testtype 1 with
		// duration 60000.
		File dir = caseFolder(name, id, "{\"taskitemfile\":\"ftp.txt\",\"taskitemname\":\"" + name + "\",\"taskitemid\":\""
				+ id + "\",\"taskitempara\":{\"FTPaddr\":\"" + host + "\",\"addr\":\"" + file + "\",\"addrtype\":0,"
				+ "\"username\":\"tester\",\"password\":\"secret\",\"timeout\":5000,\"down\":" + down
				+ ",\"threadnum\":1,\"runtime\":1,\"buffersize\":4096,\"save\":0,\"interval\":200,\"duration\":"
				+ (durationMode ? 60000 : 1500) + ",\"reconnect\":1,\"testtype\":" + (durationMode ? 1 : 0)
				+ ",\"defaultuploadsize\":\"" + file + "\"}}");
		write(new File(dir, "ftp.txt"), host + "/" + file);
		return zip(dir);
	}

	private String tracerouteCase() throws Exception {
		File dir = caseFolder("traceroute", "04004", "{\"taskitemfile\":\"targets.txt\",\"taskitemid\":\"04004\","
				+ "\"taskitemname\":\"traceroute\",\"taskitempara\":{\"filename\":\"targets.txt\",\"timeout\":1}}");
		write(new File(dir, "targets.txt"), "127.0.0.1\n");
		return zip(dir);
	}

	/** A case folder: case.json and Case&lt;name&gt;.json. */
	private File caseFolder(String name, String id, String param) throws Exception {
		// The folder is named OSQ.V1.0-<id>.1, e.g. OSQ.V1.0-04004.1, inside a new temporary
		// folder. Because zip writes beside the folder, two cases with the same id never overwrite
		// each other's zip.
		File dir = new File(tmp.newFolder(), "OSQ.V1.0-" + id + ".1");
		write(new File(dir, "case.json"), "{\"basestandardnum\":\"" + id + ".1\",\"childfilename\":\"" + name
				+ "\",\"configflag\":false,\"createtime\":\"20261217\",\"taskitemname\":\"" + name
				+ "\",\"testdomain\":\"network\",\"version\":\"1.0\",\"casenumber\":\"OSQ.V1.0-" + id + ".1\"}");
		write(new File(dir, "Case" + name + ".json"), param);
		return dir;
	}

	/** The task zip: Task.conf and case/ at its root. */
	private String zipTask(File dir) throws Exception {
		// The zip is written beside the folder, e.g. plan8 gives plan8.zip.
		File zip = new File(dir.getParent(), dir.getName() + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Only these two fixed entries are written, so a task folder must hold exactly
			// case/OSQ.V1.0-04004.1.zip. Any other file in it is left out.
			for (String name : new String[] { "Task.conf", "case/OSQ.V1.0-04004.1.zip" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(Files.readAllBytes(new File(dir, name).toPath()));
				out.closeEntry();
			}
		}
		return zip.getAbsolutePath();
	}

	private String zip(File dir) {
		// false puts the folder's files at the archive root without the folder name (see
		// ZipUtilTest), and the zip lands in the parent folder.
		return ZipUtil.doZipFolder(dir.getAbsolutePath(), dir.getParent() + File.separator, false);
	}

	private static void write(File file, String content) throws Exception {
		// Creates the parent folders first, so callers can write to nested paths such as case/...
		// in a folder that does not exist yet.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** The entries of the report zips queued in the folder; a zip still being written has none. */
	private static String queued(File folder) {
		List<String> names = new ArrayList<String>();
		// listFiles returns null for a missing folder, which counts as an empty queue. A zip that
		// cannot be opened yet is skipped, so await just tries again.
		File[] zips = folder.listFiles();
		for (File zip : zips == null ? new File[0] : zips) {
			try (ZipFile zipFile = new ZipFile(zip)) {
				zipFile.stream().forEach(entry -> names.add(entry.getName()));
			} catch (Exception e) {
			}
		}
		// Gives a list string such as "[a.summary.csv, b.detail.csv]", which the tests match with
		// regexes.
		return names.toString();
	}

	private static int count(List<String> list, String prefix) {
		int count = 0;
		for (String item : list) {
			// Matches by prefix only, so "finish" counts onSingleCaseFinish events and not
			// "caseFinish".
			count += item.startsWith(prefix) ? 1 : 0;
		}
		return count;
	}


	/** Records the observer callbacks the engine fires. */
	private static class Recorder implements AutoEngineExecutionObserver {
		final AutoEngineManager manager;
		/**
		 * Callbacks arrive on engine threads while the test thread reads. Readers copy the list
		 * first, so the engine can keep adding while they iterate.
		 */
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());

		Recorder(AutoEngineManager manager) {
			this.manager = manager;
			// Fails at once if the engine handed out no manager, for instance because init did not
			// run.
			assertNotNull(manager);
		}

		/** The events but the progress KPIs. */
		List<String> summary() {
			List<String> summary = new ArrayList<String>(events);
			summary.removeIf(event -> event.startsWith("progressKPI"));
			return summary;
		}

		int count(String prefix) {
			return OTSEngineTest.count(new ArrayList<String>(events), prefix);
		}

		String finalKpi(String caseName) {
			for (String event : new ArrayList<String>(events)) {
				// The trailing space means a name never matches the start of a longer case name.
				// Returns the KPI text after the prefix, or null when that case gave no final KPI.
				if (event.startsWith("finalKPI " + caseName + " ")) {
					return event.substring(("finalKPI " + caseName + " ").length());
				}
			}
			return null;
		}

		public void onTaskStart(int totalTask) {
			events.add("taskStart " + totalTask);
		}

		public void onTaskInterrupt() {
			events.add("taskInterrupt");
		}

		public void onTaskFinish() {
			events.add("taskFinish");
		}

		public void onSingleTaskStart(TaskObject taskObject, int index, int totalSize) {
			events.add("singleTaskStart");
		}

		public void onSingleTaskFinish(TaskObject taskObject) {
			events.add("singleTaskFinish");
		}

		public void onCaseStart(List<File> files) {
			events.add("caseStart " + files.size());
		}

		/**
		 * Plain progress and section KPIs are not recorded. Only progress KPIs are kept, and
		 * summary drops those again.
		 */
		public void onCaseProgress() {
		}

		public void onCaseInterrupt() {
			events.add("caseInterrupt");
		}

		public void onCaseFinish() {
			events.add("caseFinish");
		}

		public void onSingleCasePreStart(CaseExecuteStatusObject status) {
			events.add("preStart");
		}

		public void onSingleCaseProgress(CaseObject caseObject, ArrayList<String> executingRes) {
		}

		public void onSingleCaseProgressKPI(CaseObject caseObject, String kpiInfo) {
			events.add("progressKPI " + kpiInfo);
		}

		public void onSingleCaseSectionKPI(CaseObject caseObject, String kpiInfo) {
		}

		public void onSingleCaseFinalKPI(CaseObject caseObject, String kpiInfo) {
			// The case item name is recorded so that finalKpi can find the KPI of a given case.
			events.add("finalKPI " + caseObject.getCaseItem().getTaskitemname() + " " + kpiInfo);
		}

		public void onSingleCaseFinish(String... reportPaths) {
			events.add("finish");
		}
	}
}
