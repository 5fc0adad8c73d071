/*
 * Shows a short custom toast, centred vertically, with an image, a title and an optional content
 * line. The view comes from an inflated layout, and a new Toast is built on each call and stored
 * in a public static field.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.community.R;

public class CollectToast2 {

	private static CollectToast2 instance;
	public static Toast currentToast;
	private Context context;

	private CollectToast2() {

	}

	public static void showCollectToast(Context context, String title,
			String content, int res) {

		View layout = LayoutInflater.from(context).inflate(
				R.layout.toast_collectlayout, null);
		TextView toast_title = (TextView) layout
				.findViewById(R.id.toast_collect_title);
		TextView toast_contant = (TextView) layout
				.findViewById(R.id.toast_collect_contant);
		ImageView toastimage = (ImageView) layout
				.findViewById(R.id.toast_collect_image);

		toastimage.setBackgroundResource(res);
		toast_title.setText(title);
		toast_contant.setText(content);

		// A null or empty content hides the second text line, so only the image and title are
		// shown.
		if (content == null || content.equals("")) {
			toast_contant.setVisibility(View.GONE);
		}
		// currentToast is overwritten on each call, so it refers to the most recently shown toast.
		currentToast = new Toast(context);
		currentToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		currentToast.setDuration(Toast.LENGTH_SHORT);

		currentToast.setView(layout);
		currentToast.show();

	}
}
