/*
 * Runs the account screens in Robolectric against the replacement server, through the helpers
 * shared with AccountJobsTest: register, login, type, click, next, await and session. Each test
 * starts logged out, with the image loader ready. Screens move on through the activities they
 * start, which next and the shadows look up. Results are handed back by hand with receiveResult,
 * and await waits for the asynchronous server calls to finish.
 */
package com.easy.wed.activity.account;

import static com.easy.wed.activity.account.AccountJobsTest.await;
import static com.easy.wed.activity.account.AccountJobsTest.click;
import static com.easy.wed.activity.account.AccountJobsTest.login;
import static com.easy.wed.activity.account.AccountJobsTest.next;
import static com.easy.wed.activity.account.AccountJobsTest.register;
import static com.easy.wed.activity.account.AccountJobsTest.session;
import static com.easy.wed.activity.account.AccountJobsTest.type;
import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.LoginOutDialogActivity;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.WebViewCommonActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MemberRoutes;
import unnamed.AppConstants;
import unnamed.DisplayOptionsFactory;
import unnamed.ImSdkFacade;
import unnamed.LoginInfoFactory;

/** The account jobs whose screens need MainActivity (login, register, profile, forced logout) and the web page. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Delegates to AccountJobsTest, so both classes start and stop the server the same way.
		AccountJobsTest.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		AccountJobsTest.stopServer();
	}

	@Before
	public void loggedOut() {
		// Clears any session a previous test left behind.
		session().forceLogout();
		// as EasywedApplication does at start
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
	}

	/**
	 * Throws a ClassCastException if the id is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The screen checks an empty password, then logs a registered user in. */
	@Test
	public void loginChecksPasswordThenLogsIn() throws Exception {
		register("13911110001", "secret1", "小李");
		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		type(screen, R.id.activity_login_phone_edit, "13911110001");
		// The first tap has a phone number but no password, so it must show the password toast and
		// leave the user logged out.
		click(screen, R.id.activity_login_txt_confim);
		assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
		assertFalse(session().isLoggedIn());

		type(screen, R.id.activity_login_pwd_edit, "secret1");
		click(screen, R.id.activity_login_txt_confim);
		// The screen finishes once the login request succeeds.
		await(screen::isFinishing);
		assertTrue(session().isLoggedIn());
		assertEquals("小李", session().getUserInfo().getNickname());
	}

	/** SMS code, agreement, then register ends logged in. */
	@Test
	public void registerWithSmsCodeEndsLoggedIn() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// The navigation bar's right button opens the verification screen.
		click(login, R.id.navigation_txt_right_btn);
		final VerificationCodeActivity code = next(login, VerificationCodeActivity.class);
		type(code, R.id.activity_regiest_phone_edit, "13911110002");
		click(code, R.id.activity_regiest_btn_msgcode);
		// Child 1 of the animator is the code-entry view, shown once the code is sent.
		await(() -> ((ViewAnimator) code.findViewById(R.id.activity_verification_viewanimator)).getDisplayedChild() == 1);
		// Uses the code the server recorded for this number.
		type(code, R.id.activity_regiest_input_msgcode_edit, MemberRoutes.sentCode("13911110002"));

		click(code, R.id.activity_verifycode_btn_protocol);
		ProtocolActivity protocol = next(code, ProtocolActivity.class);
		// The protocol page's loaded URL must lead to the first agreement text.
		assertTrue(page(shadowOf(protocol.mWebView).getLastLoadedUrl()).contains(MemberRoutes.AGREEMENT[0]));

		click(code, R.id.activity_regiest_txt_nextstep);
		// The next step starts its activity only after the server replies.
		await(() -> shadowOf(code).peekNextStartedActivity() != null);
		RegisterActivity register = next(code, RegisterActivity.class);
		type(register, R.id.activity_regiest_next_pwd_1_edit, "secret2");
		type(register, R.id.activity_regiest_next_pwd_2_edit, "secret2");
		type(register, R.id.activity_regiest_next_nick_name_edit, "小张");
		click(register, R.id.activity_regiest_next_btn_reg);
		await(register::isFinishing);
		assertTrue(session().isLoggedIn());
		assertEquals("13911110002", session().getUserInfo().getPhone());
		assertEquals("小张", session().getUserInfo().getNickname());
	}

	/** A new nickname shows after the next start's auto-login; logging out leaves nothing to log in with. */
	@Test
	public void nicknameHoldsAtNextStartAndLogoutLeavesLoggedOut() throws Exception {
		register("13911110007", "secret7", "小吴");
		login("13911110007", "secret7");
		AccountInfoActivity profile = Robolectric.setupActivity(AccountInfoActivity.class);
		click(profile, R.id.activity_account_modify_nickname);
		Intent toNickname = shadowOf(profile).getNextStartedActivityForResult().intent;
		ModifyNickNameActivity nickname = Robolectric.buildActivity(ModifyNickNameActivity.class, toNickname).setup().get();
		type(nickname, R.id.activity_modifynick_name_edit, "吴先生");
		click(nickname, R.id.activity_modifypwd_btn_confim);
		await(nickname::isFinishing);
		// Robolectric does not pass the result back to the profile on its own, so it is handed
		// over here.
		shadowOf(profile).receiveResult(toNickname, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
		assertEquals("吴先生", text(profile, R.id.activity_account_info_nickname));

		// the next start logs the stored account in again, as WelcomeActivity does
		SharedPreferences prefs = profile.getSharedPreferences("easywed_config", 0);
		// Logs in with the credentials the app stored, so they must still work after the change.
		login(prefs.getString("userName", null), prefs.getString("userPwd", null));
		profile = Robolectric.setupActivity(AccountInfoActivity.class);
		assertEquals("吴先生", text(profile, R.id.activity_account_info_nickname));

		click(profile, R.id.activity_account_info_exitLogin);
		// Confirms the logout dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_btn_confim).performClick();
		assertTrue(profile.isFinishing());
		assertFalse(session().isLoggedIn());
		// The stored user name is gone, so the next start has nothing to log in with.
		assertNull(prefs.getString("userName", null));
	}

	/** An avatar shot while the app's process died is cropped and uploaded all the same. */
	@Test
	public void avatarShotTakenWhileTheProcessDiedIsUploaded() throws Exception {
		register("13911110009", "secret9", "小王");
		login("13911110009", "secret9");
		ActivityController<AccountInfoActivity> shooting = Robolectric.buildActivity(AccountInfoActivity.class).setup();
		// The lambda taps the profile's avatar button and then the take-photo button in its popup.
		// It runs on the first controller's activity, before the process death.
		AccountInfoActivity profile = WithReplacementServer.afterProcessDeath(shooting, () -> {
			click(shooting.get(), R.id.activity_account_modify_avater);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.avatar_main_take_photo_bt).performClick();
		});
		// the crop app answers with the picture it opened
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		try (InputStream picture = new FileInputStream(crop.getData().getPath())) {
			Bitmap cropped = BitmapFactory.decodeStream(picture);
			shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		}
		// String.valueOf turns a missing avatar into "null", so the wait goes on until the
		// uploaded avatar's suffix shows up.
		await(() -> String.valueOf(session().getUserInfo().getAvatar()).endsWith("__avatar1"));
	}

	/** The chat account logging in elsewhere (code -3) opens the logout dialog over the main screen. */
	@Test
	public void chatLoginElsewhereOpensLogoutDialog() throws Exception {
		register("13911110008", "secret8", "小郑");
		login("13911110008", "secret8");
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The callbacks are left empty because the test watches for the activity the main screen
		// starts, not the login result.
		ImSdkFacade.createKit(AppConstants.APP_KEY, session().getUserId()).getIMCore().getLoginService()
				.login(LoginInfoFactory.create(AppConstants.APP_KEY, "secret8"), new IWxCallback() {
					public void onSuccess(Object... result) {
					}

					public void onProgress(int progress) {
					}

					public void onError(int code, String info) {
					}
				});
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		LoginOutDialogActivity dialog = next(main, LoginOutDialogActivity.class);
		// The dialog's confirm button offers to log in again.
		assertEquals("重新登录", text(dialog, R.id.activity_login_out_dialog_btn_confirm));
	}

	/** A generic web page opens its URL. */
	@Test
	public void webPageLoadsItsUrl() {
		// The screen reads its title and its URL from these two extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewCommonActivity.class)
				.putExtra("title", "活动").putExtra("url", "http://www.nuptials.example/topic?id=3");
		WebViewCommonActivity web = Robolectric.buildActivity(WebViewCommonActivity.class, intent).setup().get();
		assertEquals("活动", text(web, R.id.navigation_txt_title));
		assertEquals("http://www.nuptials.example/topic?id=3", shadowOf(web.mWebView).getLastLoadedUrl());
	}
}
