/*
 * Feeds push broadcasts into the app's receiver and checks what each one opens. push sends an
 * intent restricted to the app's package with the JSON in the named extra, then idles the main
 * looper so the receiver has run before any check. Message pushes are read back through the
 * notification's content intent, and click pushes through the activity the application started. A
 * bind broadcast is read back as an entry on the replacement server. Whoever signIn signed in is
 * logged out after each test.
 */
package com.easy.wed.bdpush;

import static com.easy.wed.activity.appraise.AppraiseJobsTest.signIn;
import static com.easy.wed.activity.appraise.AppraiseJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.WebViewCommonActivity;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.business.PortfolioWebActivity;
import com.easy.wed.activity.community.CommunityPostsDetailActivity;
import com.easy.wed.activity.demand.DemandDetailActivity;
import com.easy.wed.activity.invcard.InvationCountActivity;
import com.easy.wed.activity.wedinstitution.WedInstaitutionShopActivity;
import com.easy.wed.activity.weds.WeddingHotelWebActivity;
import com.lib.community.activity.PostsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.MeRoutes;
import server.ReplacementServer;
import unnamed.UserSessionManager;

/** Each pushed message type shows a notification that opens its screen; each clicked push notification opens its screen, a bare one the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

	@After
	public void signOut() {
		// The session manager is reached through getInstance, so logging out keeps one test's user
		// from carrying into the next.
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	public static void push(String action, String extra, String json) {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits delivery to this app's receivers.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(extra, json));
		// Broadcast receivers run on the main looper, so idling it delivers the intent before push
		// returns.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void eachTypeOpensItsScreen() {
		signIn("1705");
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each row pairs a messageType value with the screen its notification must open. Types 14
		// and 44 both lead to PostsDetailActivity.
		Object[][] shown = {{1, CommunityPostsDetailActivity.class}, {2, DemandDetailActivity.class}, {10, WeddingHotelWebActivity.class},
				{11, PortfolioWebActivity.class}, {12, PlannerShopWebActivity.class}, {13, WedInstaitutionShopActivity.class},
				{14, PostsDetailActivity.class}, {15, WebViewCommonActivity.class}, {18, InvationCountActivity.class}, {44, PostsDetailActivity.class}};
		for (Object[] type : shown) {
			push(PushMessageReceiver.ACTION_MESSAGE, "message", "{\"messageType\":" + type[0] + ",\"messageTitle\":\"消息\",\"messageContent\":\"内容\",\"messageUrl\":\"http://app.example/p\",\"pushid\":7}");
			// Every round reads notification id 1, so the check relies on each message being
			// posted under that id and replacing the one before. The pending intent's saved intent
			// names the screen.
			Intent open = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
			assertEquals("type " + type[0], ((Class<?>) type[1]).getName(), open.getComponent().getClassName());
		}

		Object[][] clicked = {{10, WeddingHotelWebActivity.class}, {11, PortfolioWebActivity.class}, {12, PlannerShopWebActivity.class},
				{13, WedInstaitutionShopActivity.class}, {14, PostsDetailActivity.class}, {15, WebViewCommonActivity.class}, {44, PostsDetailActivity.class}};
		for (Object[] type : clicked) {
			// Click pushes carry "title" instead of "messageTitle", and pushid as a string where
			// message pushes send a number.
			push(PushMessageReceiver.ACTION_CLICK, "custom_content", "{\"messageType\":" + type[0] + ",\"title\":\"消息\",\"messageUrl\":\"http://app.example/p\",\"pushid\":\"7\"}");
			assertEquals("type " + type[0], ((Class<?>) type[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		// An empty custom content, with no message type at all, must start MainActivity.
		push(PushMessageReceiver.ACTION_CLICK, "custom_content", "");
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** A bind of the push channel while signed in is bound to the user on the server. */
	@Test
	public void bindBoundToSignedInUser() throws Exception {
		// This class does not extend WithReplacementServer, so the bind test starts the
		// replacement server itself and stops it at the end.
		ReplacementServer.start();
		signIn("1707");
		Application app = RuntimeEnvironment.getApplication();
		// ACTION_RECEIVE with method "method_bind" reports a channel bind, carrying the push user
		// id and the channel id.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
				.putExtra("method", "method_bind").putExtra("user_id", "bd1707").putExtra("channel_id", "ch1707"));
		assertTrue(waitFor(() -> MeRoutes.PUSH.containsKey("1707")));
		// The server keeps them under the signed-in uid, joined as "user/channel", here
		// "bd1707/ch1707".
		assertEquals("bd1707/ch1707", MeRoutes.PUSH.get("1707"));
		ReplacementServer.stop();
	}
}
