/*
 * Registers and logs in a member through the server's HTTP routes, then opens a work's web page
 * and feeds the page's bridge messages into the activity's JavaScript interface. It checks that
 * the like count toggles, that the favourite is stored and shown again, and that sharing passes
 * the work's title. post sends form-encoded requests, open rebuilds the page state each time, and
 * background reads which resource a button's drawable came from.
 */
package com.easy.wed.activity.business;

import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static com.easy.wed.activity.community.CommunityWebJobsTest.bridged;
import static com.easy.wed.activity.wedcase.WeddingCaseListActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.itf.LoginCallback;
import com.umeng.socialize.ShareAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import server.MemberRoutes;
import server.ReplacementServer;
import server.WorksRoutes;
import unnamed.LoginManager;
import unnamed.UserSessionManager;

/** Liking a work raises its count; the like and a favourite show on reopening, where a second like takes it back; sharing sends its title. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioWebActivityTest extends WithReplacementServer {

	private static void post(String path, String... pairs) throws Exception {
		StringBuilder body = new StringBuilder();
		// Arguments alternate name and value. Each value is URL-encoded and joined with &, e.g.
		// phone, 13700000021, type, register gives phone=13700000021&type=register.
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://app.example" + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// Fetching and closing the input stream sends the request and waits for the reply; the
		// response body is not read.
		connection.getInputStream().close();
	}

	/** Opens work 2 as the home feed does; the page hands its id and share data to the app through the "Share" bridge. */
	private static PortfolioWebActivity open() throws Exception {
		// The url is relative, in the form the home feed passes it.
		Intent intent = new Intent().putExtra("url", "opus/opus-detail-page?opusId=2").putExtra("title", "作品详情");
		PortfolioWebActivity work = Robolectric.buildActivity(PortfolioWebActivity.class, intent).setup().get();
		// The bridge is the object registered as the Share JavaScript interface on the WebView.
		PortfolioWebActivity.JsBridge bridge = (PortfolioWebActivity.JsBridge) shadowOf(work.mWebView).getJavascriptInterface("Share");
		String page = page(shadowOf(work.mWebView).getLastLoadedUrl());
		// No page script runs. Instead, bridged pulls each call's argument out of the loaded page,
		// and the test invokes the Java methods itself, id first and then share data.
		bridge.GetArticleIdMessage(bridged(page, "GetArticleIdMessage"));
		bridge.GetShareAppMessage(bridged(page, "GetShareAppMessage"));
		final TextView count = (TextView) work.findViewById(R.id.navigation_bottom_connection_layout_num);
		// The like count is filled asynchronously, so open returns only once it has text.
		until(() -> count.getText().length() > 0);
		return work;
	}

	private static int background(PortfolioWebActivity work, int id) {
		// Robolectric records the resource id a drawable was created from, which tells which
		// button image is showing.
		return shadowOf(work.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void likeTogglesAndFavouriteShowsOnReopening() throws Exception {
		// The account is created in the app's three steps: code sent, code checked with the code
		// the server recorded, then register.
		post("/member/sendCode", "phone", "13700000021", "type", "register");
		post("/member/checkCode", "phone", "13700000021", "code", MemberRoutes.sentCode("13700000021"));
		post("/member/register", "phone", "13700000021", "nickname", "小周", "password", "pass21");
		final boolean[] loggedIn = new boolean[1];
		// Login reports through the callback, so a one-element array carries the result out of the
		// anonymous class for until to watch.
		new LoginManager().login(RuntimeEnvironment.getApplication(), "13700000021", "pass21", new LoginCallback() {
			public void onSuccess() {
				loggedIn[0] = true;
			}

			public void onError(String msg) {
			}

			public void logining() {
			}
		});
		until(() -> loggedIn[0]);

		PortfolioWebActivity work = open();
		TextView count = (TextView) work.findViewById(R.id.navigation_bottom_connection_layout_num);
		View like = work.findViewById(R.id.navigation_bottom_connection_layout_lin_zan);
		assertEquals("0", count.getText().toString());
		like.performClick();
		// The count rises to 1 at once, before the server records the upvote, which is awaited
		// separately.
		assertEquals("1", count.getText().toString());
		until(() -> WorksRoutes.UPVOTES.size() == 1);

		work.findViewById(R.id.navigation_layout_collect_btn_collect).performClick();
		final String uid = UserSessionManager.getInstance(work).getUserId();
		// Favourites are keyed as the uid followed by /opus/2.
		until(() -> WorksRoutes.FAVORITES.contains(uid + "/opus/2"));
		final PortfolioWebActivity again = open();
		// On reopening, the collect button shows the red drawable once the favourite has been read
		// back.
		until(() -> background(again, R.id.navigation_layout_collect_btn_collect) == R.drawable.collect_btn_collectred_rou);
		TextView againCount = (TextView) again.findViewById(R.id.navigation_bottom_connection_layout_num);
		assertEquals("1", againCount.getText().toString());
		again.findViewById(R.id.navigation_bottom_connection_layout_lin_zan).performClick();
		// A second like on the reopened work brings the count back to 0 and removes the server's
		// upvote.
		assertEquals("0", againCount.getText().toString());
		until(() -> WorksRoutes.UPVOTES.isEmpty());

		again.findViewById(R.id.navigation_layout_collect_btn_share).performClick();
		// The share popup's wechat item is clicked, and ShareAction.SHARED collects each share
		// made.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.sybelix.library.R.id.wechat).performClick();
		until(() -> !ShareAction.SHARED.isEmpty());
		// The title comes from the share data handed over through GetShareAppMessage.
		assertEquals("海边的白色婚礼", ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).title);
		// Logging out keeps this member's session out of other tests.
		UserSessionManager.getInstance(work).logout();
	}
}
