/*
 * Checks the message centre screen against the chat layer. signInToChat signs the app user in,
 * sets up the IM layer with the Robolectric application and logs the chat user in; each test then
 * sends texts or rebuilds the screen. The @After hook logs out of chat, idles the main looper so
 * the posted logout work runs, and only then ends the app session. IGNORED serves every
 * callback-taking call, because results are checked through the screen rather than through the
 * callbacks.
 */
package com.easy.wed.activity;

import static com.easy.wed.activity.appraise.AppraiseJobsTest.signIn;
import static com.easy.wed.activity.appraise.AppraiseJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.wxlib.util.SysUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConstants;
import unnamed.ImCoreWrapper;
import unnamed.ImInitializer;
import unnamed.UserSessionManager;
import unnamed.WxImManager;

/** A chat message from another account shows in the message centre's conversation list with its unread count. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageCenterActivityTest {

	private static final IWxCallback IGNORED = new IWxCallback() {
		public void onSuccess(Object... result) {
		}

		public void onProgress(int progress) {
		}

		public void onError(int code, String info) {
		}
	};

	@After
	public void signOut() {
		WxImManager.getInstance().logout(IGNORED);
		ShadowLooper.idleMainLooper();
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
	}

	private static void signInToChat() throws Exception {
		// The app user is signed in first through the shared helper; only afterwards are the
		// application and the IM layer set up.
		signIn("1704");
		Application application = RuntimeEnvironment.getApplication();
		// The library's application reference is set before ImInitializer.init, so init and the
		// later login use the Robolectric application.
		SysUtil.setApplication(application);
		ImInitializer.init(application);
		WxImManager.getInstance().loginUser("i21u8", AppConstants.APP_KEY, "secret", IGNORED);
		// Idling runs the login callbacks posted to the main looper before the test goes on.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void receivedMessageListedWithUnreadCount() throws Exception {
		signInToChat();
		// Both texts go into one conversation, so the single row below shows the first id, an
		// unread count of 2 and the later text.
		ImCoreWrapper.conversation("m1704", AppConstants.APP_KEY, "i21u8", AppConstants.APP_KEY, YWConversationType.P2P).sendText("您好");
		ImCoreWrapper.conversation("m1704", AppConstants.APP_KEY, "i21u8", AppConstants.APP_KEY, YWConversationType.P2P).sendText("方案已发送");

		// The screen is built only after both sends, so its first load already finds the
		// conversation.
		MyMessageCenterActivity screen = Robolectric.buildActivity(MyMessageCenterActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Fragments are reached by tag through three levels: the activity's messageFragment, its
		// child messageList, and that list's first child.
		Fragment messages = screen.getSupportFragmentManager().findFragmentByTag("messageFragment");
		Fragment list = messages.getChildFragmentManager().findFragmentByTag("messageList");
		// The innermost list fragment appears later, so waitFor polls until the child manager
		// holds one instead of reading it at once.
		waitFor(() -> !list.getChildFragmentManager().getFragments().isEmpty());
		ListFragment conversations = (ListFragment) list.getChildFragmentManager().getFragments().get(0);
		// Item 0 is the only conversation; its text joins the id, the count of two unread texts
		// and the newest text.
		assertEquals("m1704 (2)\n方案已发送", conversations.getListAdapter().getItem(0));
	}

	@Test
	public void messageCentreIsShownAgainAfterARotation() throws Exception {
		signInToChat();
		ActivityController<MyMessageCenterActivity> screen = Robolectric.buildActivity(MyMessageCenterActivity.class).setup();
		// recreate destroys and rebuilds the activity as a configuration change does; the
		// assertion then checks that the fragment found again under its tag is visible.
		screen.recreate();
		ShadowLooper.idleMainLooper();
		Fragment messages = screen.get().getSupportFragmentManager().findFragmentByTag("messageFragment");
		assertTrue(messages.getView().isShown());
	}
}
