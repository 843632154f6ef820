package com.cmcc.datiba.activity;

import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.awaitSample;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.cell;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.choose;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.chooseRow;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.confirm;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.fill;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.idle;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.loaded;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.open;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.pick;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.project;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.question;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.screen;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.select;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.shows;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.tap;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.tick;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.toast;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.type;
import static com.cmcc.datiba.activity.QuestionnaireAnswerTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.cmcc.datiba.AppScreenTest;
import com.cmcc.datiba.AppTestSupport;
import com.cmcc.datiba.bean.ProjectInfo;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/**
 * The paper engine's rules as QuestionActivity applies them to the seed papers: each question
 * type's check on Next / Submit (must-answer, validate types, ranges, counts, sums, matrices) and
 * the logic scripts (skip = Hide / HideRowColumn / option Hide and Show, jump = Jump[..], end =
 * JumpEndD, Message, Mutex, ShowAdd). P3001's last page (the network test) is never opened: its
 * third page is checked with Paper.getPageValue, the check Next runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaperRulesTest extends AppScreenTest {

	private void assertToast(String... parts) {
		for (String part : parts) {
			assertTrue("toast \"" + toast() + "\" lacks \"" + part + "\"", toast().contains(part));
		}
	}

	/**
	 * P1001: must-answer, an "other" option's text, Jump[Q9] past page 2 and Previous back over it,
	 * Hide[Q6] for one-person households, a multi-select's maximum, a time, a sum of 100, a table's
	 * rows and an email address.
	 */
	@Test
	public void breakfastPaper() throws Exception {
		QuestionActivity act = open(server, "P1001");
		tap(act, R.id.layout_next);
		assertToast("\"Q2.", app.getString(R.string.no_answer_check_please));
		choose(act, "Q2", 4);
		type(act, "Q3", "3");
		choose(act, "Q4", 5);
		tap(act, R.id.layout_next);
		assertToast("Q4.Other (please specify)", app.getString(R.string.can_not_be_empty));
		((EditText) view(act, question(act, "Q4").Id + "05999")).setText("At my desk");
		tap(act, R.id.layout_next);
		assertTrue("Jump[Q9] shows page 3", shows(act, "Q9"));
		assertFalse(act.mPaper.questionPages.get(1).isShow);
		tap(act, R.id.layout_previous);
		assertTrue("Previous skips the hidden page 2", shows(act, "Q2"));

		choose(act, "Q2", 1);
		type(act, "Q3", "1");
		tap(act, R.id.layout_next);
		System.out.println("== P1001 page 2, one-person household ==\n" + screen(act));
		assertTrue(shows(act, "Q5"));
		assertFalse("Hide[Q6] for Q3==1", shows(act, "Q6"));
		tick(act, "Q5", 1, 2, 3, 4);
		assertFalse("a 4th tick is undone", ((CheckBox) view(act, question(act, "Q5").Id + "04")).isChecked());
		assertToast(app.getString(R.string.max_select) + 3);
		fill(act, "Q8", "50", "30", "10", "5");
		tap(act, R.id.layout_next);
		assertToast("\"Q7.", app.getString(R.string.no_answer_check_please));
		pick(act, "Q7", 7, 30);
		assertEquals("07:30", ((EditText) view(act, question(act, "Q7").Id + "0")).getText().toString());
		tap(act, R.id.layout_next);
		assertToast("Q8" + app.getString(R.string.sum_must_equals) + "100");
		fill(act, "Q8", "55");
		tap(act, R.id.layout_next);

		assertTrue(shows(act, "Q9"));
		chooseRow(act, "Q9", 1, 4);
		chooseRow(act, "Q9", 3, 2);
		type(act, "Q10", "me(at)example");
		tap(act, R.id.layout_commit);
		assertToast("\"Q9.", "I would eat breakfast more often", app.getString(R.string.no_answer_check_please));
		chooseRow(act, "Q9", 2, 5);
		tap(act, R.id.layout_commit);
		assertToast("\"Q10.", app.getString(R.string.validate_check_input_correct_email_please));
		type(act, "Q10", "me@example.com");
		tap(act, R.id.layout_commit);
		// the page is complete: a guest is offered the log-in before the submit
		assertEquals(app.getString(R.string.dialog_tips_guest),
				org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null ? null
						: org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
								.getMessage().toString());
	}

	/**
	 * P1002: the three-level drop-down (md), a multi-open's Float and Number rows, the matrix (mt)
	 * column that must be answered, Hide[Q9] for satisfied shoppers unless the delivery score was
	 * 1 (ShowAdd), a ranking's minimum, a text's length and an ID card number.
	 */
	@Test
	public void shoppingPaper() throws Exception {
		QuestionActivity act = open(server, "P1002");
		String md = "" + question(act, "Q3").Id;
		choose(act, "Q2", 1);
		select(act, md + "0", 2);
		tap(act, R.id.layout_next);
		assertToast("\"Q3.", app.getString(R.string.no_answer_check_please));
		select(act, md + "1", 2);
		select(act, md + "2", 1);
		System.out.println("== P1002 page 1 ==\n" + screen(act));
		tap(act, R.id.layout_next);

		assertTrue(shows(act, "Q4"));
		select(act, question(act, "Q4").Id + "0", 2);
		fill(act, "Q5", "128.5", "0", "2");
		for (int row = 1; row <= 4; row++) {
			if (row != 2) {
				select(act, cell(act, "Q6", row, 1), 4);
			}
		}
		choose(act, "Q7", 5);
		tap(act, R.id.layout_next);
		assertToast("\"Q5.Number of items", app.getString(R.string.input_incorrect));
		fill(act, "Q5", "128.5", "3", "2");
		tap(act, R.id.layout_next);
		assertToast("\"Q6.", app.getString(R.string.no_answer_check_please));
		select(act, cell(act, "Q6", 2, 1), 1);
		((EditText) view(act, cell(act, "Q6", 2, 2))).setText("slow");
		tap(act, R.id.layout_next);

		System.out.println("== P1002 page 3, delivery scored 1 ==\n" + screen(act));
		assertTrue("ShowAdd[Q9] for Q6_2_1==1 overrides Hide[Q9] for Q7>=4", shows(act, "Q9"));
		tick(act, "Q8", 3, 1);
		type(act, "Q9", "Fast");
		type(act, "Q10", "12345");
		tap(act, R.id.layout_commit);
		assertToast("\"Q8.", app.getString(R.string.min_select) + 3);
		tick(act, "Q8", 2);
		tap(act, R.id.layout_commit);
		assertToast("\"Q9.", app.getString(R.string.input_incorrect));
		type(act, "Q9", "Faster delivery");
		tap(act, R.id.layout_commit);
		assertToast("\"Q10.", app.getString(R.string.validate_check_input_correct_id_num_please));
		type(act, "Q10", "11010519491231002X");
		assertTrue(act.mPaper.getPageValue(act, 2, true));
		assertEquals(Arrays.asList("Delivery speed", "Price", "Product quality"),
				Arrays.asList(question(act, "Q8").Value.split(",")));

		tap(act, R.id.layout_previous);
		select(act, cell(act, "Q6", 2, 1), 3);
		tap(act, R.id.layout_next);
		assertFalse("Hide[Q9] for Q7>=4", shows(act, "Q9"));
	}

	/**
	 * P3001 pages 1 to 3: a Number's range, a post code, the Message rule (years lived here more
	 * than the age), HideRowColumn of the table's Parking row without a car and ShowRowColumnAdd
	 * after going back, Mutex of "None of these", Chinese text, a Float's range, a date-time and a
	 * web address.
	 */
	@Test
	public void communityPaper() throws Exception {
		QuestionActivity act = open(server, "P3001");
		type(act, "Q2", "30");
		type(act, "Q3", "200");
		choose(act, "Q4", 2);
		type(act, "Q5", "51800");
		tap(act, R.id.layout_next);
		assertToast("\"Q3.", app.getString(R.string.input_incorrect));
		type(act, "Q3", "25");
		tap(act, R.id.layout_next);
		assertToast("\"Q5.", app.getString(R.string.validate_check_input_correct_post_code_please));
		type(act, "Q5", "518000");
		tap(act, R.id.layout_next);
		assertTrue(confirm().startsWith("The number of years you have lived here cannot be larger than your age."));
		assertTrue("Message stays on page 1", shows(act, "Q2"));
		type(act, "Q2", "10");
		tap(act, R.id.layout_next);

		String parking = question(act, "Q6").SubQuestion.get(2).Id + "01";
		assertNull("HideRowColumn[3:] without a car", act.findViewById(Integer.parseInt(parking)));
		tap(act, R.id.layout_previous);
		choose(act, "Q4", 1);
		tap(act, R.id.layout_next);
		System.out.println("== P3001 page 2, with a car ==\n" + screen(act));
		view(act, parking);
		for (int row = 1; row <= 5; row++) {
			chooseRow(act, "Q6", row, 4);
		}
		tick(act, "Q7", 1, 2, 7);
		assertFalse("Mutex unticks 1 to 6", ((CheckBox) view(act, question(act, "Q7").Id + "01")).isChecked());
		tick(act, "Q7", 3);
		assertFalse("Mutex unticks 7", ((CheckBox) view(act, question(act, "Q7").Id + "07")).isChecked());
		type(act, "Q8", "Sunny Park");
		tap(act, R.id.layout_next);
		assertToast("\"Q8.", app.getString(R.string.validate_check_input_correct_chinese_please));
		type(act, "Q8", "阳光社区");
		tap(act, R.id.layout_next);

		assertTrue(shows(act, "Q9"));
		type(act, "Q9", "60.5");
		pick(act, "Q10", 2024, 6, 18, 9, 5);
		type(act, "Q11", "not a web address");
		tap(act, R.id.layout_next);
		assertToast("\"Q9.", app.getString(R.string.must_in) + "0-50");
		type(act, "Q9", "2.5");
		tap(act, R.id.layout_next);
		assertToast("\"Q11.", app.getString(R.string.validate_check_input_correct_url_please));
		type(act, "Q11", "www.example.com");
		assertTrue(act.mPaper.getPageValue(act, 2, true));
		assertEquals("2024-06-18 09:05", question(act, "Q10").Value);
		assertTrue(shows(act, "Q9"));
	}

	/**
	 * The end rule and the answer-once check together (the answering flow's queryUserProjectSampCount): P1002 from
	 * the Lifestyle list is asked about first, then downloaded; "No" to Q2 ends the survey with
	 * JumpEndD, submitted as screened out (SampleState 5); a second tap on P1002 is refused.
	 */
	@Test
	public void screenOutEndsTheOnceOnlySurvey() throws Exception {
		AppTestSupport.logIn("13800000001", "123456");
		ArrayList<ProjectInfo> lifestyle = new ArrayList<ProjectInfo>(
				Arrays.asList(project(server, "P1001"), project(server, "P1002")));
		QuestionnaireActivity list = Robolectric.buildActivity(QuestionnaireActivity.class,
				QuestionnaireActivity.newInstance(app, lifestyle, "Lifestyle")).setup().get();
		ListView projects = (ListView) list.findViewById(R.id.list_view);
		projects.performItemClick(null, 1, 1);
		BeginWordsActivity begin = Robolectric.buildActivity(BeginWordsActivity.class,
				AppTestSupport.nextStarted(app, "BeginWordsActivity")).setup().get();
		assertTrue(server.getRequestLog().toString().contains("queryUserProjectSampCount"));
		begin.findViewById(R.id.startSurvey).performClick();
		QuestionActivity act = loaded(Robolectric.buildActivity(QuestionActivity.class,
				AppTestSupport.nextStarted(app, "QuestionActivity")).setup().get());
		String md = "" + question(act, "Q3").Id;
		choose(act, "Q2", 2);
		select(act, md + "0", 1);
		select(act, md + "1", 1);
		select(act, md + "2", 2);
		tap(act, R.id.layout_next);
		assertEquals(app.getString(R.string.dialog_confirm_jump), confirm());

		JSONObject sample = awaitSample(server, "the screened-out sample", s -> "P1002".equals(s.optString("prcode")));
		System.out.println("== P1002 screened out: the server's sample ==\n" + sample);
		assertEquals("5", sample.getString("SampleState"));
		assertEquals("failed", sample.getString("state"));
		assertEquals("-1", sample.getString("InterruptPageId"));
		AppTestSupport.waitFor("QuestionActivity to close", () -> {
			idle();
			return act.isFinishing();
		});

		projects.performItemClick(null, 1, 1);
		AppTestSupport.waitFor("the answered-once refusal", () -> {
			idle();
			return app.getString(R.string.you_have_answered_this_question).equals(toast());
		});
		int papers = 0;
		for (String line : server.getRequestLog()) {
			papers += line.contains("getXmlPaper") ? 1 : 0;
		}
		assertEquals(1, papers);
	}
}
