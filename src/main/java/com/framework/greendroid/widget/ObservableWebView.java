/*
 * A WebView that passes each new scroll position, left and top in pixels, to an optional callback
 * after the WebView's own handling.
 */
package com.framework.greendroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll position (absolute x, y) to a callback.
 */
public class ObservableWebView extends WebView {

	private OnScrollChangedCallback mOnScrollChangedCallback;

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Without a callback, scroll changes go only to WebView itself; the old position is not
		// passed on.
		if (mOnScrollChangedCallback != null) {
			mOnScrollChangedCallback.onScroll(l, t);
		}
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		mOnScrollChangedCallback = callback;
	}

	/**
	 * Receives the new horizontal and vertical scroll offsets on every scroll change.
	 */
	public interface OnScrollChangedCallback {
		void onScroll(int l, int t);
	}
}
