package com.cmcc.datiba.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.datiba.AppScreenTest;
import com.cmcc.datiba.AppTestSupport;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.bean.QuestionnaireLabelInfo;
import com.cmcc.datiba.database.QuestionnaireDAO;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


/**
 * Browsing questionnaires: the home tab of MainActivity after the seed user's log-in
 * (banner, user card with the balance, the recommended list, the category grid built from the
 * open projects), a category tapped there opens QuestionnaireActivity with that category's
 * projects, and ProjectCategoryAllActivity (all categories) opens the list of the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionnaireBrowseTest extends AppScreenTest {

	/** The project names a list shows, skipping header rows. */
	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ProjectInfo) {
				sb.append(sb.length() == 0 ? "" : ", ").append(((ProjectInfo) item).getPr_Name());
			}
		}
		return sb.toString();
	}

	@Test
	public void theStoredQuestionnaireListKeepsItsUser() throws Exception {
		ProjectInfo info = new ProjectInfo();
		info.parseJSON(new org.json.JSONObject("{\"pr_Code\":\"P77\",\"pr_Name\":\"Tea\",\"pr_ProjectType\":\"2\"}"));
		QuestionnaireDAO.saveQuestionnaireList(app, Collections.singletonList(info), "u42");
		ProjectInfo read = QuestionnaireDAO.readQuestionnaireList(app, "u42", "2").get(0);
		assertEquals("Tea", read.getPr_Name());
		assertEquals("u42", read.getUserId());
	}

	@Test
	public void homeShowsListsAndCategoriesOpenTheirQuestionnaires() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn("13800000001", "123456")).setup().get();
		final ListView recommended = (ListView) main.findViewById(R.id.listView_questionnaire);
		final GridView categories = (GridView) main.findViewById(R.id.grid_view_questionnaire_label);
		AppTestSupport.waitFor("the home tab's lists", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager_banner);
			return banner != null && banner.getAdapter() != null && banner.getAdapter().getCount() > 0
					&& recommended.getAdapter().getCount() > 0 && categories.getAdapter().getCount() > 0;
		});
		System.out.println("== home ==\n" + AppTestSupport.screenText(main.getWindow().getDecorView()));

		final ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager_banner);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(0, banner.getCurrentItem());
		// the banner changes page by itself every 3 s, back to the first after the last
		AppTestSupport.waitFor("the banner's second page", () -> banner.getCurrentItem() == 1);
		AppTestSupport.waitFor("the banner's first page again", () -> banner.getCurrentItem() == 0);
		assertEquals("答题达人", ((TextView) main.findViewById(R.id.textView_nick_name)).getText().toString());
		assertEquals("120", ((TextView) main.findViewById(R.id.textView_reward_balance)).getText().toString());
		// recommended: P1001, P2001, P3001 (all open); categories of the open projects P1001, P1002,
		// P2001, P3001, P3003 (P2002's quota is full, P3002 has ended), "Other" last
		assertEquals("家庭早餐习惯调查, 手机使用时长调查, 社区公共服务满意度", names(recommended));
		ArrayList<QuestionnaireLabelInfo> labels = new ArrayList<QuestionnaireLabelInfo>();
		for (int i = 0; i < categories.getAdapter().getCount(); i++) {
			labels.add((QuestionnaireLabelInfo) categories.getAdapter().getItem(i));
		}
		assertEquals(4, labels.size());
		assertEquals("Lifestyle", labels.get(0).getProjectName());
		assertEquals("Other", labels.get(3).getProjectName());

		// a category of the grid: its questionnaires, newest first
		categories.performItemClick(null, 0, 0);
		Intent lifestyle = AppTestSupport.nextStarted(app, "QuestionnaireActivity");
		QuestionnaireActivity list = Robolectric.buildActivity(QuestionnaireActivity.class, lifestyle).setup().get();
		System.out.println("== category Lifestyle ==\n" + AppTestSupport.screenText(list.getWindow().getDecorView()));
		assertEquals("Lifestyle", ((TextView) list.findViewById(R.id.text_view_title_bar)).getText().toString());
		assertEquals("网购满意度调查, 家庭早餐习惯调查", names((ListView) list.findViewById(R.id.list_view)));

		// all categories, with the open projects the home tab handed on; a tap opens that category
		ArrayList<ProjectInfo> projects = lifestyle.getParcelableArrayListExtra("key_project_list");
		ProjectCategoryAllActivity all = Robolectric.buildActivity(ProjectCategoryAllActivity.class,
				ProjectCategoryAllActivity.newInstance(main, projects, labels)).setup().get();
		GridView allGrid = (GridView) all.findViewById(R.id.gridView_project_category_all);
		assertEquals(4, allGrid.getAdapter().getCount());
		allGrid.performItemClick(null, 1, 1);
		QuestionnaireActivity digital = Robolectric.buildActivity(QuestionnaireActivity.class,
				AppTestSupport.nextStarted(app, "QuestionnaireActivity")).setup().get();
		System.out.println("== all categories -> Digital ==\n" + AppTestSupport.screenText(digital.getWindow().getDecorView()));
		assertEquals("Digital", ((TextView) digital.findViewById(R.id.text_view_title_bar)).getText().toString());
		assertEquals("手机使用时长调查", names((ListView) digital.findViewById(R.id.list_view)));
	}
}
