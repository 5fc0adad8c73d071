/*
 * Exercises the community's web screens against pages the replacement server serves: the topic
 * index, a topic's post list, a post with its replies, and the user's own posts. Helpers play the
 * page's side. link finds an anchor by its text, and tap hands that URL to the web view client as
 * a tap would, then returns the intent that follows. bridged extracts the string a script passes
 * to a Share bridge method. Posts are created through the server's form endpoint, and each test
 * ends logged out.
 */
package com.easy.wed.activity.community;

import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.startAs;
import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.fragment.BrideCommunityFragment;
import com.easy.wed.activity.fragment.AbstractWebBaseFragment;
import com.google.gson.Gson;
import com.framework.greendroid.widget.MyFragmentTabHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.TopicRoutes;
import server.ReplacementServer;
import unnamed.UserSessionManager;

/** Browse the topics, reply to a post, my posts: the community's web screens on the server's pages. */
@RunWith(RobolectricTestRunner.class)
public class CommunityWebJobsTest extends WithReplacementServer {

	@After
	public void logout() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	/** A post that user uid sends to topic 1; its id. */
	private static int postAs(String uid, String title) throws Exception {
		// Posts a URL-encoded form to topic 1, with the content built from the title plus a fixed
		// suffix. The new post's id is read from the last entry of the server's POSTS list, so it
		// assumes no other post arrives in between.
		HttpURLConnection connection = (HttpURLConnection) new URL(TopicRoutes.PAGE_HOST + "/topic/addPost").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("uid=" + uid + "&topicId=1&postTitle=" + URLEncoder.encode(title, "UTF-8")
					+ "&postContent=" + URLEncoder.encode(title + "，大家怎么看", "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code waits for the request to complete. The input stream is then
		// closed to release the connection.
		assertEquals(200, connection.getResponseCode());
		connection.getInputStream().close();
		return (Integer) TopicRoutes.POSTS.get(TopicRoutes.POSTS.size() - 1).get("postId");
	}

	/** The easywed:// link of the page whose text is label. */
	public static String link(String page, String label) {
		// Matches only an anchor with a double-quoted href whose whole text is the label;
		// Pattern.quote keeps the label literal. A failed match fails the test with the label as
		// its message.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(label) + "</a>").matcher(page);
		assertTrue(label, m.find());
		// Undoes the page's HTML escaping. Because &quot; is replaced first, an escaped
		// "&amp;quot;" ends as the text "&quot;" rather than a quote.
		return m.group(1).replace("&quot;", "\"").replace("&amp;", "&");
	}

	/** What the page's script hands the "Share" bridge's method, as the web view would pass it. */
	public static String bridged(String page, String method) {
		// Captures the double-quoted JavaScript literal passed to Share.method, allowing backslash
		// escapes inside it. Gson then parses the literal as a JSON string, so a captured "\"12\""
		// yields 12.
		Matcher m = Pattern.compile("Share\\." + method + "\\((\"(?:[^\"\\\\]|\\\\.)*\")\\)").matcher(page);
		assertTrue(method, m.find());
		return new Gson().fromJson(m.group(1), String.class);
	}

	private static WebView web(Activity screen, int id) {
		return (WebView) screen.findViewById(id);
	}

	private static Intent tap(WebView web, String page, String label, Activity from) {
		// Passes the link straight to shouldOverrideUrlLoading, which is what the web view does on
		// a tap. The screen answers by starting an activity, read from from's started intents.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, label));
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void topicLinkOpensTheTopicAndPostLinkThePost() throws Exception {
		startAs("42");
		postAs("42", "三月婚礼的准备清单");
		// A bare FragmentActivity hosts the tab. commitNow attaches it synchronously, so its web
		// view has already loaded the index before the check.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BrideCommunityFragment tab = new BrideCommunityFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		String index = "https://app.bridal-service.example/topic/index";
		assertEquals(index, shadowOf(tab.pullWebView).getLastLoadedUrl());

		Intent topic = tap(tab.pullWebView, page(index), "备婚经验", host);
		assertEquals(CommunityTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(1, topic.getIntExtra("topicId", 0));
		CommunityTopicDetailActivity topicScreen = Robolectric.buildActivity(CommunityTopicDetailActivity.class, topic).setup().get();
		// The topic screen's tab host holds the current tab's fragment. Its web view loads the
		// topic's detailUrl with posttype=all appended.
		AbstractWebBaseFragment all = (AbstractWebBaseFragment) ((MyFragmentTabHost) topicScreen.findViewById(R.id.tabhost)).getCurFragment();
		String topicPage = topic.getStringExtra("detailUrl") + "&posttype=all";
		assertEquals(topicPage, shadowOf(all.pullWebView).getLastLoadedUrl());

		// The post created above is found on the topic page by its title, and the post screen's
		// detailUrl serves its content.
		Intent post = tap(all.pullWebView, page(topicPage), "三月婚礼的准备清单", topicScreen);
		assertEquals(CommunityPostsDetailActivity.class.getName(), post.getComponent().getClassName());
		assertTrue(page(post.getStringExtra("detailUrl")).contains("三月婚礼的准备清单，大家怎么看"));
	}

	@Test
	public void replyIsStoredUnderItsPost() throws Exception {
		// User 42 writes the post before the session switches to user 7, so the reply comes from a
		// different user.
		int postId = postAs("42", "婚礼跟拍推荐");
		startAs("7");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityPostsDetailActivity.class)
				.putExtra("postId", postId).putExtra("detailUrl", TopicRoutes.PAGE_HOST + "/topic/post?postId=" + postId);
		CommunityPostsDetailActivity screen = Robolectric.buildActivity(CommunityPostsDetailActivity.class, intent).setup().get();
		// Taken before sending, so the reply is expected at index before.
		int before = TopicRoutes.JUDGES.size();

		((EditText) screen.findViewById(R.id.activity_community_posts_edit)).setText("推荐我们的摄影师");
		screen.findViewById(R.id.activity_community_posts_send).performClick();
		// The reply is sent in the background, so the server's list is polled until it grows by
		// one.
		assertTrue(waitFor(() -> TopicRoutes.JUDGES.size() == before + 1));
		Map<String, Object> reply = TopicRoutes.JUDGES.get(before);
		assertEquals(postId, reply.get("postId"));
		assertEquals("7", reply.get("uid"));
		assertEquals("1", reply.get("type"));
		assertTrue(waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
		// After success, the screen appends the reply to the page through javascript:appendPost
		// with the reply as JSON, its quotes backslash-escaped. Only the prefix up to the judgeId
		// is checked.
		assertTrue(shadowOf(screen.mWebView).getLastLoadedUrl().startsWith("javascript:appendPost('{\\\"judgeId\\\":" + reply.get("judgeId") + ","));
		assertTrue(page(TopicRoutes.PAGE_HOST + "/topic/post?postId=" + postId).contains("推荐我们的摄影师"));
	}

	@Test
	public void closedTopicHidesPostingAndALoggedOutUserIsAskedToLogIn() throws Exception {
		// Logged out for the whole test. The index is fetched once and reused for both taps.
		startAs(null);
		String index = page("https://app.bridal-service.example/topic/index");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		BrideCommunityFragment tab = new BrideCommunityFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		Intent closed = tap(tab.pullWebView, index, "官方公告", host);
		CommunityTopicDetailActivity screen = Robolectric.buildActivity(CommunityTopicDetailActivity.class, closed).setup().get();
		// The closed topic hides its posting button entirely.
		assertEquals(View.GONE, screen.findViewById(R.id.navigation_txt_right_btn).getVisibility());

		// The open topic keeps the button; tapping it while logged out sends the user to login.
		screen = Robolectric.buildActivity(CommunityTopicDetailActivity.class, tap(tab.pullWebView, index, "备婚经验", host)).setup().get();
		screen.findViewById(R.id.navigation_txt_right_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.easy.wed.activity.account.LoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Only the login screen was started, so the queue is now empty.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
	}

	/** The community tab's avatar button, after whatever the main screen started on its own. */
	private static void openCommunityAccount(MainActivity main) {
		// Each call removes one queued intent, so the loop ends once the main screen's own launch
		// intents are drained.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.tab_main_community).performClick();
		main.findViewById(R.id.navigation_home_ImageView).performClick();
	}

	@Test
	public void myPostsOpenForTheLoggedInUserAndAskForLoginOtherwise() throws Exception {
		startAs(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openCommunityAccount(main);
		// Idled so the login intent and the toast from the tap are processed before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.easy.wed.activity.account.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());

		startAs("42");
		postAs("42", "我的婚纱照");
		// A fresh main screen is built after signing in, so it reads the new session.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openCommunityAccount(main);
		Intent mine = shadowOf(main).getNextStartedActivity();
		assertEquals(CommunityAccountActivity.class.getName(), mine.getComponent().getClassName());
		CommunityAccountActivity screen = Robolectric.buildActivity(CommunityAccountActivity.class, mine).setup().get();
		String url = shadowOf(web(screen, R.id.activity_webview_web)).getLastLoadedUrl();
		// The address carries uid 42, and the page lists the post made above for that user.
		assertEquals(TopicRoutes.PAGE_HOST + "/topic/personalpost?uid=42", url);
		assertTrue(page(url).contains("我的婚纱照"));
	}
}
