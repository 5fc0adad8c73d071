/*
 * Tests the new-post screen and also holds helpers that other community tests import: startAs,
 * waitFor, page and pickedPicture. The server is started once for the class and stopped after the
 * session is cleared. The test first sends with no title and expects a refusal toast. It then
 * fills in the title and content, attaches a picture through the picker, sends again and waits for
 * the screen to finish. Finally it checks that the server stored one post with the right topic,
 * user, content and a fetchable image, along with the result code and the topic page showing the
 * title.
 */
package com.easy.wed.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.easy.wed.R;
import com.lib.community.activity.ViewPickerLibActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import server.TopicRoutes;
import server.ReplacementServer;
import unnamed.DisplayOptionsFactory;
import unnamed.StorageUtil;
import unnamed.UserSessionManager;

/** A new post with a picture in a topic; an empty one is refused by the screen. */
@RunWith(RobolectricTestRunner.class)
public class CommunitySendPostsActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ReplacementServer.start();
	}

	@AfterClass
	public static void stopServer() {
		UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
		ReplacementServer.stop();
	}

	/** What the application sets up at start, and a logged-in user 42. */
	static void startAs(String uid) {
		// The image loader is set up only when it is not yet inited, so calling startAs in several
		// tests sets it up once.
		Context app = RuntimeEnvironment.getApplication();
		if (!ImageLoader.getInstance().isInited()) {
			DisplayOptionsFactory.init(app);
		}
		// Created only for what its constructor sets up; the instance itself is not kept.
		new StorageUtil("easywed", "data");
		// Logging out first means a null uid leaves the user logged out, and a given uid is
		// written into a cleared session.
		UserSessionManager.getInstance(app).logout();
		if (uid != null) {
			// The user is stored as JSON under userData in the easywed_config preferences. commit
			// writes synchronously, so a screen built right after sees it.
			app.getSharedPreferences("easywed_config", Context.MODE_PRIVATE).edit()
					.putString("userData", "{\"uid\":\"" + uid + "\",\"nickname\":\"bride\"}").commit();
		}
	}

	/**
	 * Polls at most 300 rounds, each idling the main looper and sleeping 20 ms, so about six
	 * seconds plus idle time. It returns the condition's final value instead of throwing, which is
	 * why callers wrap it in assertTrue.
	 */
	static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	public static String page(String url) throws Exception {
		// The \A delimiter matches only at the start of input, so next() returns the whole body as
		// one token. An empty body makes next() throw NoSuchElementException.
		try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return scanner.next();
		}
	}

	/** A picture picked in the gallery: the picker's grid has it in the image loader's disk cache. */
	static String pickedPicture(Activity screen) throws Exception {
		// A tiny PNG is built in memory so it can be placed in the disk cache below.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		String uri = "file:///sdcard/DCIM/dress.png";
		// The bytes go into the image loader's disk cache under the gallery file URI, so loading
		// that URI finds a picture even though no such file exists.
		ImageLoader.getInstance().getDiskCache().save(uri, new ByteArrayInputStream(png.toByteArray()), null);
		GridView grid = (GridView) screen.findViewById(R.id.activity_community_posts_gridView);
		// Grid item 0 starts the picker for a result, and the check below confirms it is
		// ViewPickerLibActivity.
		grid.performItemClick(null, 0, 0);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ViewPickerLibActivity.class.getName(), pick.getComponent().getClassName());
		// The picker's answer comes back as an all_path string array holding the single URI.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{uri}));
		return uri;
	}

	@Test
	public void postWithAPictureIsStoredUnderItsTopicAndAnEmptyOneIsRefused() throws Exception {
		startAs("42");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunitySendPostsActivity.class).putExtra("topicId", 2);
		CommunitySendPostsActivity screen = Robolectric.buildActivity(CommunitySendPostsActivity.class, intent).setup().get();
		// Taken before sending, so the new post is expected at index before.
		int before = TopicRoutes.POSTS.size();

		screen.findViewById(R.id.navigation_txt_right_btn).performClick();
		// The refusal toast is shown through the main looper, so the looper is idled before the
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.activity_community_send_posts_title)).setText("婚纱怎么选");
		((EditText) screen.findViewById(R.id.activity_community_send_posts_content)).setText("想请大家推荐几家婚纱店，价格适中的就好");
		pickedPicture(screen);
		screen.findViewById(R.id.navigation_txt_right_btn).performClick();
		// The screen finishes only after a successful send, so finishing signals that the server
		// accepted the post.
		assertTrue(waitFor(screen::isFinishing));

		assertEquals(before + 1, TopicRoutes.POSTS.size());
		Map<String, Object> post = TopicRoutes.POSTS.get(before);
		assertEquals(2, post.get("topicId"));
		assertEquals("42", post.get("uid"));
		assertEquals("想请大家推荐几家婚纱店，价格适中的就好", post.get("content"));
		List<?> images = (List<?>) post.get("images");
		assertEquals(1, images.size());
		// read() returning 0 or more means the stored image URL serves at least one byte.
		assertTrue(new URL((String) images.get(0)).openStream().read() >= 0);
		// The screen sets result code 2001 before it finishes.
		assertEquals(2001, shadowOf(screen).getResultCode());
		assertTrue(page(TopicRoutes.PAGE_HOST + "/topic/detail?topicId=2&posttype=all").contains("婚纱怎么选"));
	}
}
