/*
 * Robolectric tests of MainActivity's update check against a local DtbServer. The newer-version
 * test copies the seed store into a temporary folder and overwrites datiba.txt with a higher
 * versionName. It gives the app and the download path the same package name and signature, then
 * clicks the dialog's download button and checks the installer intent and the downloaded bytes.
 * awaitVersionCheck joins the check's background thread and then drains the main looper, so any
 * dialog the check posts exists before the assertions. Each test starts its own server, which
 * tearDown stops.
 */
package com.cmcc.datiba.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.cmcc.datiba.AppTestSupport;
import com.cmcc.datiba.utils.DTBConstants;
import com.example.datiba.servey.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.dtb.DtbServer;

/**
 * The app update: MainActivity's UpdateHelper reads datiba.txt from the server; a newer
 * versionName brings the update dialog, whose download button fetches phoneapk/DaTiBa.apk through
 * the xUtils stand-in and starts the installer; the version the app has brings no dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	/**
	 * JUnit deletes the folder after each test, so the edited datiba.txt never reaches the shared
	 * seed store.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DtbServer server;

	@After
	public void tearDown() {
		DaTiBaApplication.clearUserInfo();
		server.stop();
	}

	/** Waits until UpdateHelper's version check has run to its end, then runs what it posted. */
	private static void awaitVersionCheck() throws Exception {
		// Every live thread is searched by class-name suffix and each match is joined for up to 20
		// s; if the check has already ended, nothing is joined and only the looper below runs.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("UpdateHelper$CheckIsNeedUpdateThread")) {
				thread.join(20000);
			}
		}
		// The check thread posts its result to the main thread, so the dialog appears only once
		// the looper runs those posts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		Path store = tmp.newFolder("dtb-store").toPath();
		Path seed = new File("../stubs/dtb-store").toPath();
		try (Stream<Path> files = Files.walk(seed)) {
			// Only regular files are copied, each to the same relative path under the store, with
			// its parent folders created first; for example, seed/papers/P3003.xml becomes
			// store/papers/P3003.xml.
			for (Path file : (Iterable<Path>) files::iterator) {
				if (!Files.isDirectory(file)) {
					Files.createDirectories(store.resolve(seed.relativize(file)).getParent());
					Files.copy(file, store.resolve(seed.relativize(file)));
				}
			}
		}
		// 3.2.0 is higher than the app's own 3.1.10, which makes the check offer an update.
		Files.write(store.resolve("datiba.txt"), "{\"versionName\":\"3.2.0\",\"isserver\":\"0\"}".getBytes(StandardCharsets.UTF_8));
		server = AppTestSupport.startServer(store.toFile());
		// the phone's package manager finds the downloaded file signed like the app (no real build of it exists)
		Application app = RuntimeEnvironment.getApplication();
		Signature certificate = new Signature("30820122300d06092a864886f70d01010105000382010f003082010a0282010100");
		// The installed app and the archive at the download path get the same certificate, so a
		// comparison of package name and signatures finds them equal.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { certificate };
		PackageInfo downloaded = new PackageInfo();
		downloaded.packageName = app.getPackageName();
		downloaded.signatures = new Signature[] { certificate };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(DTBConstants.DOWNLOAD_APK_FILE_PATH, downloaded);
		// Any file left from an earlier run is removed, so the byte comparison below can only pass
		// on a fresh download.
		new File(DTBConstants.DOWNLOAD_APK_FILE_PATH).delete();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitVersionCheck();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals(main.getString(R.string.dialog_update_tips), shadowOf(update).getTitle().toString());
		assertEquals(main.getString(R.string.new_version_available), shadowOf(update).getMessage().toString());
		System.out.println("== server has 3.2.0, the app 3.1.10: dialog \"" + shadowOf(update).getTitle() + "\" - "
				+ shadowOf(update).getMessage());

		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Right after the click, the latest dialog is the download progress, which must close
		// again before the installer intent appears.
		Dialog downloading = ShadowDialog.getLatestDialog();
		assertTrue(downloading.isShowing());
		Intent install = AppTestSupport.nextStartedActivity("the installer");
		assertFalse(downloading.isShowing());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer is pointed at the same file path the download wrote to.
		assertEquals(DTBConstants.DOWNLOAD_APK_FILE_PATH, install.getData().getPath());
		byte[] apk = Files.readAllBytes(new File(DTBConstants.DOWNLOAD_APK_FILE_PATH).toPath());
		// The downloaded file must match the server's APK byte for byte, which rules out a partial
		// or altered download.
		assertArrayEquals(Files.readAllBytes(store.resolve("phoneapk/DaTiBa.apk")), apk);
		assertTrue(server.getRequestLog().contains("GET /phoneapk/DaTiBa.apk"));
		System.out.println("   download: " + apk.length + " bytes to " + DTBConstants.DOWNLOAD_APK_FILE_PATH
				+ ", then " + install.getAction() + " " + install.getData() + " (" + install.getType() + ")");
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		// The default store's datiba.txt carries the app's own version, so the check should find
		// nothing to offer.
		server = AppTestSupport.startServer();
		Robolectric.buildActivity(MainActivity.class).setup();
		awaitVersionCheck();
		// An extra second of looper time lets any delayed post surface before the assertion that
		// no dialog was shown.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		assertTrue(server.getRequestLog().contains("GET /datiba.txt"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		System.out.println("== server has 3.1.10 like the app: GET /datiba.txt, no update dialog");
	}
}
