/*
 * Builds a fixed failure message with rCode appended and shows it as a short toast through
 * ToastUtil.
 */
package unnamed;

import android.content.Context;

/** Tells the user that a map search failed, with the search's error code. */
public class ToastHelper {

	public static void showAMapError(Context context, int rCode) {
		ToastUtil.showToast(context, "搜索失败，请检查网络后重试（错误码 " + rCode + "）");
	}
}
