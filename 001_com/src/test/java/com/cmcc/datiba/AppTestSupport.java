package com.cmcc.datiba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.encrypt.Base64;
import com.example.datiba.servey.LaunchActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import stubs.dtb.DtbServer;

/**
 * Runs the app against the survey-server replacement: starts it on a free port over
 * stubs/dtb-store, points the app at it as a debug build's IP field does
 * (DaTiBaApplication.setHostIp), waits on the main looper, and reads or draws a screen.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static DtbServer startServer() throws Exception {
		return startServer(new File("../stubs/dtb-store"));
	}

	/** The same over another store folder (e.g. a changed copy of stubs/dtb-store). */
	public static DtbServer startServer(File store) throws Exception {
		decodeOnMainThread();
		DtbServer server = new DtbServer(0, store.getCanonicalFile());
		DaTiBaApplication.setHostIp(server.getBaseUrl());
		return server;
	}

	private static boolean decoded;

	/**
	 * Robolectric's native graphics looks its JNI class references (java.io and java.nio types)
	 * up once, on first use; on one of the app's background threads that look-up can fail and
	 * abort the JVM ("JniConstants: Class not found"), so a small picture is decoded from a file
	 * on the main thread first.
	 */
	private static void decodeOnMainThread() throws Exception {
		if (!decoded) {
			File png = File.createTempFile("decode", ".png");
			OutputStream out = new FileOutputStream(png);
			try {
				Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			FileInputStream in = new FileInputStream(png);
			try {
				decoded = BitmapFactory.decodeFileDescriptor(in.getFD()) != null;
			} finally {
				in.close();
			}
			png.delete();
		}
	}

	/**
	 * Logs the account in as the app's start does with a saved account: LaunchActivity sends
	 * loginClient and getUserInfo; returns the MainActivity intent it then starts.
	 */
	public static Intent logIn(String phone, String password) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppSettingManager.saveUserName(app, phone);
		AppSettingManager.savePassword(app, new String(Base64.encode(password.getBytes())));
		Robolectric.buildActivity(LaunchActivity.class).setup();
		Intent main = nextStartedActivity("LaunchActivity to start MainActivity");
		if (!DaTiBaApplication.getUserInfo().isLogin()) {
			throw new AssertionError("the saved account did not log in");
		}
		return main;
	}

	/** The next activity the app starts, which must be of the named class; returns its intent. */
	public static Intent nextStarted(Application app, String simpleName) throws Exception {
		Intent next = nextStartedActivity("the app to start " + simpleName);
		if (!next.getComponent().getShortClassName().endsWith("." + simpleName)) {
			throw new AssertionError("started " + next.getComponent() + ", not " + simpleName);
		}
		return next;
	}

	/** Runs the main looper (its clock included) until the app starts an activity; returns its intent. */
	public static Intent nextStartedActivity(String what) throws Exception {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] next = new Intent[1];
		waitFor(what, () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			next[0] = app.getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	/** Runs the main looper until done returns true; fails after 20 s. */
	public static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** The texts of the shown TextViews (buttons included), one per line, in layout order. */
	public static String screenText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				sb.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** Draws the activity's window into a PNG under target/screenshots. */
	public static File saveScreenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/" + name + ".png");
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
