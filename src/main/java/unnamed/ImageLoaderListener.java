/*
 * Records which views have an image load in progress and cancels those loads on request. The start
 * callback adds a view, the complete, failed and cancelled callbacks remove it, and release
 * cancels whatever is left and empties the list.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/** One image-loading listener shared by a screen's pages: keeps the views still loading and cancels them when the screen goes. */
public class ImageLoaderListener extends SimpleImageLoadingListener {

	private static final String TAG = LogTagUtil.getTag(ImageLoaderListener.class);

	/**
	 * Each view appears at most once; null views are never added.
	 */
	private final List<View> loading = new ArrayList<View>();

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (view != null && !loading.contains(view)) {
			loading.add(view);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
		// A finished, failed or cancelled load drops its view, so release only touches loads still
		// running.
		loading.remove(view);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		loading.remove(view);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		loading.remove(view);
	}

	/** Cancels the loads still running for the screen named by tag. */
	public void release(String tag) {
		Logger.debug(TAG, tag + " cancels " + loading.size() + " loads");
		// The loop walks a copy, so changes to the list while cancelling cannot disturb the
		// iteration; only ImageViews can be cancelled, while other views are just forgotten by the
		// clear below.
		for (View view : new ArrayList<View>(loading)) {
			if (view instanceof android.widget.ImageView) {
				ImageLoader.getInstance().cancelDisplayTask((android.widget.ImageView) view);
			}
		}
		loading.clear();
	}

	/**
	 * unregister and cancel are the same as release.
	 */
	public void unregister(String tag) {
		release(tag);
	}

	public void cancel(String tag) {
		release(tag);
	}
}
