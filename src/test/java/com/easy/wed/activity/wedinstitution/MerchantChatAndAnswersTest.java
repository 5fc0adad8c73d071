package com.easy.wed.activity.wedinstitution;

import static com.easy.wed.activity.appraise.AppraiseJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.itf.LoginCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.MemberRoutes;
import server.MerchantRoutes;
import server.ReplacementServer;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.wxlib.util.SysUtil;
import unnamed.AppConstants;
import unnamed.DisplayOptionsFactory;
import unnamed.LoginManager;
import unnamed.UserSessionManager;
import unnamed.WxImManager;

/** J19 chat with a merchant from the shop page, J20 reply to an answer and upvote it, as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MerchantChatAndAnswersTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ReplacementServer.start();
	}

	@AfterClass
	public static void stopServer() {
		ReplacementServer.stop();
	}

	public static String post(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://app.example" + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Registers the phone with an SMS code and logs in through LoginManager, as the login screen does. */
	@Before
	public void logIn() throws Exception {
		// as the application does at start (until the manifest names EasywedApplication)
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(RuntimeEnvironment.getApplication());
		}
		SysUtil.setApplication(RuntimeEnvironment.getApplication());
		post("/member/sendCode", "phone", "13700000019", "type", "register");
		post("/member/checkCode", "phone", "13700000019", "code", String.valueOf(MemberRoutes.sentCode("13700000019")));
		post("/member/register", "phone", "13700000019", "nickname", "小雅", "password", "pw123456");
		final boolean[] done = new boolean[1];
		new LoginManager().login(RuntimeEnvironment.getApplication(), "13700000019", "pw123456", new LoginCallback() {
			public void onSuccess() {
				done[0] = true;
			}

			public void onError(String message) {
			}

			public void logining() {
			}
		});
		assertTrue(waitFor(() -> done[0]));
	}

	/** The session outlives the test: leave it logged out for the next ones. */
	@After
	public void logOut() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	private static Activity open(Class<? extends Activity> type, String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url)
				.putExtra("shopperUid", "2001").putExtra("title", "花语婚礼");
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether a text view under view shows text. */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void messageSentFromTheShopChatShowsInTheConversation() throws Exception {
		final boolean[] im = new boolean[1];
		LoginCallback imLoggedIn = new LoginCallback() {
			public void onSuccess() {
				im[0] = true;
			}

			public void onError(String message) {
			}

			public void logining() {
			}
		};
		assertTrue(waitFor(() -> {
			new LoginManager().loginIm(RuntimeEnvironment.getApplication(), false, imLoggedIn);
			return im[0];
		}));
		Activity shop = open(WedInstaitutionShopActivity.class, "shopper/index?shopperUid=2001");
		WebView web = (WebView) shop.findViewById(R.id.activity_webview_web);
		String link = "easywed://?params=" + URLEncoder.encode("{\"type\":17,\"toUid\":\"shop2001\",\"imKey\":\""
				+ AppConstants.APP_KEY + "\",\"shopperuid\":\"2001\"}", "UTF-8");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertTrue(waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null));
		Intent intent = shadowOf(shop).getNextStartedActivity();
		Activity chat = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

		View screen = chat.getWindow().getDecorView();
		find(screen, EditText.class).setText("请问五月还有档期吗");
		find(screen, Button.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<YWMessage> messages = WxImManager.getInstance().getImKit().getIMCore().getConversationService()
				.getConversationByUserId("shop2001").getMessages();
		assertEquals("请问五月还有档期吗", messages.get(messages.size() - 1).getContent());
		assertTrue(shows(screen, "请问五月还有档期吗"));
	}

	@Test
	public void replyIsStoredAndUpvoteToggles() throws Exception {
		Activity answer = open(AnswerDetailsWebActivity.class, "http://app.example/community/answer?replyId=9");
		WebView web = (WebView) answer.findViewById(R.id.activity_webview_web);
		Object page = shadowOf(web).getJavascriptInterface("Share");
		Method articleId = page.getClass().getMethod("GetArticleIdMessage", String.class);
		articleId.setAccessible(true);
		articleId.invoke(page, "9");
		TextView upvotes = (TextView) answer.findViewById(R.id.answer_tv_zannum);
		View upvote = answer.findViewById(R.id.answer_im_zan);
		assertTrue(waitFor(() -> upvote.getTag() != null));
		assertEquals("0", upvotes.getText().toString());

		answer.findViewById(R.id.answer_rela_zan).performClick();
		assertTrue(waitFor(() -> MerchantRoutes.UPVOTES.getOrDefault("9", java.util.Collections.emptySet()).size() == 1));
		assertEquals("1", upvotes.getText().toString());
		answer.findViewById(R.id.answer_rela_zan).performClick();
		assertTrue(waitFor(() -> MerchantRoutes.UPVOTES.get("9").isEmpty()));
		assertEquals("0", upvotes.getText().toString());

		((EditText) answer.findViewById(R.id.answer_et)).setText("我们也是在这家办的，很满意");
		answer.findViewById(R.id.answer_btn_submit).performClick();
		assertTrue(waitFor(() -> !MerchantRoutes.REPLIES.isEmpty()));
		Map<String, Object> reply = MerchantRoutes.REPLIES.get(MerchantRoutes.REPLIES.size() - 1);
		assertEquals("我们也是在这家办的，很满意", reply.get("content"));
		assertEquals("小雅", reply.get("nickname"));
		assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:replyCallback(")));
	}
}
