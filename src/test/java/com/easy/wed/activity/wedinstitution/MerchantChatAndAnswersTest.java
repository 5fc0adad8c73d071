/*
 * Signs a user in before each test, by posting the register flow straight to the server and then
 * logging in through LoginManager, and logs out after. The tests open a studio's shop page and
 * follow its links the way its web view would, one chat test sending an IM message, and one
 * answers test checking upvote toggling and a stored reply. post() talks to the server over plain
 * HTTP; tap() resolves a link by its label and builds whatever screen it starts; find() and
 * shows() search view trees depth-first.
 */
package com.easy.wed.activity.wedinstitution;

import static com.easy.wed.activity.appraise.AppraiseJobsTest.waitFor;
import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static com.easy.wed.activity.community.CommunityWebJobsTest.bridged;
import static com.easy.wed.activity.community.CommunityWebJobsTest.link;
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
import com.easy.wed.WithReplacementServer;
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

import server.CommunityRoutes;
import server.MemberRoutes;
import server.MerchantRoutes;
import server.ReplacementServer;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.wxlib.util.SysUtil;
import unnamed.DisplayOptionsFactory;
import unnamed.LoginManager;
import unnamed.UserSessionManager;
import unnamed.WxImManager;

/** Chat with a merchant from the shop page, open the shop's answers, reply to one and upvote it, as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MerchantChatAndAnswersTest extends WithReplacementServer {

	public static String post(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		// pairs alternate name and value; only values are URL-encoded, and an odd count fails at
		// pairs[i + 1]. For example "a", "1", "b", "x y" becomes a=1&b=x+y.
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://app.example" + path).openConnection();
		// With output enabled, HttpURLConnection sends the form as a POST.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The whole answer is read and decoded as UTF-8.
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
		// The order matters: send a code, check it with the code the server recorded, then
		// register, before logging in.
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
		// Login answers on another thread; the test waits for onSuccess, and onError is ignored,
		// so a failed login ends as a timeout.
		assertTrue(waitFor(() -> done[0]));
	}

	/** The session outlives the test: leave it logged out for the next ones. */
	@After
	public void logOut() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	/** A studio's shop as the studios' list opens it (station 9, which no list test shows). */
	private static Activity openShop(Map<String, Object> studio) {
		// The shop's uid is turned into a string with String.valueOf, whatever type the studio map
		// holds.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WedInstaitutionShopActivity.class).putExtra("url", (String) studio.get("shopperUrl"))
				.putExtra("shopperUid", String.valueOf(studio.get("shopperuid"))).putExtra("title", (String) studio.get("nickname"));
		return Robolectric.buildActivity(WedInstaitutionShopActivity.class, intent).setup().get();
	}

	/** Taps the link of the screen's page whose text is label, as the web view hands it over; the screen it starts. */
	private static Activity tap(Activity screen, String label) throws Exception {
		WebView web = (WebView) screen.findViewById(R.id.activity_webview_web);
		// The page's HTML is fetched from the loaded URL, the link with that label is found in it,
		// and its URL is handed to shouldOverrideUrlLoading as a tap would.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page(shadowOf(web).getLastLoadedUrl()), label));
		// peek leaves the intent in place while waiting, so getNextStartedActivity still returns
		// it.
		assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The screen to build is whichever activity class the intent names.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Pre-order search: the view itself counts, the first match wins, and null means none in
		// the tree.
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
		// Matches exact text only.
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
			// The IM login is asked again on every polling round until its callback reports
			// success.
			new LoginManager().loginIm(RuntimeEnvironment.getApplication(), false, imLoggedIn);
			return im[0];
		}));
		Map<String, Object> studio = MerchantRoutes.addShopper(true, 9, "花语婚礼", "花语工作室", "13900000191");
		Activity chat = tap(openShop(studio), "在线咨询");

		View screen = chat.getWindow().getDecorView();
		find(screen, EditText.class).setText("请问五月还有档期吗");
		find(screen, Button.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The conversation is keyed by "shopper" followed by the shop's uid.
		List<YWMessage> messages = WxImManager.getInstance().getImKit().getIMCore().getConversationService()
				.getConversationByUserId("shopper" + studio.get("shopperuid")).getMessages();
		assertEquals("请问五月还有档期吗", messages.get(messages.size() - 1).getContent());
		// The sent text must also be visible on the chat screen.
		assertTrue(shows(screen, "请问五月还有档期吗"));
	}

	@Test
	public void replyToTheShopsAnswerIsStoredAndShownAndUpvoteToggles() throws Exception {
		Map<String, Object> studio = MerchantRoutes.addShopper(true, 9, "爱在婚礼", "爱在工作室", "13900000201");
		String uid = UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).getUserId();
		// The question is posted by the signed-in user; the shop then answers it under its own
		// uid.
		post("/community/add-community-post", "uid", uid, "type", "2", "ask_to", "2", "title", "二十桌的婚礼要提前多久订?", "content", "想在五月办");
		String postId = (String) CommunityRoutes.POSTS.get(0).get("postId");
		post("/community/add-community-reply", "uid", String.valueOf(studio.get("shopperuid")), "post_id", postId, "content", "至少提前半年", "reply_type", "1");
		String replyId = (String) MerchantRoutes.REPLIES.get(MerchantRoutes.REPLIES.size() - 1).get("replyId");

		// Two taps: the shop page's answers link, then the question on the answers page.
		Activity answer = tap(tap(openShop(studio), "社区回答（1）"), "二十桌的婚礼要提前多久订?");
		WebView web = (WebView) answer.findViewById(R.id.activity_webview_web);
		String answerPage = shadowOf(web).getLastLoadedUrl();
		// The page would call GetArticleIdMessage on its Share bridge; the test makes that call
		// with the argument found in the page's HTML.
		Object bridge = shadowOf(web).getJavascriptInterface("Share");
		Method articleId = bridge.getClass().getMethod("GetArticleIdMessage", String.class);
		articleId.setAccessible(true);
		articleId.invoke(bridge, bridged(page(answerPage), "GetArticleIdMessage"));
		TextView upvotes = (TextView) answer.findViewById(R.id.answer_tv_zannum);
		View upvote = answer.findViewById(R.id.answer_im_zan);
		// The upvote view gets a tag once the answer's upvote state has loaded.
		assertTrue(waitFor(() -> upvote.getTag() != null));
		assertEquals("0", upvotes.getText().toString());

		answer.findViewById(R.id.answer_rela_zan).performClick();
		// The first tap adds this user's upvote; the second removes it, and the count text follows
		// 0, 1, 0.
		assertTrue(waitFor(() -> MerchantRoutes.UPVOTES.getOrDefault(replyId, java.util.Collections.emptySet()).size() == 1));
		assertEquals("1", upvotes.getText().toString());
		answer.findViewById(R.id.answer_rela_zan).performClick();
		assertTrue(waitFor(() -> MerchantRoutes.UPVOTES.get(replyId).isEmpty()));
		assertEquals("0", upvotes.getText().toString());

		((EditText) answer.findViewById(R.id.answer_et)).setText("我们也是在这家办的，很满意");
		answer.findViewById(R.id.answer_btn_submit).performClick();
		// A stored reply makes the screen call the page's replyCallback through a javascript: URL.
		assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:replyCallback(")));
		Map<String, Object> reply = MerchantRoutes.REPLIES.get(MerchantRoutes.REPLIES.size() - 1);
		assertEquals("我们也是在这家办的，很满意", reply.get("content"));
		assertEquals("小雅", reply.get("nickname"));
		// The new reply hangs under the shop's answer, so its replyTopId is that answer's id.
		assertEquals(replyId, reply.get("replyTopId"));
		// Fetching the answer page again shows the reply after the user's nickname.
		assertTrue(page(answerPage).contains("小雅：我们也是在这家办的，很满意"));
	}
}
