package com.easy.wed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import server.ReplacementServer;

/** A test class whose jobs talk to the app's backend: the replacement server runs while its tests do. */
public abstract class WithReplacementServer {

	@BeforeClass
	public static void startServer() throws Exception {
		ReplacementServer.start();
	}

	@AfterClass
	public static void stopServer() {
		ReplacementServer.stop();
	}

	/**
	 * The screen, once shoot has started the camera with the storage mounted, as the system builds
	 * it again when the app's process died meanwhile: the camera writes its shot where it was told,
	 * the screen is made anew from its saved state, and then it gets the camera's result.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T afterProcessDeath(ActivityController<T> shooting, Runnable shoot) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shoot.run();
		ShadowActivity.IntentForResult camera = shadowOf(shooting.get()).getNextStartedActivityForResult();
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		new File(shot.getPath()).getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(shot.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Bundle state = new Bundle();
		shooting.pause().stop().saveInstanceState(state).destroy();
		ActivityController<T> again = Robolectric.buildActivity((Class<T>) shooting.get().getClass(), shooting.getIntent())
				.create(state).start().restoreInstanceState(state).postCreate(state);
		shadowOf(again.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		return again.resume().visible().get();
	}
}
