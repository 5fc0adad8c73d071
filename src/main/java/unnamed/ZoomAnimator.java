/*
 * View animation helpers. The static methods share lastToastTime and toastShowing for a
 * press-twice confirmation: a hint toast first, then a closing animation. They also provide fade
 * and bottom-slide transitions. An instance runs the thumbnail zoom: the full image grows from the
 * thumbnail's bounds to the container's and shrinks back on click. The animator field holds the
 * running set so it can be cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.framework.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 动画控制
 *
 */
public class ZoomAnimator {
	private static final String tag = LogTagUtil.getTag(ZoomAnimator.class);
	
	/**
	 * Time of the last hint toast. The two-second window is measured from it, not from later
	 * calls.
	 */
	private static long lastToastTime = 0;
	private static boolean toastShowing = false;

	/**
	 * show a hint toast; a second call within two seconds plays the animation
	 * 
	 * @return true once the animation has been started
	 */
	public static boolean showToastThenAnimate(Context context, View animView, String hint, Animation.AnimationListener listener) {
		// A toast at t=0 returns false. A call at t=1500 starts tv_off and returns true, and one
		// at t=1800 returns true without restarting it. A call at t=2500 shows the toast again and
		// returns false.
		if (System.currentTimeMillis() - lastToastTime > 2000L) {
			ToastUtil.showHint(context, hint);
			lastToastTime = System.currentTimeMillis();
			// reset toastShowing
			toastShowing = false;
		} else {
			if (!toastShowing) {
				Animation tvOff = AnimationUtils.loadAnimation(context, com.framework.R.anim.tv_off);
				// The caller's listener acts when the animation ends; ExitHelper uses it to finish
				// the Activity.
				tvOff.setAnimationListener(listener);
				animView.startAnimation(tvOff);
				toastShowing = true;
			}
		}
		return toastShowing;
	}

	/**
	 * simple window transition fade animation
	 * 
	 * @param context
	 *            the Activity to apply the transition to
	 */
	public static void fadeTransition(Context context) {
		((Activity) context).overridePendingTransition(com.framework.R.anim.fade, com.framework.R.anim.hold);
	}

	/**
	 * slide in animation at bottom
	 * 
	 * @param context
	 *            Context
	 * @param addView
	 *            View
	 */
	public static final void slideUpIn(Context context, View addView) {
		addView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_bottom_in));
		addView.setVisibility(View.VISIBLE);
	}

	/**
	 * slide out to bottom
	 * 
	 * @param context
	 *            Context
	 * @param removeView
	 *            View
	 */
	public static final void slideOut(Context context, View removeView) {
		removeView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_bottom_out));
	}

	/**
	 * slide out to bottom and set to GONE
	 * 
	 * @param context
	 *            Context
	 * @param removeView
	 *            View
	 */
	public static final void slideOutAndHide(Context context, View removeView) {
		removeView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_bottom_out));
		removeView.setVisibility(View.GONE);
	}

	
	private Animator animator;
	/**
	 * Taken from the platform's short animation time and used for both the zoom-in and zoom-out
	 * sets.
	 */
	private int duration;
	
	public void zoomFromThumbnail(final View container, final View thumbView,
			final ImageView imageView, String uri,
			DisplayImageOptions options) {
		if (animator != null) {
			animator.cancel();
		}
		duration = container.getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		// Loading is asynchronous. On completion, a PhotoViewAttacher adds pan and zoom, and
		// tapping the photo restores the thumbnail and hides the image without animating.
		ImageLoader.getInstance().displayImage(uri, imageView, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						PhotoViewAttacher attach = new PhotoViewAttacher(
								(ImageView) view);
						attach.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

							@Override
							public void onPhotoTap(View view, float x, float y) {
								thumbView.setAlpha(1f);
								animator = null;
								imageView.setVisibility(View.GONE);
							}
						});

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

		final Rect thumbRect = new Rect();
		final Rect containerRect = new Rect();
		final Point globalOffset = new Point();
		// Both rectangles are shifted by the container's global offset, so the animation works in
		// the container's own coordinates.
		thumbView.getGlobalVisibleRect(thumbRect);
		container.getGlobalVisibleRect(containerRect, globalOffset);
		thumbRect.offset(-globalOffset.x, -globalOffset.y);
		containerRect.offset(-globalOffset.x, -globalOffset.y);
		// widen the thumbnail bounds to the container's aspect ratio
		float startScale;
		// Example: a 1000×2000 container and a 100×100 thumbnail. The container is narrower, so
		// startScale = 100/1000 = 0.1 and diff = (2000×0.1 − 100)/2 = 50, giving a 100×200 start
		// rectangle. Rect fields are ints, so a fractional diff is truncated.
		if ((containerRect.width() / (float) containerRect.height()) > (thumbRect
				.width() / (float) thumbRect.height())) {
			startScale = thumbRect.height() / (float) containerRect.height();
			float diff = (containerRect.width() * startScale - thumbRect.width()) / 2;
			thumbRect.left -= diff;
			thumbRect.right += diff;
		} else {
			startScale = thumbRect.width() / (float) containerRect.width();
			float diff = (containerRect.height() * startScale - thumbRect.height()) / 2;
			thumbRect.top -= diff;
			thumbRect.bottom += diff;
		}
		thumbView.setAlpha(0f);
		imageView.setVisibility(View.VISIBLE);
		// A top-left pivot keeps the scaled view's corner at X and Y. Animating X and Y from the
		// thumbnail corner while scaling from startScale to 1 grows the image onto the container.
		imageView.setPivotX(0f);
		imageView.setPivotY(0f);
		AnimatorSet set = new AnimatorSet();
		set.play(
				ObjectAnimator.ofFloat(imageView, View.X, thumbRect.left,
						containerRect.left))
				.with(ObjectAnimator.ofFloat(imageView, View.Y, thumbRect.top,
						containerRect.top))
				.with(ObjectAnimator.ofFloat(imageView, View.SCALE_X, startScale, 1f))
				.with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y, startScale, 1f));
		set.setDuration(duration);
		set.setInterpolator(new DecelerateInterpolator());
		// Clearing animator on end or cancel lets a later click or zoom tell that no set is
		// running.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				animator = null;
			}
		});
		set.start();
		animator = set;
		final float startScaleFinal = startScale;
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (animator != null) {
					animator.cancel();
				}
				AnimatorSet set = new AnimatorSet();
				// Single-value ofFloat starts from the current values, so a click during the zoom
				// shrinks the image back from wherever it is.
				set.play(
						ObjectAnimator.ofFloat(imageView, View.X, thumbRect.left))
						.with(ObjectAnimator.ofFloat(imageView, View.Y,
								thumbRect.top))
						.with(ObjectAnimator.ofFloat(imageView, View.SCALE_X,
								startScaleFinal))
						.with(ObjectAnimator.ofFloat(imageView, View.SCALE_Y,
								startScaleFinal));
				set.setDuration(duration);
				set.setInterpolator(new DecelerateInterpolator());
				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						thumbView.setAlpha(1f);
						imageView.setVisibility(View.GONE);
						animator = null;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						thumbView.setAlpha(1f);
						imageView.setVisibility(View.GONE);
						animator = null;
					}
				});
				set.start();
				animator = set;
			}
		});
	}
	
}
