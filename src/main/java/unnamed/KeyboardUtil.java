/*
 * Shows and hides the soft keyboard through the InputMethodManager system service, doing nothing
 * when that service or the view is null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows or hides the soft keyboard for a view. */
public class KeyboardUtil {

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Hiding works through the view's window token, so any view in the window will do.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * hideKeyboard and hide are the same as hideSoftInput.
	 */
	public static void hideKeyboard(Context context, View view) {
		hideSoftInput(context, view);
	}

	public static void hide(Context context, View view) {
		hideSoftInput(context, view);
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// The view takes focus first, because the input method shows only for the focused
			// view; SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
