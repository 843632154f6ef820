/*
 * Runs the FTP plugin in the engine's call order: setup4test with a Bundle of paths, executeTest,
 * polling isTestFinish, reading reports and KPIs, then teardown4test. Before each test a new home
 * folder with a 1 MB file is served by a local FTP server on a free port. A work folder holds the
 * case JSON, its one-line file list and the temp and data paths. start writes the case from its
 * arguments plus the rounds field, so a test that changes rounds must do so before calling run.
 */
package com.evrerel.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.evrerel.ftp.domain.FtpConfiguration;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ftpserver.LocalFtpServer;

/**
 * The FTP plugin driven the way the engine drives it (setup4test, executeTest, polling,
 * reports and KPIs, teardown4test), transferring through the replacement of the libcurl bridge
 * against a local FTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class OTSFtpPlugTest {

	/**
	 * One mebibyte, 1,048,576 bytes; the upload's expected size is 2 * MB.
	 */
	private static final int MB = 1024 * 1024;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home;
	private File work;
	private LocalFtpServer server;
	private String host;
	/**
	 * Written into the case's runtime field. JUnit makes a new instance for each test, so a change
	 * made by one test never reaches another.
	 */
	private int rounds = 1;

	@Before
	public void startServer() throws Exception {
		home = tmp.newFolder("home");
		work = tmp.newFolder("work");
		// setLength makes a 1 MB file without writing its bytes.
		try (RandomAccessFile file = new RandomAccessFile(new File(home, "1M.dat"), "rw")) {
			file.setLength(MB);
		}
		// Port 0 lets the server pick a free port, and host is built from the port it reports.
		server = new LocalFtpServer(home, 0, "tester", "secret");
		host = "127.0.0.1:" + server.getPort();
	}

	@After
	public void stopServer() {
		// @After runs even when a test fails, so the server is always stopped.
		server.stop();
	}

	@Test
	public void uploadsInCountMode() throws Exception {
		// run(down, testType, file, password, save): 0, 0 is an upload of 2M.dat in count mode
		// with the right password and no saved copy.
		OTSFtpPlug plug = run(0, 0, "2M.dat", "secret", 0);

		assertEquals(2 * MB, new File(home, "2M.dat").length());
		List<String> summary = plug.obtainSummaryReportInfo();
		// Rows end in a kind tag: the title comes first, then one content row. The row starts with
		// CRLF, then holds the time, FTP, the method, the target, three numbers, the result and
		// the size in MB, 2.0.
		assertTrue(summary.get(0).endsWith("|summaryTitle"));
		assertTrue(summary.get(1), summary.get(1).matches("\r\n[-0-9 :]+,FTP,上传," + host
				+ "/2M\\.dat,\\d+,[0-9.]+,[0-9.]+,成功,2\\.0\\|summaryContent"));
		// One success and no failure give 1 / (1 + 0) = 100.00%.
		assertTrue(summary.get(2).contains("成功次数,1\r\n失败次数,0\r\n成功率,100.00%"));
		// Final KPI fields are separated by $: size, seconds, rate, method, successes, failures, a
		// second rate and the success percentage. Only the fixed ones are matched exactly.
		assertTrue(plug.obtainFinalKPI(), plug.obtainFinalKPI().matches("2\\.0\\(MB\\)\\$\\d+\\(s\\)\\$[0-9.]+\\(Mbps\\)\\$上传\\$1\\$0\\$[0-9.]+\\(Mbps\\)\\$100\\.00\\(%\\)"));
		assertTrue(plug.obtainSectionKPI(), plug.obtainSectionKPI().matches("[0-9.]+\\$" + host + "/2M\\.dat\\$\\d+\\$成功\\$[0-9.]+\\$2\\.0"));
		assertTrue(plug.obtainProgressKPI(), plug.obtainProgressKPI().matches("[0-9.]+\\(MB\\)\\$\\d+\\(s\\)\\$[0-9.]+\\(Mbps\\)\\$上传\\$[0-9.]+\\(%\\)\\$[0-9.]+\\(ms\\)\\$[0-9.]+\\(%\\)"));
		plug.teardown4test();
	}

	@Test
	public void downloadsInCountModeAndKeepsTheFile() throws Exception {
		// save = 1 keeps the downloaded file in the temp folder, named with a prefix before
		// _1M.dat.
		OTSFtpPlug plug = run(1, 0, "1M.dat", "secret", 1);

		File[] saved = new File(work, "temp").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith("_1M.dat"));
		assertEquals(MB, saved[0].length());
		assertTrue(plug.obtainFinalKPI(), plug.obtainFinalKPI().matches("1\\.0\\(MB\\)\\$\\d+\\(s\\)\\$[0-9.]+\\(Mbps\\)\\$下载\\$1\\$0\\$.*"));
		List<String> detail = plug.obtainDetailReportInfo();
		assertTrue(detail.toString(), detail.get(0).startsWith("\r\n") && detail.toString().contains("下载成功"));
		// A second read right after the first returns an empty list, so detail rows are handed out
		// only once.
		assertTrue(plug.obtainDetailReportInfo().isEmpty());
		plug.teardown4test();
	}

	@Test
	public void downloadsAgainAndAgainInDurationModeAndKeepsEachFile() throws Exception {
		// testType 1 repeats the download until the 1500 ms duration ends, and a 1 MB local
		// transfer is expected to finish at least twice in that time.
		OTSFtpPlug plug = run(1, 1, "1M.dat", "secret", 1);

		// Split on $, field 3 is the method and field 4 the success count, as in the final KPI
		// layout above.
		String[] kpi = plug.obtainFinalKPI().split("\\$");
		assertEquals("下载", kpi[3]);
		int successes = Integer.parseInt(kpi[4]);
		assertTrue(plug.obtainFinalKPI(), successes >= 2);
		// With save on, each successful download leaves a file, so files are at least as many as
		// successes.
		assertTrue(new File(work, "temp").listFiles().length >= successes);
		plug.teardown4test();
	}

	@Test
	public void stopTaskEndsALongDurationRun() throws Exception {
		// A 60,000 ms duration would outlast the 10 s wait below, so finishing in time shows that
		// stopTask ended the run.
		OTSFtpPlug plug = start(1, 1, "1M.dat", "secret", 0, 60000);
		Thread.sleep(1000);
		plug.stopTask();

		assertTrue(waitForFinish(plug, 10000));
		// The stop is recorded in the status list, matched in the list's string form.
		assertTrue(plug.checkStatus2().toString().contains("测试已停止"));
		plug.teardown4test();
	}

	@Test
	public void aWrongPasswordFailsTheTransfer() throws Exception {
		// With the wrong password the transfer fails: 0.0 MB, 0 successes, 1 failure and 0.00%.
		OTSFtpPlug plug = run(1, 0, "1M.dat", "wrong", 0);

		assertTrue(plug.obtainFinalKPI(), plug.obtainFinalKPI().matches("0\\.0\\(MB\\)\\$\\d+\\(s\\)\\$[0-9.]+\\(Mbps\\)\\$下载\\$0\\$1\\$[0-9.]+\\(Mbps\\)\\$0\\.00\\(%\\)"));
		assertTrue(plug.obtainSummaryReportInfo().get(1).contains(",失败,"));
		assertTrue(plug.checkStatus2().toString().contains("下载失败"));
		plug.teardown4test();
	}

	@Test
	public void aTwoRoundRunReportsProgressUpTo100Percent() throws Exception {
		// Set before run so that start writes runtime 2 into the case.
		rounds = 2;
		OTSFtpPlug plug = run(1, 0, "1M.dat", "secret", 0);

		// Two rounds of the 1 MB file give 2.0 MB and two successes.
		assertTrue(plug.obtainFinalKPI(), plug.obtainFinalKPI().matches("2\\.0\\(MB\\)\\$\\d+\\(s\\)\\$[0-9.]+\\(Mbps\\)\\$下载\\$2\\$0\\$.*"));
		// The overall rate only grows during a run, so its last value is its highest.
		assertEquals("100.00", FtpConfiguration.allRate);
		// The last progress field is a percentage with two decimals, at most 100.
		assertTrue(plug.obtainProgressKPI(), plug.obtainProgressKPI().matches(".*\\$(100|\\d{1,2})\\.\\d\\d\\(%\\)"));
		plug.teardown4test();
	}

	/** Writes the case files, then sets up, runs and waits for the plugin like the engine. */
	private OTSFtpPlug run(int down, int testType, String file, String password, int save) throws Exception {
		// The duration field is 1500 ms; count-mode tests pass it too.
		OTSFtpPlug plug = start(down, testType, file, password, save, 1500);
		// The 30 s bound turns a plug that never finishes into a failure instead of a hang.
		assertTrue(waitForFinish(plug, 30000));
		return plug;
	}

	private static boolean waitForFinish(OTSFtpPlug plug, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Polls every 100 ms. The return value reads isTestFinish again, so a finish right at the
		// deadline still counts.
		while (!plug.isTestFinish() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		return plug.isTestFinish();
	}

	private OTSFtpPlug start(int down, int testType, String file, String password, int save, long duration) throws Exception {
		// The file list is rewritten on each start with one line, host/file.
		Files.write(new File(work, "ftp.txt").toPath(), (host + "/" + file).getBytes(StandardCharsets.UTF_8));
		// The JSON is built by concatenation. down, testtype, save, password, duration and the
		// rounds field are the only values that vary.
		String json = "{\"taskitemfile\":\"ftp.txt\",\"taskitemname\":\"ftp\",\"taskitemid\":\"03002\","
				+ "\"taskitempara\":{\"FTPaddr\":\"" + host + "\",\"addr\":\"" + file + "\",\"addrtype\":0,"
				+ "\"username\":\"tester\",\"password\":\"" + password + "\",\"timeout\":5000,\"down\":" + down
				+ ",\"threadnum\":1,\"runtime\":" + rounds + ",\"buffersize\":4096,\"save\":" + save + ",\"interval\":200,"
				+ "\"duration\":" + duration + ",\"reconnect\":1,\"testtype\":" + testType + ",\"defaultuploadsize\":\"" + file + "\"}}";
		File param = new File(work, "CaseFTP.json");
		Files.write(param.toPath(), json.getBytes(StandardCharsets.UTF_8));
		// The Bundle carries the case path, the temp and data paths and the language that
		// setup4test reads. The temp folder is made before setup because saved downloads land
		// there.
		Bundle bundle = new Bundle();
		bundle.putString("taskItemParamPath", param.getAbsolutePath());
		bundle.putString("taskItemTempPath", new File(work, "temp").getAbsolutePath());
		bundle.putString("taskItemDataPath", new File(work, "data").getAbsolutePath());
		bundle.putString("OTSLanguageCode", "zh");
		new File(work, "temp").mkdirs();

		OTSFtpPlug plug = new OTSFtpPlug();
		// setup4test gets null as its first argument here and must answer "success" before
		// executeTest runs.
		assertEquals("success", plug.setup4test(null, bundle));
		plug.executeTest();
		return plug;
	}
}
