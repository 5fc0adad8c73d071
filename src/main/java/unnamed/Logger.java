/*
 * Static wrappers over android.util.Log, one per level, plus a short Toast helper.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** The app's log: every level goes to android.util.Log under the caller's tag. */
public class Logger {

	public static void log(String tag, String msg) {
		// String.valueOf logs a null message as the text "null" instead of passing null on.
		Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * d is the same as debug.
	 */
	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	/** Shows the message to the user. */
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
