/*
 * Base of a banner slide. Subclasses build the view in getView and call bindEventAndShow to attach
 * the click listener, set the scale type and load mUrl with universal-image-loader. The setters
 * return this so that calls can be chained. Each set* method only forwards to the matching with*
 * method. The bundle is extra data for click handlers; it stays null until setBundle is called.
 */
package com.framework.greendroid.banner.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One slide of a {@link com.framework.greendroid.banner.SliderLayout}: an image url loaded through
 * universal-image-loader, a scale type, a click listener and a bundle of extra data that the
 * listener reads back.
 */
public abstract class BaseSliderView {

	public enum ScaleType {
		CenterCrop, CenterInside, Fit, FitCenterCrop
	}

	public interface OnSliderClickListener {
		public void onSliderClick(BaseSliderView slider);
	}

	protected Context mContext;
	private Bundle mBundle;
	private String mUrl;
	/**
	 * Fit is the default, which bindEventAndShow turns into FIT_XY.
	 */
	private ScaleType mScaleType = ScaleType.Fit;
	private OnSliderClickListener mOnSliderClickListener;
	private DisplayImageOptions mDisplayOptions;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public BaseSliderView withImageUrl(String url) {
		mUrl = url;
		return this;
	}

	public BaseSliderView setImageUrl(String url) {
		// Same as withImageUrl; both names are kept for callers.
		return withImageUrl(url);
	}

	public BaseSliderView withScaleType(ScaleType type) {
		mScaleType = type;
		return this;
	}

	public BaseSliderView setScaleType(ScaleType type) {
		return withScaleType(type);
	}

	public BaseSliderView withClickListener(OnSliderClickListener listener) {
		mOnSliderClickListener = listener;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		return withClickListener(listener);
	}

	public BaseSliderView withDisplayOptions(DisplayImageOptions options) {
		mDisplayOptions = options;
		return this;
	}

	public String getUrl() {
		return mUrl;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	public BaseSliderView setBundle(Bundle bundle) {
		mBundle = bundle;
		return this;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Makes the slider clickable and loads its image into the target.
	 */
	protected void bindEventAndShow(View v, ImageView target) {
		// The listener field is read at click time, so a listener set after binding still gets the
		// clicks.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
		// Fit maps to FIT_XY and CenterInside to CENTER_INSIDE; CenterCrop and FitCenterCrop both
		// fall to CENTER_CROP.
		switch (mScaleType) {
		case Fit:
			target.setScaleType(ImageView.ScaleType.FIT_XY);
			break;
		case CenterInside:
			target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			break;
		default:
			target.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;
		}
		// With no url nothing is loaded and the target keeps whatever image it already had.
		if (mUrl != null) {
			// mDisplayOptions may be null; it is passed to ImageLoader as given.
			ImageLoader.getInstance().displayImage(mUrl, target, mDisplayOptions);
		}
	}

	public abstract View getView();
}
