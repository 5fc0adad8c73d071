/*
 * A ScrollView whose touch drags can overshoot either end by up to 60dp and spring back, while
 * flings get no overshoot. With the header disabled, any move above the top is cut so the top edge
 * holds.
 */
package com.framework.greendroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled past its ends and springs back. With the header disabled it
 * does not pull down past the top.
 */
public class BounceScroller extends ScrollView {

	private static final int BOUNCE_DP = 60;

	private boolean headerEnabled = true;

	public BounceScroller(Context context) {
		this(context, null);
	}

	public BounceScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	public void enableHeader(boolean enable) {
		headerEnabled = enable;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		// The delta is cut to end exactly at 0: scrollY 20 with deltaY -50 becomes -20, and
		// scrollY 0 with deltaY -30 becomes 0.
		if (!headerEnabled && scrollY + deltaY < 0) {
			deltaY = -scrollY;
		}
		int bounce = (int) (BOUNCE_DP * getResources().getDisplayMetrics().density);
		// 60dp is 120px at density 2; only touch drags get this overscroll range, and non-touch
		// scrolls get none.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, isTouchEvent ? bounce : 0, isTouchEvent);
	}
}
