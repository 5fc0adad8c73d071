/*
 * Reads manifest meta-data as text, saves the push binding flag in the default preferences, and
 * keeps the push log text in two static strings.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/** Manifest meta-data values, the push binding flag and the push log text. */
public class ManifestMetaReader {

	/** Push events logged so far, one a line. */
	public static String logHistory = "";

	/** Status text shown before the push log. */
	public static String manifestValue = "";

	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// Any meta-data type is returned as text, e.g. an integer 5 becomes "5"; a missing
			// bundle or key gives null.
			return meta == null || meta.get(key) == null ? null : String.valueOf(meta.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void setBound(Context context, boolean bound) {
		// commit writes synchronously, so the flag is on disk when this returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bind_flag", bound).commit();
	}
}
