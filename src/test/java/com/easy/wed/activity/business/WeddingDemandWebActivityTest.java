/*
 * Tests the one-stop demand web form opened from the main screen's "+" popup. form() finds the
 * form's intent, and showPhoto() calls the page's AddPic JavaScript bridge from a separate thread
 * and returns the photo popup. The tests then pick or shoot a picture and check that the web view
 * is given a javascript:imgCut call carrying the picture as a base64 data URL. The second test
 * runs the shooting step through afterProcessDeath and checks that the rebuilt screen still hands
 * a JPEG back.
 */
package com.easy.wed.activity.business;

import static com.easy.wed.activity.community.CommunitySendPostsActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.easy.wed.R;
import com.easy.wed.WithReplacementServer;
import com.easy.wed.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import server.ReplacementServer;

/** The one-stop demand form, opened from the "+" menu; a photo picked through the page's "AddPic" bridge goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class WeddingDemandWebActivityTest extends WithReplacementServer {

	/** Taps "+" and then the one-stop service on the main screen: the intent of the form it opens. */
	private static Intent form() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains every activity the main screen started during setup, so the next read returns
		// only the form the menu opens.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.tab_main_demand).performClick();
		// Clicking the "+" tab shows a popup menu, which is the application's latest popup.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.popup_home_menu_btn_wedingservice).performClick();
		Intent form = shadowOf(main).getNextStartedActivity();
		assertEquals(WeddingDemandWebActivity.class.getName(), form.getComponent().getClassName());
		return form;
	}

	/** The page calls "AddPic.showPhoto()" as a page does, on the WebView's own thread: the popup it shows. */
	private static PopupWindow showPhoto(WebView web) {
		// Fetches the object registered under the name the page's script calls.
		Object bridge = shadowOf(web).getJavascriptInterface("AddPic");
		// Invokes the method from a separate thread rather than the test's main thread, so any UI
		// work it does has to be posted to the main looper.
		Thread pageThread = new Thread(() -> {
			try {
				Method showPhoto = bridge.getClass().getMethod("showPhoto");
				// setAccessible lets the reflective call go through even when the bridge's class
				// is not public.
				showPhoto.setAccessible(true);
				showPhoto.invoke(bridge);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		pageThread.start();
		try {
			// join waits for the bridge call to return before the looper is run.
			pageThread.join();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Runs whatever the bridge posted to the main thread, which is where the popup gets shown.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void photoPickedThroughTheBridgeIsHandedBackToThePage() throws Exception {
		WeddingDemandWebActivity screen = Robolectric.buildActivity(WeddingDemandWebActivity.class, form()).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.activity_webview_web);
		// Compares the loaded URL without its query string.
		assertEquals("http://www.bridal-planner.example/mobile/demands/one-stop", shadowOf(web).getLastLoadedUrl().split("\\?")[0]);
		// page() fetches the loaded URL's document, so its script can be checked for the functions
		// the bridge exchange relies on.
		String page = page(shadowOf(web).getLastLoadedUrl());
		assertTrue(page.contains("function oneStop(") && page.contains("function imgCut(") && page.contains("AddPic.showPhoto()"));

		PopupWindow popup = showPhoto(web);
		assertTrue(popup.isShowing());
		// The pick-picture button starts an ACTION_PICK request, which is checked below.
		popup.getContentView().findViewById(R.id.avatar_main_take_picture_bt).performClick();

		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a real 8 by 8 PNG to the cache directory so the screen has a decodable file
		// behind the returned URI.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns the file URI as the picker's result, then lets the main looper run its handling.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		shadowOf(Looper.getMainLooper()).idle();

		// The PNG comes back to the page as a javascript: URL calling imgCut with a PNG data URL;
		// the loaded URL doubles as the failure message.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:imgCut('data:image/png;base64,"));
	}

	/** A shot taken while the app's process died still goes back to the page. */
	@Test
	public void shotTakenWhileTheProcessDiedIsHandedBackToThePage() throws Exception {
		ActivityController<WeddingDemandWebActivity> shooting = Robolectric.buildActivity(WeddingDemandWebActivity.class, form()).setup();
		// The action run before the process dies opens the popup through the bridge and taps
		// take-photo; screen is the activity after the rebuild.
		WeddingDemandWebActivity screen = afterProcessDeath(shooting, () -> showPhoto((WebView) shooting.get().findViewById(R.id.activity_webview_web))
				.getContentView().findViewById(R.id.avatar_main_take_photo_bt).performClick());
		String loaded = shadowOf((WebView) screen.findViewById(R.id.activity_webview_web)).getLastLoadedUrl();
		// A camera shot comes back as a JPEG data URL with a non-empty base64 body, passed as the
		// single quoted argument of a closed imgCut call.
		assertTrue(loaded, loaded.matches("javascript:imgCut\\('data:image/jpg;base64,[A-Za-z0-9+/=]+'\\)"));
	}
}
