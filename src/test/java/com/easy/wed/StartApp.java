/*
 * Drives the app end to end under Robolectric. start() runs the replacement server, launches the
 * launcher activity, and then loops follow() and print() until no screen starts another. follow()
 * polls the current activity's shadow for a started intent while idling the main looper.
 * start(Intent) builds that intent's activity and keeps its controller in CONTROLLERS, so end()
 * can later pause, stop and destroy the activity once it is finishing. texts() walks the view tree
 * depth first to collect visible text, and other test classes reuse these public helpers.
 */
package com.easy.wed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import server.ReplacementServer;

/**
 * The start (README): under Robolectric, the app's host here, with the replacement server running,
 * launches the launcher activity that the manifest names, follows every activity that it starts and
 * prints the texts each screen shows. The app is launched twice, as a user opens it a first and a
 * second time.
 *
 *   mvn -q -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** The controllers of the screens that start created, to take a finished one through the rest of its lifecycle. */
	private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<Activity, ActivityController<? extends Activity>>();

	@Test
	public void start() throws Exception {
		// The server must be up before the launch, because a screen may send requests as soon as
		// it is created; the finally block stops it even when a screen throws.
		ReplacementServer.start();
		try {
			for (int run = 1; run <= 2; run++) {
				System.out.println("######## start " + run);
				Activity screen = launch();
				while (screen != null) {
					// follow runs before print so the screen has had time to load its data; with
					// 10000 the loop gives up after 200 rounds of 50 ms if nothing new starts.
					Activity next = follow(screen, 10000);
					print(screen);
					// A null next ends this run. The second launch happens in the same test, so it
					// shares the application state that the first run left behind.
					screen = next;
				}
			}
		} finally {
			ReplacementServer.stop();
		}
	}

	/** Creates the activity that the manifest's launcher intent names. */
	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	public static Activity start(Intent intent) throws Exception {
		// The intent must name an explicit component, because its class name is loaded
		// reflectively and must be an Activity subclass or asSubclass throws.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, so it is on screen
		// when returned.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		CONTROLLERS.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * Runs the main looper and waits for the network up to millis, until the screen starts another activity: that one, created.
	 * A screen that has finished is first paused, stopped and destroyed, as the host does, so that its window is gone.
	 */
	public static Activity follow(Activity screen, long millis) throws Exception {
		// waited grows by 50 per round whatever the real time; each idle advances the looper clock
		// 50 ms and sleeps 25 ms, so a budget of 1000 gives at most 20 rounds.
		for (long waited = 0; waited < millis; waited += 50) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				// Only a screen that called finish is torn down; one that stays behind the next
				// screen keeps its controller.
				end(screen);
				return start(next);
			}
			idle(50);
		}
		// On timeout the screen is still ended if finishing, and null tells the caller that no
		// further screen came.
		end(screen);
		return null;
	}

	private static void end(Activity screen) {
		ActivityController<? extends Activity> controller = CONTROLLERS.get(screen);
		// A screen not built by start has no controller and is left alone, as is one that is not
		// finishing.
		if (controller != null && screen.isFinishing()) {
			// The entry is removed before teardown, so a second end on the same screen does
			// nothing.
			CONTROLLERS.remove(screen);
			controller.pause().stop().destroy();
		}
	}

	public static void idle(long millis) throws InterruptedException {
		// The looper clock moves forward by millis and runs due messages; the real sleep of half
		// that length gives network threads time to answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Thread.sleep(millis / 2);
	}

	public static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		for (String text : texts(screen.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
		// Only the latest dialog is checked, and only while it still shows, so a dismissed earlier
		// dialog is not printed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   [" + dialog.getClass().getSimpleName() + "] " + texts(dialog.getWindow().getDecorView()));
		}
	}

	/** The texts of the visible text views under view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A view that is invisible or gone hides its whole subtree, so the recursion stops here
		// with an empty list.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			// Children are visited in index order, giving pre-order: a layout holding a title and
			// a list yields the title's text before the rows' texts.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
