/*
 * Drives the FTP test screen through its buttons against a local FTP server that serves a 1 MB
 * file from a temporary folder. Before the activity is built, two case files and their file lists
 * are written under ftp/task on external storage. One case downloads 1M.dat and the other uploads
 * 2M.dat. For each case the test presses its button, starts the run and polls a status button
 * until it toasts "true". It then reads the progress, detail and summary reports, each checked as
 * the latest toast. The server is stopped in a finally block, so a failed assertion still stops
 * it.
 */
package com.evrerel.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ftpserver.LocalFtpServer;

/**
 * The FTP plugin's test screen, and its start (README): MainActivity in Robolectric against the local FTP
 * server, with the case files where it looks for them, going through its buttons for a download
 * and an upload.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * TemporaryFolder creates the folder before the test and deletes it afterwards, so the served
	 * files and the uploaded copy do not carry over between runs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void runsADownloadAndAnUploadFromItsButtons() throws Exception {
		File home = tmp.newFolder("home");
		// setLength on a new file gives 1,048,576 bytes to download without writing them one by
		// one.
		try (RandomAccessFile file = new RandomAccessFile(new File(home, "1M.dat"), "rw")) {
			file.setLength(1024 * 1024);
		}
		// Port 0 asks for any free port, and getPort reports the one chosen, which goes into the
		// host string.
		LocalFtpServer server = new LocalFtpServer(home, 0, "tester", "secret");
		try {
			String host = "127.0.0.1:" + server.getPort();
			// The case files are written before MainActivity is built, in the folder where it
			// reads them. mkdirs creates the path if it is absent.
			File taskDir = new File(Environment.getExternalStorageDirectory(), "ftp/task");
			taskDir.mkdirs();
			// down is 1 for the download case and 0 for the upload case. The upload names 2M.dat,
			// which is not on the server until the upload writes it.
			writeCase(new File(taskDir, "CaseFTPDOWNLOAD.json"), "ftpdownload.txt", host, "1M.dat", 1);
			writeCase(new File(taskDir, "CaseFTPUPLOAD.json"), "ftpupload.txt", host, "2M.dat", 0);
			Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

			click(activity, R.id.btn_down);
			// Loading the case answers "success", and the transfer itself starts only when
			// runAndCheckReports presses btn_start.
			assertEquals("success", ShadowToast.getTextOfLatestToast());
			runAndCheckReports(activity, "下载");
			// Stop, then clear, end the download before the upload case is loaded in the same
			// activity.
			click(activity, R.id.btn_stop);
			click(activity, R.id.btn_clear);

			click(activity, R.id.btn_upload);
			assertEquals("success", ShadowToast.getTextOfLatestToast());
			runAndCheckReports(activity, "上传");
			// The upload left 2M.dat in the server's home at 2 * 1024 * 1024 = 2,097,152 bytes.
			assertEquals(2 * 1024 * 1024, new File(home, "2M.dat").length());
			click(activity, R.id.btn_clear);
		} finally {
			server.stop();
		}
	}

	/**
	 * Presses the status button every 200 ms until its toast reads "true" or 30 s pass, and the
	 * assertion after the loop fails on a timeout. The reports are then matched by substring:
	 * progress on "|progress", detail on the method followed by 成功, and summary on an
	 * ",FTP,method," field plus a ",成功," field.
	 */
	private void runAndCheckReports(Activity activity, String method) throws Exception {
		click(activity, R.id.btn_start);
		long end = System.currentTimeMillis() + 30000;
		do {
			Thread.sleep(200);
			click(activity, R.id.btn_isStatus);
		} while (!"true".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end);
		assertEquals("true", ShadowToast.getTextOfLatestToast());

		click(activity, R.id.btn_getProgressResult);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("|progress"));
		click(activity, R.id.btn_detailResult);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(method + "成功"));
		click(activity, R.id.btn_summaryResult);
		assertTrue(ShadowToast.getTextOfLatestToast(),
				ShadowToast.getTextOfLatestToast().contains(",FTP," + method + ",") && ShadowToast.getTextOfLatestToast().contains(",成功,"));
	}

	/**
	 * findViewById returns null for an id not in the layout, so a missing button fails here with a
	 * NullPointerException.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** A count-mode case of one file on the local server, and the file list it names. */
	private static void writeCase(File file, String listName, String host, String name, int down) throws Exception {
		Files.write(new File(file.getParentFile(), listName).toPath(), (host + "/" + name).getBytes(StandardCharsets.UTF_8));
		// The JSON is built by concatenation, so host and name must not contain quotes. testtype 0
		// is count mode, and besides the names, down is the only field that differs between the
		// two cases.
		String json = "{\"taskitemfile\":\"" + listName + "\",\"taskitemname\":\"ftp\",\"taskitemid\":\"03002\","
				+ "\"taskitempara\":{\"FTPaddr\":\"" + host + "\",\"addr\":\"" + name + "\",\"addrtype\":0,"
				+ "\"username\":\"tester\",\"password\":\"secret\",\"timeout\":5000,\"down\":" + down
				+ ",\"threadnum\":1,\"runtime\":1,\"buffersize\":4096,\"save\":0,\"interval\":200,"
				+ "\"duration\":1500,\"reconnect\":1,\"testtype\":0,\"defaultuploadsize\":\"" + name + "\"}}";
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}
}
