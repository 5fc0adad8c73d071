/*
 * Runs account flows through their real screens against the replacement server, and provides the
 * package-level helpers that AccountScreensTest reuses. Each test starts logged out through the
 * @Before hook. register and login set up a user directly, through HTTP posts and LoginManager,
 * while type, click, next and await drive the screens: click idles the main looper, next builds
 * the activity that the previous screen started, and await polls a condition. The class-level
 * teardown stops the server, ends the session and clears the IM manager's static instance, so the
 * next test class starts fresh.
 */
package com.easy.wed.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.UserFeedBackActivity;
import com.easy.wed.activity.LoginOutDialogActivity;
import com.easy.wed.activity.itf.LoginCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import server.MemberRoutes;
import server.ReplacementServer;
import unnamed.LoginManager;
import unnamed.LogoutDialogLauncher;
import unnamed.UserSessionManager;
import unnamed.WxImManager;

/** The account jobs through their screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ReplacementServer.start();
	}

	/** Leaves the process as a new start finds it: no session, no IM kit. */
	@AfterClass
	public static void stopServer() throws Exception {
		ReplacementServer.stop();
		// The session is cleared after the server stops, so the next class does not inherit a
		// logged-in user.
		session().forceLogout();
		// The private static instance field is cleared through reflection, dropping the IM manager
		// held from this class's tests.
		Field instance = WxImManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Before
	public void loggedOut() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).forceLogout();
	}

	static UserSessionManager session() {
		return UserSessionManager.getInstance(RuntimeEnvironment.getApplication());
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Each round runs queued main-looper work and then sleeps 20 ms for network threads, about
		// 10 seconds at most; the condition is checked once more after the loop, so a late success
		// still passes.
		for (int i = 0; i < 500 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs the work the click posted, so toasts and started intents are
		// visible to the next line.
		ShadowLooper.idleMainLooper();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the recorded intent, so each next needs its own start; if
		// nothing was started the intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void post(String path, String... pairs) throws Exception {
		StringBuilder body = new StringBuilder();
		// pairs alternates names and values, and only values are URL-encoded: (phone, 1, type,
		// register) gives phone=1&type=register; an odd count throws at the last name.
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost" + path).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// Reading the input stream sends the request and throws an IOException on an error status;
		// the body itself is not used.
		connection.getInputStream().close();
	}

	/** A user registered on the server, as the register screens would leave it. */
	static void register(String phone, String password, String nickname) throws Exception {
		// The posts go in the register screens' order: a code is sent, the code the server
		// recorded is read back through MemberRoutes.sentCode and checked, and then the account is
		// created.
		post("/member/sendCode", "phone", phone, "type", "register");
		post("/member/checkCode", "phone", phone, "code", MemberRoutes.sentCode(phone));
		post("/member/register", "phone", phone, "nickname", nickname, "password", password);
	}

	static void login(String phone, String password) throws Exception {
		// A one-element array lets the anonymous callback set a flag that the lambda passed to
		// await can read.
		final boolean[] done = new boolean[1];
		new LoginManager().login(RuntimeEnvironment.getApplication(), phone, password, new LoginCallback() {
			public void onSuccess() {
				done[0] = true;
			}

			// Errors are dropped here, so a failed login shows up as await timing out.
			public void onError(String msg) {
			}

			public void logining() {
			}
		});
		await(() -> done[0]);
	}

	/** The forgotten password reset through the SMS code holds at the next login. */
	@Test
	public void resetPasswordThenLogIn() throws Exception {
		register("13911110003", "oldpass", "小赵");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// The forgotten-password button leads to the verification code screen, which next checks
		// by class name.
		click(login, R.id.activity_login_forget_pwd_btn);
		final VerificationCodeActivity code = next(login, VerificationCodeActivity.class);
		type(code, R.id.activity_regiest_phone_edit, "13911110003");
		click(code, R.id.activity_regiest_btn_msgcode);
		// Child 1 of the animator is the code input page; the test waits until the send request
		// has been handled and that page is shown.
		await(() -> ((ViewAnimator) code.findViewById(R.id.activity_verification_viewanimator)).getDisplayedChild() == 1);
		type(code, R.id.activity_regiest_input_msgcode_edit, MemberRoutes.sentCode("13911110003"));
		click(code, R.id.activity_regiest_txt_nextstep);
		// peek leaves the intent in place, so next can still take it.
		await(() -> shadowOf(code).peekNextStartedActivity() != null);
		ModifyPwdActivity reset = next(code, ModifyPwdActivity.class);
		type(reset, R.id.activity_modify_pwd_new_1_edit, "newpass");
		type(reset, R.id.activity_modify_pwd_new_2_edit, "newpass");
		click(reset, R.id.activity_modify_pwd_btn_confim);
		// After a successful reset both the reset screen and the code screen it came from finish.
		await(reset::isFinishing);
		assertTrue(code.isFinishing());

		// Logging in with the new password shows that the server stored it.
		login("13911110003", "newpass");
		assertEquals("小赵", session().getUserInfo().getNickname());
	}

	/** Password change from the settings: a wrong old password is refused; the new one is kept for the auto-login and holds at the next login. */
	@Test
	public void changePasswordFromSettings() throws Exception {
		register("13911110006", "secret6", "小周");
		login("13911110006", "secret6");
		// The settings screen takes the user id as an extra, taken here from the logged-in
		// session.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("userId", session().getUserId());
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		click(settings, R.id.activity_setting_pwd_btn);
		ModifyPwdActivity change = next(settings, ModifyPwdActivity.class);
		type(change, R.id.activity_modify_pwd_old_edit, "wrong6");
		type(change, R.id.activity_modify_pwd_new_1_edit, "secret66");
		type(change, R.id.activity_modify_pwd_new_2_edit, "secret66");
		click(change, R.id.activity_modify_pwd_btn_confim);
		// The wrong old password is refused with a toast of fixed text, and the screen must stay
		// open.
		await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		type(change, R.id.activity_modify_pwd_old_edit, "secret6");
		click(change, R.id.activity_modify_pwd_btn_confim);
		await(change::isFinishing);
		// The password saved in easywed_config is what auto-login reads, so it must already be the
		// new one.
		assertEquals("secret66", change.getSharedPreferences("easywed_config", 0).getString("userPwd", null));
		login("13911110006", "secret66");
	}

	/** The settings' feedback entry sends the text to the server. */
	@Test
	public void feedbackIsStoredOnServer() throws Exception {
		register("13911110004", "secret4", "小钱");
		login("13911110004", "secret4");
		AccountNewSettingActivity settings = Robolectric.setupActivity(AccountNewSettingActivity.class);
		click(settings, R.id.fragment_easywed_feedback);
		UserFeedBackActivity feedback = next(settings, UserFeedBackActivity.class);
		type(feedback, R.id.user_feed_back_et_feedbackcontent, "请柬模板再多一些");
		type(feedback, R.id.user_feed_back_et_contactinformation, "13911110004");
		click(feedback, R.id.navigation_txt_right_btn);
		await(feedback::isFinishing);
		// The last FEEDBACK entry is the one just sent, since earlier tests in the class may have
		// added entries.
		assertEquals("请柬模板再多一些", MemberRoutes.FEEDBACK.get(MemberRoutes.FEEDBACK.size() - 1).get("content"));
		assertEquals(session().getUserId(), MemberRoutes.FEEDBACK.get(MemberRoutes.FEEDBACK.size() - 1).get("uid"));
	}

	/** The logout dialog's buttons: log in again opens the login screen, the other stays logged out. */
	@Test
	public void logoutDialogLogsInAgainOrOut() throws Exception {
		register("13911110005", "secret5", "小孙");
		login("13911110005", "secret5");
		AboutActivity host = Robolectric.setupActivity(AboutActivity.class);
		// The dialog is started from any host activity with a title and the labels of its two
		// buttons.
		new LogoutDialogLauncher().startLogoutDialog(host, "您的账号在其他设备登录", "重新登录", "退出");
		LoginOutDialogActivity dialog = next(host, LoginOutDialogActivity.class);
		assertEquals("您的账号在其他设备登录", ((TextView) dialog.findViewById(R.id.activity_login_out_dialog_title)).getText().toString());
		click(dialog, R.id.activity_login_out_dialog_btn_confirm);
		// Confirm ends the session and starts the login screen.
		assertFalse(session().isLoggedIn());
		assertEquals("com.easy.wed.activity.account.LoginActivity", shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

		// A second login is needed because the first dialog's confirm ended the session.
		login("13911110005", "secret5");
		new LogoutDialogLauncher().startLogoutDialog(host, "您的账号在其他设备登录", "重新登录", "退出");
		dialog = next(host, LoginOutDialogActivity.class);
		// Cancel ends the session too, but only finishes the dialog and starts nothing.
		click(dialog, R.id.activity_login_out_dialog_btn_cancel);
		assertFalse(session().isLoggedIn());
		assertTrue(dialog.isFinishing());
		assertEquals(null, shadowOf(dialog).getNextStartedActivity());
	}
}
