package com.cmcc.datiba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cmcc.datiba.AppTestSupport;
import com.cmcc.datiba.bean.ProjectInfo;
import com.example.datiba.paper.BaseQuestion;
import com.example.datiba.paper.PictureQuestion;
import com.example.datiba.servey.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.dtb.DtbServer;

/**
 * Jobs A6 to A9 through the app's screens against the survey-server replacement: answering and
 * submitting a questionnaire (QuestionActivity with the paper engine, a photo, the location),
 * temp-saving and resuming it, fixing a returned sample, and the participation record. Each test
 * answers one of the seed papers (stubs/dtb-store/papers) page by page the way a respondent does:
 * the views a question type draws are found by the ids that type gives them, and Next / Previous /
 * Submit / Save are the screen's own buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionnaireAnswerTest {

	private Application app;
	private DtbServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppTestSupport.startServer();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		DaTiBaApplication.clearUserInfo();
		server.stop();
	}

	// ---- the question screen, as a respondent uses it

	/** The question of the paper with this tag (a sub-question tag such as Q9_2 finds Q9). */
	static BaseQuestion question(QuestionActivity act, String tag) {
		return act.mPaper.findQuestionByQtag(act.mPaper.questionPages.size() - 1, tag);
	}

	/** Whether the question is on the screen now (a question's layout has its Id). */
	static boolean shows(QuestionActivity act, String tag) {
		return act.findViewById(question(act, tag).Id) != null;
	}

	static <T extends View> T view(Activity act, String id) {
		T view = act.findViewById(Integer.parseInt(id));
		assertNotNull("no view " + id, view);
		return view;
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Taps option n (1-based) of a single-choice question, or option n of row r of a table. */
	static void choose(QuestionActivity act, String tag, int n) {
		view(act, question(act, tag).Id + "0" + n).performClick();
	}

	static void chooseRow(QuestionActivity act, String tag, int row, int column) {
		view(act, question(act, tag).SubQuestion.get(row - 1).Id + "0" + column).performClick();
	}

	/** Ticks (or unticks) options of a multi-select or ranking question. */
	static void tick(QuestionActivity act, String tag, int... options) {
		for (int n : options) {
			view(act, question(act, tag).Id + "0" + n).performClick();
		}
	}

	/** Types into an open question's text box. */
	static void type(QuestionActivity act, String tag, String text) {
		((EditText) view(act, question(act, tag).Id + "0")).setText(text);
	}

	/** Fills the text boxes of a sum or multi-open question, one per row. */
	static void fill(QuestionActivity act, String tag, String... values) {
		for (int i = 0; i < values.length; i++) {
			((EditText) view(act, "" + question(act, tag).Id + i)).setText(values[i]);
		}
	}

	/** Chooses entry n of a drop-down (0 is the "no answer" entry) and lets it settle. */
	static void select(Activity act, String id, int n) {
		((Spinner) view(act, id)).setSelection(n);
		idle();
	}

	/** The id of a matrix (mt) cell: the question Id followed by the cell's row-major number. */
	static String cell(QuestionActivity act, String tag, int row, int column) {
		BaseQuestion q = question(act, tag);
		return "" + q.Id + ((row - 1) * q.Width + column);
	}

	/**
	 * Taps a picker-filled open question and confirms its picker after setting it: a date takes
	 * year, month, day; a time hour, minute; a date-time all five.
	 */
	static void pick(QuestionActivity act, String tag, int... values) {
		view(act, question(act, tag).Id + "0").performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker date = dialog.findViewById(R.id.datePicker1);
		TimePicker time = dialog.findViewById(R.id.timePicker1);
		int at = 0;
		if (date != null) {
			date.updateDate(values[0], values[1] - 1, values[2]);
			at = 3;
		}
		if (time != null) {
			time.setCurrentHour(values[at]);
			time.setCurrentMinute(values[at + 1]);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps one of the screen's buttons: R.id.layout_next, layout_previous, layout_commit, imageView_save. */
	static void tap(Activity act, int button) {
		act.findViewById(button).performClick();
		idle();
	}

	/** Confirms the dialog on top (submit, temp save, screen-out) and returns its message. */
	static String confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the paper of an opened QuestionActivity to be loaded and its page shown. */
	static QuestionActivity loaded(final QuestionActivity act) throws Exception {
		AppTestSupport.waitFor("the paper to load", () -> {
			idle();
			return act.findViewById(R.id.layout_waiting).getVisibility() != View.VISIBLE;
		});
		return act;
	}

	/** A project of the seed store as the app's bean (what a list hands to QuestionActivity). */
	static ProjectInfo project(DtbServer server, String code) throws Exception {
		JSONArray projects = new JSONObject(new String(Files.readAllBytes(new File(server.getStore(), "seed.json").toPath()),
				StandardCharsets.UTF_8)).getJSONArray("projects");
		for (int i = 0; i < projects.length(); i++) {
			if (code.equals(projects.getJSONObject(i).getString("pr_Code"))) {
				ProjectInfo info = new ProjectInfo();
				info.parseJSON(projects.getJSONObject(i));
				return info;
			}
		}
		throw new AssertionError("no project " + code);
	}

	/** Opens QuestionActivity on a seed paper as the lists do after getXmlPaper (a new sample). */
	static QuestionActivity open(DtbServer server, String code) throws Exception {
		String xml = new String(Files.readAllBytes(new File(server.getStore(), "papers/" + code + ".xml").toPath()),
				StandardCharsets.UTF_8);
		return loaded(Robolectric.buildActivity(QuestionActivity.class, QuestionActivity.generateIntent(
				RuntimeEnvironment.getApplication(), project(server, code), null, xml, true)).setup().get());
	}

	/** Waits until the server holds a sample matching the check; returns it. */
	static JSONObject awaitSample(final DtbServer server, final String what,
			final java.util.function.Predicate<JSONObject> check) throws Exception {
		final JSONObject[] found = new JSONObject[1];
		AppTestSupport.waitFor(what, () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			for (JSONObject sample : server.getSamples()) {
				if (check.test(sample)) {
					found[0] = sample;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The kept answer of the sample under this result field (Q2, Q3_Num, Q4_M1 ...), or null. */
	static String answer(JSONObject sample, String field) {
		JSONArray names = sample.optJSONArray("resultFields");
		for (int i = 0; names != null && i < names.length(); i++) {
			if (field.equals(names.optString(i))) {
				return sample.optJSONArray("resultValues").optString(i);
			}
		}
		return null;
	}

	static String screen(Activity act) {
		return AppTestSupport.screenText(act.getWindow().getDecorView());
	}

	// ---- A6: answer and submit

	/** One picture that the media store (the provider of content://media) lists. */
	public static class MediaStoreStandIn extends ContentProvider {
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * A6 from the home tab: the recommended P2001 (no begin-words skip, answer-again allowed) →
	 * getXmlPaper → BeginWordsActivity → QuestionActivity. Page 1 must be answered (Next on an
	 * empty page names Q1), page 2 hides the Apple store option of Q5 for Android users and takes a
	 * photo from MultiPictureSelectActivity, page 3 hides Q8 (fewer than 3 app kinds) and puts the
	 * Q2 answer into Q9's title; a malformed phone number blocks Submit. The submit sends the
	 * answers, the phone log, the location and the photo.
	 */
	@Test
	public void answerAndSubmitFromHomeWithPhotoAndLocation() throws Exception {
		File picture = new File(app.getFilesDir(), "screen_time.png");
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		MediaStoreStandIn.picture = picture.getAbsolutePath();
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn(app)).setup().get();
		final ListView recommended = (ListView) main.findViewById(R.id.listView_questionnaire);
		AppTestSupport.waitFor("the recommended list", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return recommended.getAdapter().getCount() == 3;
		});
		recommended.performItemClick(null, 1, 1);
		BeginWordsActivity begin = Robolectric.buildActivity(BeginWordsActivity.class,
				AppTestSupport.nextStarted(app, "BeginWordsActivity")).setup().get();
		System.out.println("== A6 begin words ==\n" + screen(begin));
		begin.findViewById(R.id.startSurvey).performClick();
		QuestionActivity act = loaded(Robolectric.buildActivity(QuestionActivity.class,
				AppTestSupport.nextStarted(app, "QuestionActivity")).setup().get());
		System.out.println("== A6 P2001 page 1 ==\n" + screen(act));

		tap(act, R.id.layout_next);
		assertTrue(toast(), toast().contains("\"Q1.") && toast().contains(app.getString(R.string.no_answer_check_please)));
		assertTrue(shows(act, "Q1"));
		choose(act, "Q1", 1);
		type(act, "Q2", "5");
		pick(act, "Q3", 2024, 5, 1);
		tap(act, R.id.layout_next);

		assertTrue(shows(act, "Q4"));
		assertNull("Q5 hides the Apple store from Android users", act.findViewById(Integer.parseInt(question(act, "Q5").Id + "02")));
		tick(act, "Q4", 1, 2);
		choose(act, "Q5", 1);
		type(act, "Q6", "about five hours");
		GridView photos = PictureQuestion.mGridView;
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Intent choose = AppTestSupport.nextStarted(app, "MultiPictureSelectActivity");
		final MultiPictureSelectActivity picker = Robolectric.buildActivity(MultiPictureSelectActivity.class, choose).setup().get();
		final GridView grid = picker.findViewById(R.id.id_gridView);
		AppTestSupport.waitFor("the picture grid", () -> {
			idle();
			return grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1;
		});
		grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
		tap(picker, R.id.button_complete);
		shadowOf(act).receiveResult(choose, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(picture.getAbsolutePath(), PictureQuestion.dataList.get(0));
		System.out.println("== A6 P2001 page 2 ==\n" + screen(act));
		tap(act, R.id.layout_next);

		System.out.println("== A6 P2001 page 3 ==\n" + screen(act));
		assertFalse("Q8 is for 3 or more app kinds", shows(act, "Q8"));
		assertTrue(screen(act).contains("about 5 hours a day"));
		choose(act, "Q9", 2);
		type(act, "Q11", "12345");
		tap(act, R.id.layout_commit);
		assertTrue(toast(), toast().contains(app.getString(R.string.validate_check_input_correct_phone_num_please)));
		assertFalse(server.getRequestLog().toString().contains("submitResult"));
		type(act, "Q11", "13900000002");
		tap(act, R.id.layout_commit);
		assertEquals(app.getString(R.string.dialog_confirm_commit), confirm());

		JSONObject sample = awaitSample(server, "the submitted sample", s -> s.has("phoneLog") && s.has("monitor"));
		System.out.println("== A6 the server's sample ==\n" + sample.toString(1));
		assertEquals("10001", sample.getString("uid"));
		assertEquals("P2001", sample.getString("prcode"));
		assertEquals("checking", sample.getString("state"));
		assertEquals("1", answer(sample, "Q1"));
		assertEquals("5", answer(sample, "Q2_Num"));
		assertEquals("2024-05-01", answer(sample, "Q3_QOpen"));
		assertEquals("1", answer(sample, "Q4_M1"));
		assertEquals("-1", answer(sample, "Q4_M3"));
		assertEquals("13900000002", answer(sample, "Q11_QOpen"));
		assertTrue(answer(sample, "Q6_QPic"), answer(sample, "Q6_QPic").contains("screen_time.png"));
		assertEquals("22.54,114.06", sample.getString("Slocation"));
		assertEquals("22.54,114.06", sample.getJSONObject("monitor").getString("location"));
		assertEquals(app.getString(R.string.toast_submit_result_success), toast());
		assertTrue(act.isFinishing());
		AppTestSupport.waitFor("the photo upload", () -> server.getRequestLog().toString().contains("screen_time.png"));
		byte[] uploaded = null;
		for (String line : server.getRequestLog()) {
			if (line.contains("uploaded ") && line.contains("screen_time.png")) {
				uploaded = server.getUpload(line.substring(line.indexOf("uploaded ") + 9));
			}
		}
		assertEquals(picture.length(), uploaded.length);
	}
}
