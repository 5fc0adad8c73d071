/*
 * Checks how the chat screen is customised. Its title and title button depend on whether it was
 * opened for a merchant or for the service account. Message bubble backgrounds depend on the
 * message's subtype and whether the message is one's own. Before each test the IM layer is
 * initialised and user u1 logged in. A helper runs an opening call against a plain starter
 * activity and builds ChattingActivity from the intent that call started.
 */
package com.easy.wed.activity.chatting.uicore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.wxlib.util.SysUtil;
import com.easy.wed.R;
import com.easy.wed.activity.chatting.ChattingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConstants;
import unnamed.ImInitializer;
import unnamed.WxImManager;

@RunWith(RobolectricTestRunner.class)
public class ChattingUICustomTest {

	@Before
	public void logIn() {
		Application application = RuntimeEnvironment.getApplication();
		SysUtil.setApplication(application);
		ImInitializer.init(application);
		// All three callbacks are empty, so a failed login does not fail here. The tests depend
		// only on the state left after the looper is idled.
		WxImManager.getInstance().loginUser("u1", AppConstants.APP_KEY, "secret", new IWxCallback() {
			public void onSuccess(Object... result) {
			}

			public void onProgress(int progress) {
			}

			public void onError(int code, String info) {
			}
		});
		// Runs whatever the login posted to the main thread, so the session is in place before a
		// chat is opened.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * JUnit creates a new test instance for each test, so this is built before logIn runs. It only
	 * serves as the context whose started intents open reads.
	 */
	private final Activity starter = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Runs start, which is expected to start an activity from starter, then builds
	 * ChattingActivity from that intent. If nothing was started, the intent passed on is null.
	 */
	private ChattingActivity open(Runnable start) {
		start.run();
		Intent intent = shadowOf(starter).getNextStartedActivity();
		return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
	}

	/** A merchant's chat is titled by the peer's id with the button hidden; the service chat by its short id with the dial button. */
	@Test
	public void titleByConversationType() {
		ChattingActivity merchant = open(new Runnable() {
			public void run() {
				WxImManager.getInstance().openChattingWithSeller(starter, "m1", AppConstants.APP_KEY);
			}
		});
		assertEquals("m1", ((TextView) merchant.findViewById(R.id.title)).getText().toString());
		// INVISIBLE rather than GONE, so the button is hidden but still takes its place in the
		// title layout.
		assertEquals(View.INVISIBLE, merchant.findViewById(R.id.title_button).getVisibility());

		ChattingActivity service = open(new Runnable() {
			public void run() {
				WxImManager.getInstance().openEServiceChat(starter);
			}
		});
		assertEquals(AppConstants.SERVICE_USER_ID, ((TextView) service.findViewById(R.id.title)).getText().toString());
		// The service chat's title button starts a dial intent, read back from the chat screen.
		service.findViewById(R.id.title_button).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(service).getNextStartedActivity().getAction());
	}

	/** Text and subtype 2 share the text bubble, pictures have theirs, 66 has none; own messages take the right one. */
	@Test
	public void bubbleBySubtype() {
		// Built with a null argument, and the calls below pass null as their first argument too.
		// The result therefore depends only on the message and the self flag.
		ChattingUICustom ui = new ChattingUICustom(null);
		// Subtype 0 with the self flag true gives the right-hand text bubble. The next line shows
		// subtype 2 with the flag false getting the left-hand one.
		assertEquals(R.drawable.openim_talk_pop_r_bg, ui.getMsgBackgroundResId(null, new YWMessage("u1", "a", 0), true));
		assertEquals(R.drawable.openim_talk_pop_l_bg, ui.getMsgBackgroundResId(null, new YWMessage("m1", "a", 2), false));
		assertEquals(R.drawable.openim_talk_pic_pop_l_bg, ui.getMsgBackgroundResId(null, new YWMessage("m1", "a", 1), false));
		// -1 means no background; subtype 66 gets it even for one's own message.
		assertEquals(-1, ui.getMsgBackgroundResId(null, new YWMessage("u1", "a", 66), true));
	}
}
