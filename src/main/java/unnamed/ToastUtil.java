/*
 * Wraps Android's Toast so that every helper here shows msg for the short duration; the error,
 * info, message and hint variants all pass through showToast and look the same to the user.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short toasts for errors, information and hints. */
public class ToastUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showError(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showInfo(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showMessage(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showHint(Context context, String msg) {
		showToast(context, msg);
	}
}
