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
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.cmcc.datiba.AppScreenTest;
import com.cmcc.datiba.AppTestSupport;
import com.cmcc.datiba.bean.ProjectInfo;
import com.example.datiba.paper.BaseQuestion;
import com.example.datiba.paper.PictureQuestion;
import com.example.datiba.servey.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
 * Questionnaires through the app's screens against the survey-server replacement: answering and
 * submitting a questionnaire (QuestionActivity with the paper engine, a photo, the location),
 * temp-saving and resuming it, fixing a returned sample, and the participation record. Each test
 * answers one of the seed papers (stubs/dtb-store/papers) page by page the way a respondent does:
 * the views a question type draws are found by the ids that type gives them, and Next / Previous /
 * Submit / Save are the screen's own buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionnaireAnswerTest extends AppScreenTest {

	@Before
	public void setUp() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		// the picture lists are static; QuestionActivity.onDestroy empties them after a survey
		PictureQuestion.dataList.clear();
		PictureQuestion.picList.clear();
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

	// ---- answer and submit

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
	 * From the home tab: the recommended P2001 (no begin-words skip, answer-again allowed) →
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

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn("13800000001", "123456")).setup().get();
		final ListView recommended = (ListView) main.findViewById(R.id.listView_questionnaire);
		AppTestSupport.waitFor("the recommended list", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return recommended.getAdapter().getCount() == 3;
		});
		recommended.performItemClick(null, 1, 1);
		BeginWordsActivity begin = Robolectric.buildActivity(BeginWordsActivity.class,
				AppTestSupport.nextStarted(app, "BeginWordsActivity")).setup().get();
		System.out.println("== begin words ==\n" + screen(begin));
		begin.findViewById(R.id.startSurvey).performClick();
		QuestionActivity act = loaded(Robolectric.buildActivity(QuestionActivity.class,
				AppTestSupport.nextStarted(app, "QuestionActivity")).setup().get());
		System.out.println("== P2001 page 1 ==\n" + screen(act));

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
		System.out.println("== P2001 page 2 ==\n" + screen(act));
		tap(act, R.id.layout_next);

		System.out.println("== P2001 page 3 ==\n" + screen(act));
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
		System.out.println("== the server's sample ==\n" + sample.toString(1));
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

	/** Back during a survey asks before leaving: the survey and its answers stay until OK is tapped. */
	@Test
	public void backDuringASurveyAsksBeforeLeaving() throws Exception {
		QuestionActivity act = open(server, "P1001");
		choose(act, "Q2", 1);
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse("Back left the survey without asking", act.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.dialog_confirm_quit_survey), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(act.isFinishing());
		assertTrue(((CompoundButton) view(act, question(act, "Q2").Id + "01")).isChecked());
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		confirm();
		assertTrue(act.isFinishing());
	}

	// ---- the Participated tab

	/** The rows below a list's headers and above its footers. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list of a pull-to-refresh screen or fragment view (id pullToRefresh_listView). */
	static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.pullToRefresh_listView)).getRefreshableView();
	}

	/**
	 * Opens the Participated tab, then its page (0 saved, 1 returned, 2 record) by tapping that
	 * page's title; waits for the page's list to show the given number of rows.
	 */
	static ListView participated(final MainActivity main, final int page, int title, final int rows) throws Exception {
		main.findViewById(R.id.radio_participant).performClick();
		idle();
		main.findViewById(title).performClick();
		final ViewPager pager = main.findViewById(R.id.viewPager);
		AppTestSupport.waitFor("the list of page " + page, () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
			return view != null && rows(list(view)) == rows;
		});
		return list(((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView());
	}

	/** Waits for the sample list of ZanCun-, TuiHui- or RecordSampleActivity to show its rows. */
	static ListView samples(final Activity screen, final int rows) throws Exception {
		AppTestSupport.waitFor("the samples of " + screen.getClass().getSimpleName(), () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return rows(list(screen.getWindow().getDecorView())) == rows;
		});
		return list(screen.getWindow().getDecorView());
	}

	/**
	 * P1001 answered to page 2 and temp-saved (the save icon, SampleState 3, the page reached);
	 * then Participated → Saved (HoldFragment, getUserPauseProject) → the project (getXmlPaper flag
	 * 1) → ZanCunSampleActivity (getJosnLookedSample) → the sample (backResult) → begin words →
	 * QuestionActivity on page 2 with the saved answers. A sum that is not 100 blocks Next; the
	 * finished answers go to the same sample, now waiting for review.
	 */
	@Test
	public void tempSaveAndResumeFromTheParticipatedTab() throws Exception {
		Intent home = AppTestSupport.logIn("13800000001", "123456");
		QuestionActivity act = open(server, "P1001");
		choose(act, "Q2", 1);
		type(act, "Q3", "2");
		choose(act, "Q4", 1);
		tap(act, R.id.layout_next);
		tick(act, "Q5", 1, 3);
		select(act, question(act, "Q6").Id + "0", 2);
		tap(act, R.id.imageView_save);
		assertEquals(app.getString(R.string.dialog_confirm_save_temp), confirm());
		JSONObject saved = awaitSample(server, "the paused sample", s -> "paused".equals(s.optString("state")));
		System.out.println("== temp-saved: " + saved.getString("scode") + " on page " + saved.getString("InterruptPageId")
				+ ", Q5 " + answer(saved, "Q5_M1") + "/" + answer(saved, "Q5_M3") + ", Q6 " + answer(saved, "Q6"));
		assertEquals("3", saved.getString("SampleState"));
		assertEquals("1", saved.getString("InterruptPageId"));
		assertEquals("3", answer(saved, "Q5_M3"));
		AppTestSupport.waitFor("the saved toast", () -> {
			idle();
			return app.getString(R.string.toast_temp_save_result_success).equals(toast());
		});
		assertFalse(act.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		ListView hold = participated(main, 0, R.id.radioButton_hold, 1);
		System.out.println("== Participated / Saved ==\n" + screen(main));
		hold.performItemClick(null, 1, 0);
		ZanCunSampleActivity zanCun = Robolectric.buildActivity(ZanCunSampleActivity.class,
				AppTestSupport.nextStarted(app, "ZanCunSampleActivity")).setup().get();
		samples(zanCun, 1).performItemClick(null, 1, 0);
		System.out.println("== saved answers ==\n" + screen(zanCun));
		Robolectric.buildActivity(BeginWordsActivity.class, AppTestSupport.nextStarted(app, "BeginWordsActivity"))
				.setup().get().findViewById(R.id.startSurvey).performClick();
		act = loaded(Robolectric.buildActivity(QuestionActivity.class, AppTestSupport.nextStarted(app, "QuestionActivity"))
				.setup().get());
		System.out.println("== resumed ==\n" + screen(act));
		assertTrue(shows(act, "Q5"));
		assertTrue(((CompoundButton) view(act, question(act, "Q5").Id + "03")).isChecked());
		assertFalse(((CompoundButton) view(act, question(act, "Q5").Id + "02")).isChecked());
		assertEquals(2, ((Spinner) view(act, question(act, "Q6").Id + "0")).getSelectedItemPosition());

		pick(act, "Q7", 8, 15);
		fill(act, "Q8", "40", "30", "20", "0");
		tap(act, R.id.layout_next);
		assertTrue(toast(), toast().contains(app.getString(R.string.sum_must_equals) + "100"));
		fill(act, "Q8", "40", "30", "20", "10");
		tap(act, R.id.layout_next);
		chooseRow(act, "Q9", 1, 5);
		chooseRow(act, "Q9", 2, 3);
		chooseRow(act, "Q9", 3, 4);
		tap(act, R.id.layout_commit);
		confirm();
		JSONObject done = awaitSample(server, "the finished sample", s -> "checking".equals(s.optString("state")));
		System.out.println("== finished: " + done.getString("scode") + " " + done.getString("state") + ", Q2 "
				+ answer(done, "Q2") + ", Q5_M3 " + answer(done, "Q5_M3") + ", Q8_4 " + answer(done, "Q8_4_Num"));
		assertEquals(saved.getString("scode"), done.getString("scode"));
		assertEquals(1, server.getSamples().size());
		assertEquals("1", answer(done, "Q2"));
		assertEquals("3", answer(done, "Q5_M3"));
		assertEquals("10", answer(done, "Q8_4_Num"));
	}

	/** Answers P2001 on its three pages without the jump (Q2 hours) and submits it; returns the sample. */
	JSONObject submitP2001(String hours) throws Exception {
		QuestionActivity act = open(server, "P2001");
		choose(act, "Q1", 3);
		type(act, "Q2", hours);
		pick(act, "Q3", 2023, 11, 20);
		tap(act, R.id.layout_next);
		tick(act, "Q4", 2, 5);
		choose(act, "Q5", 4);
		((EditText) view(act, question(act, "Q5").Id + "04999")).setText("Huawei AppGallery");
		tap(act, R.id.layout_next);
		choose(act, "Q9", 1);
		type(act, "Q11", "13900000002");
		tap(act, R.id.layout_commit);
		confirm();
		return awaitSample(server, "the submitted P2001 sample", s -> "P2001".equals(s.optString("prcode")));
	}

	/**
	 * A submitted P2001 sample that a reviewer returns → Participated → Returned
	 * (ReturnedFragment, getTaskBack) → the project (getXmlPaper flag 1) → TuiHuiSampleActivity →
	 * the sample (backResult) → begin words → QuestionActivity on the last page with the answers;
	 * a malformed phone number blocks Submit, the corrected one goes to the same sample.
	 */
	@Test
	public void fixAReturnedSample() throws Exception {
		Intent home = AppTestSupport.logIn("13800000001", "123456");
		String scode = submitP2001("3").getString("scode");
		assertTrue(server.returnSample(scode));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		participated(main, 1, R.id.radioButton_return, 1).performItemClick(null, 1, 0);
		System.out.println("== Participated / Returned ==\n" + screen(main));
		TuiHuiSampleActivity tuiHui = Robolectric.buildActivity(TuiHuiSampleActivity.class,
				AppTestSupport.nextStarted(app, "TuiHuiSampleActivity")).setup().get();
		samples(tuiHui, 1).performItemClick(null, 1, 0);
		System.out.println("== returned answers ==\n" + screen(tuiHui));
		Robolectric.buildActivity(BeginWordsActivity.class, AppTestSupport.nextStarted(app, "BeginWordsActivity"))
				.setup().get().findViewById(R.id.startSurvey).performClick();
		QuestionActivity act = loaded(Robolectric.buildActivity(QuestionActivity.class,
				AppTestSupport.nextStarted(app, "QuestionActivity")).setup().get());
		System.out.println("== reopened ==\n" + screen(act));
		assertTrue(shows(act, "Q11"));
		assertTrue(screen(act).contains("about 3 hours a day"));
		assertTrue(((CompoundButton) view(act, question(act, "Q9").Id + "01")).isChecked());
		assertEquals("13900000002", ((EditText) view(act, question(act, "Q11").Id + "0")).getText().toString());

		type(act, "Q11", "1390000000");
		tap(act, R.id.layout_commit);
		assertTrue(toast(), toast().contains(app.getString(R.string.validate_check_input_correct_phone_num_please)));
		assertEquals("returned", server.getSamples().get(0).getString("state"));
		type(act, "Q11", "13900000003");
		tap(act, R.id.layout_commit);
		confirm();
		JSONObject fixed = awaitSample(server, "the fixed sample", s -> "checking".equals(s.optString("state")));
		System.out.println("== fixed: " + fixed.getString("scode") + " " + fixed.getString("state") + ", Q11 "
				+ answer(fixed, "Q11_QOpen") + ", Q5_Open " + answer(fixed, "Q5_Open"));
		assertEquals(scode, fixed.getString("scode"));
		assertEquals(1, server.getSamples().size());
		assertEquals("13900000003", answer(fixed, "Q11_QOpen"));
		assertEquals("3", answer(fixed, "Q1"));
		assertEquals("Huawei AppGallery", answer(fixed, "Q5_Open"));
	}

	/**
	 * A P1002 sample screened out on page 1 and a P2001 sample whose "0 hours" jumps from
	 * page 1 to page 3 (Jump[3]); Participated → Records (RecordFragment, getAllTaskTagged) lists
	 * them by state, and a record opens RecordSampleActivity with its samples (getJosnLookedSample).
	 */
	@Test
	public void participationRecord() throws Exception {
		Intent home = AppTestSupport.logIn("13800000001", "123456");
		QuestionActivity act = open(server, "P1002");
		choose(act, "Q2", 2);
		select(act, question(act, "Q3").Id + "0", 2);
		select(act, question(act, "Q3").Id + "1", 1);
		select(act, question(act, "Q3").Id + "2", 1);
		tap(act, R.id.layout_next);
		confirm();
		awaitSample(server, "the screened-out sample", s -> "P1002".equals(s.optString("prcode")));

		act = open(server, "P2001");
		choose(act, "Q1", 2);
		type(act, "Q2", "0");
		pick(act, "Q3", 2024, 1, 2);
		tap(act, R.id.layout_next);
		assertTrue("Jump[3] for 0 hours", shows(act, "Q9"));
		assertFalse(act.mPaper.questionPages.get(1).isShow);
		choose(act, "Q9", 3);
		type(act, "Q11", "13900000002");
		tap(act, R.id.layout_commit);
		confirm();
		String scode = awaitSample(server, "the P2001 sample", s -> "P2001".equals(s.optString("prcode"))).getString("scode");

		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		ListView records = participated(main, 2, R.id.radioButton_record, 2);
		String screen = screen(main);
		System.out.println("== Participated / Records ==\n" + screen);
		String answers = app.getString(R.string.participation_fragment_count) + "1\n";
		assertTrue(screen.contains("网购满意度调查\n" + answers + app.getString(R.string.participation_text_failed)));
		assertTrue(screen.contains("手机使用时长调查\n" + answers + app.getString(R.string.participation_text_auditing)));
		records.performItemClick(null, 2, 0);
		RecordSampleActivity record = Robolectric.buildActivity(RecordSampleActivity.class,
				AppTestSupport.nextStarted(app, "RecordSampleActivity")).setup().get();
		samples(record, 1);
		System.out.println("== record of P2001 ==\n" + screen(record));
		assertTrue(screen(record).contains(scode));
	}
}
