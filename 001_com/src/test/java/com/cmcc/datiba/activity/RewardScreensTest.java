/*
 * Robolectric tests of the reward screens, each logged in as the seed user against the test server
 * that `server` and `app` (inherited from AppScreenTest) refer to. Background work finishes
 * asynchronously, so the private helpers poll through AppTestSupport.waitFor, advancing the main
 * looper 100 ms per check until a text, a toast or enough list rows appear. The tests then check
 * the screen text, the latest toast or dialog, the activity result and the server's request log.
 */
package com.cmcc.datiba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.datiba.AppScreenTest;
import com.cmcc.datiba.AppTestSupport;
import com.cmcc.datiba.fragment.MainPageFragment;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.CommonUtils;
import com.example.datiba.servey.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * Daily sign-in on the home tab, the points balance with the income and spending
 * history, and exchanging points for a phone top-up, logged in as the seed user (120 points)
 * against the survey-server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest extends AppScreenTest {

	/** Waits, the main looper's clock running, until the view shows the text. */
	private static void waitForText(final View root, final int id, final String text) throws Exception {
		// Each check advances the main looper's clock, so posted callbacks and timers get to run.
		// The view may still be missing or show other text, and both cases just keep the wait
		// going.
		AppTestSupport.waitFor("\"" + text + "\" in the screen", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			TextView view = (TextView) root.findViewById(id);
			return view != null && text.equals(view.getText().toString());
		});
	}

	/**
	 * Searches the whole window, so the first view with this id anywhere in the activity is the
	 * one compared.
	 */
	private static void waitForText(Activity activity, int id, String text) throws Exception {
		waitForText(activity.getWindow().getDecorView(), id, text);
	}

	/**
	 * Only the latest toast is compared; getTextOfLatestToast gives null before any toast, which
	 * simply fails the check.
	 */
	private static void waitForToast(final String text) throws Exception {
		AppTestSupport.waitFor("the toast \"" + text + "\"", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return text.equals(ShadowToast.getTextOfLatestToast());
		});
	}

	/** The list of a BaseListFragment in the activity, once its refresh has filled it. */
	private static ListView listOf(Activity activity, final int rows) throws Exception {
		// The pull-to-refresh widget wraps the real ListView, which getRefreshableView returns.
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefresh_listView))
				.getRefreshableView();
		// Waits for at least that many rows, not exactly that many, so callers that care assert
		// the exact count afterwards.
		AppTestSupport.waitFor(rows + " rows in the list", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return list.getAdapter() != null && rows(list) >= rows;
		});
		return list;
	}

	/** The data rows, without the pull-to-refresh header and footer. */
	private static int rows(ListView list) {
		// For example, a count of 8 with one header and one footer gives 6 data rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void signsInOncePerDay() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn("13800000001", "123456"))
				.setup().get();
		// Waiting for the loaded balance first means the user data is in place before the button
		// is tapped.
		waitForText(main, R.id.textView_reward_balance, "120");
		View signIn = main.findViewById(R.id.btn_sign_in);
		assertTrue(signIn.isClickable());

		signIn.performClick();
		waitForToast(app.getString(R.string.toast_sign_in_success));
		// A successful sign-in stores today's date locally.
		assertEquals(CommonUtils.getToadyDate(), AppSettingManager.readSignInDate(app));
		MainPageFragment home = (MainPageFragment) main.getSupportFragmentManager().findFragmentByTag("Questionnaire");
		// resetUserMessage reloads the user data from the server, so the balance only changes
		// after this call: 120 plus 5 for the sign-in gives 125.
		home.resetUserMessage();
		waitForText(main, R.id.textView_reward_balance, "125");
		assertFalse("signed in today: the button no longer takes taps", signIn.isClickable());
		System.out.println("== sign-in: toast \"" + ShadowToast.getTextOfLatestToast() + "\", balance 120 -> 125, "
				+ "sign_in_date " + AppSettingManager.readSignInDate(app));

		// without the saved date (another phone) the button is back, and the server refuses the second sign-in
		AppSettingManager.saveSignInDate(app, "");
		// With the stored date cleared, the button becomes clickable again, so the button state
		// follows the locally saved date.
		home.resetUserMessage();
		AppTestSupport.waitFor("the sign-in button to take taps", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return signIn.isClickable();
		});
		signIn.performClick();
		// This refusal is the server's message, not an app string resource.
		waitForToast("今天已经签到过了");
		home.resetUserMessage();
		waitForText(main, R.id.textView_reward_balance, "125");
		// A refused sign-in leaves the cleared date as it is.
		assertEquals("", AppSettingManager.readSignInDate(app));
		System.out.println("   second sign-in the same day: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
	}

	@Test
	public void showsBalanceWithIncomeAndSpendingHistory() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.logIn("13800000001", "123456"))
				.setup().get();
		// Idling runs the pending fragment transaction, so the "Record" fragment can be found by
		// tag.
		main.findViewById(R.id.radio_reward).performClick();
		ShadowLooper.idleMainLooper();
		View rewardTab = main.getSupportFragmentManager().findFragmentByTag("Record").getView();
		// The home tab also shows a view with this id, so the search is limited to the reward
		// tab's own view.
		waitForText(rewardTab, R.id.textView_reward_balance, "120");
		ListView income = listOf(main, 6);
		assertEquals(6, rows(income));
		String screen = AppTestSupport.screenText(main.findViewById(R.id.layout_list_container));
		// newest first: the lucky draw of 2024-06-15, +80, then the survey of 2024-06-12
		assertTrue(screen, screen.startsWith("幸运抽奖\n2024-06-15 12:00:00\n+80\n社区公共服务满意度\n"));
		System.out.println("== reward tab: balance 120, income list ==\n" + screen);

		// The spending history opens as a separate activity, which is then built from the captured
		// intent.
		main.findViewById(R.id.layout_reward_expenditure_record).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(RewardExpenditureDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity spending = Robolectric.buildActivity(RewardExpenditureDetailActivity.class, next).setup().get();
		assertEquals(1, rows(listOf(spending, 1)));
		String spent = AppTestSupport.screenText(spending.getWindow().getDecorView());
		assertTrue(spent, spent.contains("10元话费充值\n2024-06-20 10:20:00\n-50"));
		// The spending list must come from a history request of type "1".
		assertTrue(server.getRequestLog().stream().anyMatch(
				line -> line.startsWith("POST /queryScoreHistory.action") && line.contains("\"type\":\"1\"")));
		System.out.println("== spending history ==\n" + spent);
	}

	@Test
	public void exchangesPointsForAPhoneTopUp() throws Exception {
		// Only the log-in's side effect is needed here; the returned intent is dropped and the
		// exchange screen is built without one.
		AppTestSupport.logIn("13800000001", "123456");
		RewardExchangeActivity exchange = Robolectric.buildActivity(RewardExchangeActivity.class).setup().get();
		waitForText(exchange, R.id.textView_reward_balance, "120");
		ListView items = listOf(exchange, 3);
		String screen = AppTestSupport.screenText(exchange.getWindow().getDecorView());
		assertTrue(screen, screen.contains("10元话费充值\n50"));
		System.out.println("== exchange screen ==\n" + screen);
		EditText phone = (EditText) exchange.findViewById(R.id.editText_mobile_phone);
		// The first item's button sits in the first child after the header views, which exist
		// because setup() has laid out the list.
		View exchangeFirst = items.getChildAt(items.getHeaderViewsCount()).findViewById(R.id.textView_exchange);

		// input error: a number that is no mobile phone number gets a toast, no dialog and no request
		phone.setText("1380000");
		exchangeFirst.performClick();
		assertEquals(app.getString(R.string.activity_reward_change_phone_number_error), ShadowToast.getTextOfLatestToast());
		// No dialog was shown, so the number check happens before any confirmation.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		System.out.println("   bad number 1380000: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");

		phone.setText("13900000009");
		exchangeFirst.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		assertEquals(app.getString(R.string.dialog_confirm_exchange, "10元话费充值"),
				shadowOf(confirm).getMessage().toString());
		// The exchange request is sent only after the dialog is confirmed.
		assertFalse(server.getRequestLog().toString().contains("scoreExchange"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(app.getString(R.string.activity_reward_change_success));
		// On success the screen closes itself with RESULT_OK for its caller.
		assertTrue(exchange.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());

		// the server took the 50 points: the screen opened again shows 70
		RewardExchangeActivity again = Robolectric.buildActivity(RewardExchangeActivity.class).setup().get();
		// A fresh screen reads the balance from the server again: 120 minus the item's 50 points
		// gives 70.
		waitForText(again, R.id.textView_reward_balance, "70");
		System.out.println("   exchanged item 1 for 13900000009: \"" + ShadowToast.getTextOfLatestToast()
				+ "\", balance now 70");
	}
}
