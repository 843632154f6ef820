/*
 * Robolectric test of the inbox path: it logs in through AppTestSupport.logIn and builds
 * MainActivity. It switches to the Mine tab, taps the message row, and builds InboxMessageActivity
 * from the captured intent. It then waits for the pull-to-refresh list to hold exactly two
 * messages and checks the request made for the user's id and the texts on the screen.
 */
package com.cmcc.datiba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cmcc.datiba.AppScreenTest;
import com.cmcc.datiba.AppTestSupport;
import com.example.datiba.servey.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/**
 * The inbox: the "Mine" tab's message row opens InboxMessageActivity, which lists the
 * user's system messages from getSystemMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxMessageTest extends AppScreenTest {

	@Test
	public void listsTheUsersMessages() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn("13800000001", "123456"))
				.setup().get();
		main.findViewById(R.id.radio_my).performClick();
		// The tab switch posts its work to the main looper, so the message row is tapped only
		// after that work has run.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.layout_message).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(InboxMessageActivity.class.getName(), next.getComponent().getClassName());

		InboxMessageActivity inbox = Robolectric.buildActivity(InboxMessageActivity.class, next).setup().get();
		final ListView list = ((PullToRefreshListView) inbox.findViewById(R.id.pullToRefresh_listView)).getRefreshableView();
		AppTestSupport.waitFor("the messages", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// getCount includes header and footer rows; for example, 2 messages with 1 header and
			// 1 footer give 4 - 1 - 1 = 2.
			return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
		});
		assertTrue(server.getRequestLog().toString().contains("getSystemMessage.action jsonInfo={\"uid\":\"10001\""));
		String screen = AppTestSupport.screenText(inbox.getWindow().getDecorView());
		// Each message appears as its time line followed by its text line, each ending in a
		// newline.
		assertTrue(screen, screen.contains("2024-06-01 09:30:00\n欢迎来到答题吧！完成问卷即可赚取积分。\n"));
		assertTrue(screen, screen.contains("2024-06-10 08:15:00\n新问卷“手机使用时长调查”已上线，快来参与吧。\n"));
		System.out.println("== inbox shows ==\n" + screen);
	}
}
