/*
 * Static helpers that read the display metrics, the Android ID, the device model and the app's
 * version name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/** Screen size and density, device id and model, and the app's version. */
public class ScreenUtil {

	/** {width, height} in pixels. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** {width, height, density}. */
	public static float[] getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixel counts are widened to float so all three values share one array.
		return new float[] { dm.widthPixels, dm.heightPixels, dm.density };
	}

	public static float[] getDisplaySize(Context context) {
		return getDisplayMetrics(context);
	}

	/** {width, height, density} as text. */
	public static String[] getScreenParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// String concatenation gives e.g. "1080", "1920" and "3.0" for a density of 3.
		return new String[] { "" + dm.widthPixels, "" + dm.heightPixels, "" + dm.density };
	}

	/**
	 * getDisplayMetricsInfo returns getScreenParams; getDisplaySize returns getDisplayMetrics.
	 */
	public static String[] getDisplayMetricsInfo(Context context) {
		return getScreenParams(context);
	}

	public static String getDeviceId(Context context) {
		// Settings.Secure.ANDROID_ID is read as the device id.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceModel(Context context) {
		return Build.MODEL;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A package not found gives an empty string rather than null.
			return "";
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}
}
