/*
 * Drives the account activities end to end under Robolectric. Each test builds an activity, types
 * into its EditTexts, clicks its buttons and runs the main looper until the server has answered.
 * It then checks toasts, error labels, the values saved through AppSettingManager and
 * DaTiBaApplication's user info. The server comes fresh from AppScreenTest for each test, so
 * request counts taken from its log start at zero in every test. Most tests log in first through
 * the private logIn, which drives LoginActivity itself. Screens that close are awaited and
 * destroyed by waitFinished before their results are read.
 */
package com.cmcc.datiba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmcc.datiba.AppScreenTest;
import com.cmcc.datiba.AppTestSupport;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.encrypt.Base64;
import com.example.datiba.servey.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * The account screens against the survey-server replacement: log in, register, reset a
 * forgotten password, edit the profile, change the password, bind a phone,
 * feedback, about, log out, and the rows and links that lead to these screens.
 * Each screen is the app's own activity: the test types into its fields, clicks its buttons and
 * waits for the server round trip. Verify codes are read from the server's SMS hook.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountScreensTest extends AppScreenTest {

	/**
	 * The assertions below expect this existing account to map to uid 10001, user type 6 and a
	 * region the store already holds.
	 */
	private static final String PHONE = "13800000001";
	private static final String PASSWORD = "123456";


	// ---- helpers

	/** Runs LoginActivity with this account and returns the MainActivity intent it starts. */
	private Intent logIn(String phone, String password) throws Exception {
		// setup runs create, start and resume, so the fields exist and are attached before the
		// test types into them.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_text_username, phone);
		type(login, R.id.login_text_pwd, password);
		login.findViewById(R.id.login_btn_login).performClick();
		final Intent[] main = new Intent[1];
		// Each poll idles the main looper, so the login response's callbacks on the main thread
		// get to run; the wait ends at the first activity LoginActivity starts, whatever its
		// class.
		AppTestSupport.waitFor("LoginActivity to open MainActivity", () -> {
			main[0] = shadowOf(login).getNextStartedActivity();
			return main[0] != null;
		});
		// A successful login both starts the next screen and closes itself; the caller checks the
		// returned intent's class where it matters.
		assertTrue(login.isFinishing());
		return main[0];
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Throws a ClassCastException if the id is not a TextView and a NullPointerException if the
	 * view is absent.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** How many requests of this action the server has had. */
	private int requests(String action) {
		// Counts log lines containing "/<action>.action". The leading slash and the suffix keep
		// names apart: requests("getUserInfo") matches only "/getUserInfo.action", not
		// "/setUserInfo.action".
		int n = 0;
		for (String line : server.getRequestLog()) {
			n += line.contains("/" + action + ".action") ? 1 : 0;
		}
		return n;
	}

	/**
	 * Waits for the screen to finish and then destroys it, as the system would: onDestroy stops
	 * the verify-code countdown, whose timer would otherwise go on touching the screen.
	 */
	private static void waitFinished(ActivityController<?> controller) throws Exception {
		// isFinishing turns true as soon as the screen calls finish, which may come after the
		// server round trip, so the wait runs the looper until then.
		final Activity activity = controller.get();
		AppTestSupport.waitFor(activity.getClass().getSimpleName() + " to finish", activity::isFinishing);
		// The lifecycle is stepped in the system's order, pause then stop then destroy, so
		// onDestroy runs and stops the countdown timer.
		controller.pause().stop().destroy();
	}

	/** Clicks the screen's get-code button and returns the code the server "sent" by SMS. */
	private String requestVerifyCode(Activity activity, final String phone) throws Exception {
		activity.findViewById(R.id.btn_get_verify_code).performClick();
		// Waits for both the stored code and the success toast, so the app has handled the
		// server's reply before the code is typed in; the code alone could exist before the screen
		// reacts.
		AppTestSupport.waitFor("the SMS code for " + phone, () -> server.getVerifyCode(phone) != null
				&& app.getString(R.string.toast_sms_verify_code_sent_success).equals(ShadowToast.getTextOfLatestToast()));
		return server.getVerifyCode(phone);
	}

	/** The shown view that holds exactly this text, or null. */
	private static View findText(View view, String text) {
		// Depth-first in child order; the first exact match wins, and a partial text does not
		// match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks a province or city in the region list dialog: a tap on its row. */
	private static void pick(final Dialog dialog, final String name) throws Exception {
		// Each poll advances the looper clock by 50 ms so the list can load; the row stays null
		// while the dialog is hidden. The click goes to the found text's parent, which is the row
		// itself.
		final View[] row = new View[1];
		AppTestSupport.waitFor("the row " + name, () -> {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			row[0] = dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), name) : null;
			return row[0] != null;
		});
		((View) row[0].getParent()).performClick();
	}

	private static void touch(View view) {
		// Only a down event is sent; the region fields open their list on it, and the tests read
		// the latest dialog right after this call.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** MainActivity of a logged-in user with its "mine" tab shown. */
	private MainActivity openMyTab() throws Exception {
		// The MainActivity is built from the intent LoginActivity started, so it sees the same
		// extras a real login would pass.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(PHONE, PASSWORD)).setup().get();
		((RadioGroup) main.findViewById(R.id.radioGroup_bottom_bar)).check(R.id.radio_my);
		// Checking the tab button alone is not enough; the wait lasts until the tab's content is
		// inflated and the logout button is actually shown.
		AppTestSupport.waitFor("the mine tab", () -> main.findViewById(R.id.btn_logout) != null
				&& main.findViewById(R.id.btn_logout).isShown());
		// Drops intents queued while the screen started, so the first getNextStartedActivity after
		// this returns only what the test's own clicks launched.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	// ---- log in

	@Test
	public void logInSavesTheAccountAndOpensHome() throws Exception {
		// The first attempt types a phone but no password.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_text_username, PHONE);
		login.findViewById(R.id.login_btn_login).performClick();
		// The empty password is refused by the screen itself, and the zero count below proves no
		// login request left the app.
		assertEquals(app.getString(R.string.login_password_is_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("loginClient"));

		Intent main = logIn(PHONE, PASSWORD);

		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(DaTiBaApplication.getUserInfo().isLogin());
		assertEquals("答题达人", DaTiBaApplication.getUserInfo().getUserName());
		assertEquals("10001", AppSettingManager.readUserId(app));
		assertEquals("6", AppSettingManager.readUserType(app));
		assertEquals(PHONE, AppSettingManager.readUserName(app));
		// The password is stored Base64-encoded, so it is decoded before being compared with the
		// typed one.
		assertEquals(PASSWORD, new String(Base64.decode(AppSettingManager.readPassword(app).getBytes())));
		// Exactly one profile fetch follows the login request.
		assertEquals(1, requests("getUserInfo"));
		// A fresh LoginActivity prefills the saved phone number, which shows the account was
		// persisted and not just held in memory.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(PHONE, text(again, R.id.login_text_username));
		System.out.println("== logged in as " + DaTiBaApplication.getUserInfo().getUserName() + " (uid "
				+ AppSettingManager.readUserId(app) + "); LoginActivity shows again ==\n"
				+ AppTestSupport.screenText(again.getWindow().getDecorView()));
	}

	// ---- register

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		final String phone = "13900000007";
		ActivityController<RegisterActivity> registerScreen = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity register = registerScreen.get();
		// The latest dialog right after setup is the loading dialog shown while provinces load;
		// its hiding plus one getJsonShen call together mean the list is ready.
		final Dialog loading = ShadowDialog.getLatestDialog();
		AppTestSupport.waitFor("the provinces", () -> requests("getJsonShen") == 1 && !loading.isShowing());
		// Gives pending posts 100 ms of looper time so the loaded provinces are bound before the
		// field is touched.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

		touch(register.findViewById(R.id.spprovice));
		// The same dialog object serves both lists: it is taken once after touching the province
		// field and passed again to pick after touching the city field.
		Dialog list = ShadowDialog.getLatestDialog();
		pick(list, "广东");
		touch(register.findViewById(R.id.spcity));
		pick(list, "深圳");
		assertEquals("广东", text(register, R.id.spprovice));
		assertEquals("深圳", text(register, R.id.spcity));

		type(register, R.id.editText_mobile_phone, phone);
		type(register, R.id.editText_password, "pass88");
		register.findViewById(R.id.btn_register).performClick();
		// Registration without a verify code is refused on the screen, and the zero count shows no
		// register request was sent.
		assertEquals(app.getString(R.string.verify_code_is_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("registerClientWithVerifyCode"));

		type(register, R.id.editText_verify_code, requestVerifyCode(register, phone));
		System.out.println("== RegisterActivity filled in ==\n"
				+ AppTestSupport.screenText(register.getWindow().getDecorView()));
		register.findViewById(R.id.btn_register).performClick();
		// The screen logs the new account in and closes, so its toast and saved settings are read
		// only after it has finished.
		waitFinished(registerScreen);
		assertEquals(app.getString(R.string.toast_register_success), ShadowToast.getTextOfLatestToast());
		// the screen logs the new account in before it closes
		assertEquals("10004", AppSettingManager.readUserId(app));
		assertEquals(phone, AppSettingManager.readUserName(app));

		// Logging in again with the new credentials proves the server stored the account with the
		// picked region.
		logIn(phone, "pass88");
		assertEquals(phone, DaTiBaApplication.getUserInfo().getMobilePhone());
		assertEquals("广东", DaTiBaApplication.getUserInfo().getProvince());
		assertEquals("深圳", DaTiBaApplication.getUserInfo().getCity());
		assertEquals(202, DaTiBaApplication.getUserInfo().getCityId());
		System.out.println("Registered " + phone + ", logged in as uid " + AppSettingManager.readUserId(app) + " in "
				+ DaTiBaApplication.getUserInfo().getProvince() + DaTiBaApplication.getUserInfo().getCity());
	}

	// ---- reset a forgotten password

	@Test
	public void forgottenPasswordIsResetWithSmsCode() throws Exception {
		ActivityController<ForgetPasswordActivity> forgetScreen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
		ForgetPasswordActivity forget = forgetScreen.get();
		// A seven-digit number with the other fields filled, so only the phone-format check can
		// fail and refuse the request.
		type(forget, R.id.editText_phone_number, "1380000");
		type(forget, R.id.editText_verify_code, "123456");
		type(forget, R.id.editText_password, "newpw1");
		forget.findViewById(R.id.btn_register).performClick();
		assertEquals(app.getString(R.string.phone_number_is_incorrect), ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("forgetPassword"));

		type(forget, R.id.editText_phone_number, PHONE);
		type(forget, R.id.editText_verify_code, requestVerifyCode(forget, PHONE));
		// The server's log records each SMS with its phone and a type; this flow sends type 2,
		// while binding a phone sends type 3.
		assertTrue(server.getRequestLog().toString().contains("SMS " + PHONE + " type 2"));
		forget.findViewById(R.id.btn_register).performClick();
		waitFinished(forgetScreen);
		assertEquals(app.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());

		logIn(PHONE, "newpw1");
		// The uid is unchanged, so the reset changed the existing account rather than creating
		// one.
		assertEquals("10001", AppSettingManager.readUserId(app));
		System.out.println("Password of " + PHONE + " reset by SMS code; logged in with the new one as "
				+ DaTiBaApplication.getUserInfo().getUserName());
	}

	// ---- edit the profile

	@Test
	public void profileAvatarEmailAndNicknameAreSaved() throws Exception {
		logIn(PHONE, PASSWORD);
		final AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		// Captured now, while the profile screen's province load is still showing, and waited on
		// much later before the region is edited.
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("答题达人", text(account, R.id.account_name));
		assertEquals("广东", text(account, R.id.account_sheng));
		assertEquals("深圳", text(account, R.id.account_shi));
		// The fields are filled from the logged-in user's profile before any edit.
		assertEquals("user10001@example.com", text(account, R.id.account_em));

		// avatar: the local-photo option, a picture on external storage, the crop, the upload
		account.findViewById(R.id.layout_my_account).performClick();
		// Opens the avatar source dialog and chooses the local-photo option.
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_local_photo).performClick();
		// The photo picker's intent; its result is answered below with a file Uri to a JPEG
		// written to external storage.
		IntentForResult choose = shadowOf(account).getNextStartedActivityForResult();
		File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/me.jpg");
		picture.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 140, 200));
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result is matched to the request by the intent it was started with, so the intent
		// taken from the queue must be the one passed back.
		shadowOf(account).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop screen's answer carries a 300×300 bitmap in the "data" extra, which the screen
		// then uploads.
		shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createScaledBitmap(bitmap, 300, 300, true)));
		// The upload is followed by one setUserInfo call, which brings the counter to 1.
		AppTestSupport.waitFor("the avatar upload and setUserInfo", () -> requests("setUserInfo") == 1);
		final String avatar = DaTiBaApplication.getUserInfo().getImageName();
		assertTrue(avatar.endsWith(".jpg"));
		// The server kept the uploaded bytes under the new image name.
		assertNotNull(server.getUpload(avatar));

		// e-mail: a bad address is refused on the screen, a good one goes to the server
		account.findViewById(R.id.account_emails).performClick();
		// The e-mail screen is started for a result, but the test builds that activity itself from
		// the captured intent.
		Intent emailIntent = shadowOf(account).getNextStartedActivityForResult().intent;
		ActivityController<ResetEmailActivity> emailScreen = Robolectric.buildActivity(ResetEmailActivity.class, emailIntent).setup();
		ResetEmailActivity email = emailScreen.get();
		assertEquals("user10001@example.com", text(email, R.id.editText_email));
		type(email, R.id.editText_email, "not-an-address");
		email.findViewById(R.id.btn_commit).performClick();
		assertEquals("请输入正确邮箱！", text(email, R.id.textView_error_msg));
		// The count is still 1, so the malformed address never reached the server.
		assertEquals(1, requests("setUserInfo"));
		type(email, R.id.editText_email, "new@example.org");
		email.findViewById(R.id.btn_commit).performClick();
		waitFinished(emailScreen);
		// The two activities are built separately, so the e-mail screen's result reaches the
		// profile screen only when the test hands it over through receiveResult.
		shadowOf(account).receiveResult(emailIntent, shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());
		assertEquals("new@example.org", text(account, R.id.account_em));

		// nickname: setUserInfo, then getUserInfo reloads the profile the server now holds
		account.findViewById(R.id.account_username).performClick();
		Intent nickIntent = shadowOf(account).getNextStartedActivityForResult().intent;
		ActivityController<ResetNickNameActivity> nickScreen = Robolectric.buildActivity(ResetNickNameActivity.class, nickIntent).setup();
		ResetNickNameActivity nick = nickScreen.get();
		assertEquals("答题达人", text(nick, R.id.editText_nickName));
		type(nick, R.id.editText_nickName, "问卷新手");
		nick.findViewById(R.id.button_commit).performClick();
		waitFinished(nickScreen);
		// A count of 2 means one fetch at login and one after the nickname change, which reloads
		// the profile from the server.
		assertEquals(2, requests("getUserInfo"));
		shadowOf(account).receiveResult(nickIntent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
		assertEquals("问卷新手", text(account, R.id.account_name));
		assertEquals("new@example.org", DaTiBaApplication.getUserInfo().getEmail());
		// The reloaded profile still holds the e-mail and avatar set earlier, so the server kept
		// every edit.
		assertEquals(avatar, DaTiBaApplication.getUserInfo().getImageName());

		// province and city: the row's list shows the provinces, then the picked province's cities
		AppTestSupport.waitFor("the provinces", () -> requests("getJsonShen") == 1 && !loading.isShowing());
		account.findViewById(R.id.account_shengshi).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		// The same name is picked twice, first as the province and then as the city of that
		// province.
		pick(list, "北京");
		pick(list, "北京");
		// A count of 4 means avatar, e-mail, nickname and now the region each sent one
		// setUserInfo.
		AppTestSupport.waitFor("setUserInfo with the region", () -> requests("setUserInfo") == 4);
		assertEquals("北京", text(account, R.id.account_sheng));
		assertEquals("北京", text(account, R.id.account_shi));
		// Empties the started-activity queue so logIn's wait sees the intent from the new
		// LoginActivity and nothing left over from the profile screen.
		shadowOf(account).clearNextStartedActivities();
		// A fresh login reads the profile from the server, so these checks prove the edits were
		// stored there.
		logIn(PHONE, PASSWORD);
		assertEquals("北京", DaTiBaApplication.getUserInfo().getProvince());
		assertEquals(101, DaTiBaApplication.getUserInfo().getCityId());
		assertEquals("问卷新手", DaTiBaApplication.getUserInfo().getUserName());
		System.out.println("== AccountInfoActivity after the edits (avatar " + avatar + ", "
				+ server.getUpload(avatar).length + " bytes at the server) ==\n"
				+ AppTestSupport.screenText(account.getWindow().getDecorView()));
	}

	// ---- change the password

	@Test
	public void passwordIsChanged() throws Exception {
		logIn(PHONE, PASSWORD);
		ActivityController<ResetPassActivity> resetScreen = Robolectric.buildActivity(ResetPassActivity.class).setup();
		ResetPassActivity reset = resetScreen.get();
		type(reset, R.id.reset_old_pass, PASSWORD);
		type(reset, R.id.reset_new_pass, "abc789");
		// The confirmation differs from the new password by one character, which triggers the
		// mismatch message.
		type(reset, R.id.reset_aggain_pass, "abc788");
		reset.findViewById(R.id.reset_commit).performClick();
		assertEquals("两次输入密码不一致，请重新输入", text(reset, R.id.resetpass_error));
		// The mismatch is caught on the screen, and no modifyPassword request was sent.
		assertEquals(0, requests("modifyPassword"));

		type(reset, R.id.reset_aggain_pass, "abc789");
		reset.findViewById(R.id.reset_commit).performClick();
		waitFinished(resetScreen);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Logging in with the new password proves the change reached the server.
		logIn(PHONE, "abc789");
		System.out.println("Password changed on ResetPassActivity; logged in with the new one as "
				+ DaTiBaApplication.getUserInfo().getUserName());
	}

	// ---- bind a phone

	@Test
	public void phoneNumberIsBound() throws Exception {
		final String phone = "13900000009";
		logIn(PHONE, PASSWORD);
		ActivityController<BindPhoneActivity> bindScreen = Robolectric.buildActivity(BindPhoneActivity.class).setup();
		BindPhoneActivity bind = bindScreen.get();
		type(bind, R.id.editText_phone_number, phone);
		// Submitting with only a phone number is refused for the missing code before any bind
		// request.
		bind.findViewById(R.id.btn_submit).performClick();
		assertEquals(app.getString(R.string.verify_code_is_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests("bindPhoneNumber"));

		type(bind, R.id.editText_verify_code, requestVerifyCode(bind, phone));
		assertTrue(server.getRequestLog().toString().contains("SMS " + phone + " type 3"));
		bind.findViewById(R.id.btn_submit).performClick();
		waitFinished(bindScreen);
		assertEquals(app.getString(R.string.bind_phone_number_success), ShadowToast.getTextOfLatestToast());

		// Logging in with the newly bound number and the old password yields the same uid, so the
		// number was attached to the existing account.
		logIn(phone, PASSWORD);
		assertEquals("10001", AppSettingManager.readUserId(app));
		assertEquals(phone, DaTiBaApplication.getUserInfo().getMobilePhone());
		System.out.println("Bound " + phone + " to uid 10001, which now logs in with it");
	}

	// ---- feedback

	@Test
	public void feedbackReachesTheServer() throws Exception {
		logIn(PHONE, PASSWORD);
		ActivityController<FeedbackActivity> feedbackScreen = Robolectric.buildActivity(FeedbackActivity.class).setup();
		FeedbackActivity feedback = feedbackScreen.get();
		// Whitespace-only feedback counts as empty and is refused with the error label.
		type(feedback, R.id.feedbackInfo, "   ");
		feedback.findViewById(R.id.btn_feedback).performClick();
		assertEquals("请输入反馈意见", text(feedback, R.id.feedback_error));

		type(feedback, R.id.feedbackInfo, "问卷太长了");
		feedback.findViewById(R.id.btn_feedback).performClick();
		waitFinished(feedbackScreen);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		// The server keeps each feedback as a JSON object carrying the text, the sender's uid and
		// the app version.
		assertEquals(1, server.getFeedback().size());
		JSONObject sent = server.getFeedback().get(0);
		assertEquals("问卷太长了", sent.getString("content"));
		assertEquals("10001", sent.getString("uid"));
		// The same version string that the About screen shows after the app name.
		assertEquals("3.1.10", sent.getString("publishCode"));
		System.out.println("The server holds the feedback " + sent);
	}

	// ---- about

	@Test
	public void aboutShowsTheVersion() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The label is the app name, one space, and the version.
		assertEquals(app.getString(R.string.app_name) + " 3.1.10", text(about, R.id.about_version));
		System.out.println("== AboutActivity shows ==\n" + AppTestSupport.screenText(about.getWindow().getDecorView()));
	}

	// ---- log out

	@Test
	public void logOutClearsTheAccount() throws Exception {
		MainActivity main = openMyTab();
		// The mine tab shows the logged-in phone number.
		assertEquals(PHONE, text(main, R.id.text_view_phone_num));

		main.findViewById(R.id.btn_logout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the confirmation must leave the login and the saved uid untouched; idling the
		// looper lets any queued handling run before checking.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(DaTiBaApplication.getUserInfo().isLogin());
		assertEquals("10001", AppSettingManager.readUserId(app));

		main.findViewById(R.id.btn_logout).performClick();
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(DaTiBaApplication.getUserInfo().isLogin());
		// Logging out blanks the saved uid, type and password but keeps the phone number, so the
		// login screen can still prefill it.
		assertEquals("", AppSettingManager.readUserId(app));
		assertEquals("", AppSettingManager.readUserType(app));
		assertEquals("", AppSettingManager.readPassword(app));
		assertEquals(PHONE, AppSettingManager.readUserName(app));
		// Logging out also switches the bottom bar back to the home tab.
		assertEquals(R.id.radio_main_page,
				((RadioGroup) main.findViewById(R.id.radioGroup_bottom_bar)).getCheckedRadioButtonId());
		System.out.println("Logged out; user_id, user_type and user_password are blank, home tab shown");
	}

	/** After a rotation on the mine tab, only that tab shows, and logging out there goes back home. */
	@Test
	public void logOutAfterRotationGoesHome() throws Exception {
		// The mine tab is selected before recreate, so the new activity must restore that
		// selection and show only that tab's content.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, logIn(PHONE, PASSWORD))
				.setup();
		((RadioGroup) controller.get().findViewById(R.id.radioGroup_bottom_bar)).check(R.id.radio_my);
		ShadowLooper.idleMainLooper();
		// recreate destroys and rebuilds the activity as a configuration change would; the old
		// instance is not used again.
		MainActivity main = controller.recreate().get();
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.btn_logout).isShown());
		assertFalse("the home tab shows under the mine tab", main.findViewById(R.id.listView_questionnaire).isShown());

		main.findViewById(R.id.btn_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(DaTiBaApplication.getUserInfo().isLogin());
		assertEquals(R.id.radio_main_page,
				((RadioGroup) main.findViewById(R.id.radioGroup_bottom_bar)).getCheckedRadioButtonId());
		// After logging out on the recreated screen, the home list shows and the mine tab's
		// content is hidden.
		assertTrue(main.findViewById(R.id.listView_questionnaire).isShown());
		assertFalse(main.findViewById(R.id.btn_logout).isShown());
	}

	// ---- navigation to the account screens

	@Test
	public void accountScreensAreReachedFromTheirRowsAndLinks() throws Exception {
		MainActivity main = openMyTab();
		main.findViewById(R.id.layout_my_account).performClick();
		// Started intents are read in launch order, so each click's intent is checked right after
		// the click.
		assertEquals(AccountInfoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.layout_setting).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Parallel arrays: the row at index i must open the screen at index i, so adding a row
		// means adding an entry to both.
		int[] rows = { R.id.layout_about, R.id.layout_bind_phone, R.id.layout_change_password, R.id.layout_feedback,
				R.id.layout_help };
		Class<?>[] screens = { AboutActivity.class, BindPhoneActivity.class, ResetPassActivity.class,
				FeedbackActivity.class, WebViewActivity.class };
		Intent started = null;
		for (int i = 0; i < rows.length; i++) {
			setting.findViewById(rows[i]).performClick();
			started = shadowOf(setting).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// After the loop, started holds the last row's intent, the help screen's, whose URL is the
		// server's base URL plus the help page.
		assertEquals(server.getBaseUrl() + "client_help.jsp", started.getStringExtra("intent_extra_web_url"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen's register and forgotten-password links lead to their own screens.
		login.findViewById(R.id.btn_register).performClick();
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.btn_forget_password).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		System.out.println("== navigation: SettingActivity shows ==\n"
				+ AppTestSupport.screenText(setting.getWindow().getDecorView()));
	}
}
