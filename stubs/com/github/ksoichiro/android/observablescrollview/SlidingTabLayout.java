/*
 * Stand-in for SlidingTabLayout, the tab strip that Android-ObservableScrollView's samples carry
 * beside the library (com.github.ksoichiro:android-observablescrollview 1.6.0 does not ship it).
 * Written from the app's calls: one tab per pager page from getPageTitle, a tap shows its page,
 * and a line in the selected colour marks the current page's tab.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

	private final TabStrip mTabStrip;
	private int mTabViewLayoutId;
	private int mTabViewTextViewId;
	private boolean mDistributeEvenly;
	private int[] mIndicatorColors = { 0xFF33B5E5 };
	private ViewPager mViewPager;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabStrip = new TabStrip(context);
		addView(mTabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setCustomTabView(int layoutResId, int textViewId) {
		mTabViewLayoutId = layoutResId;
		mTabViewTextViewId = textViewId;
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		mDistributeEvenly = distributeEvenly;
	}

	public void setSelectedIndicatorColors(int... colors) {
		mIndicatorColors = colors;
		mTabStrip.invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager == null) {
			return;
		}
		// Only onPageSelected is followed, so the line jumps to a tab once a page is chosen; the
		// sample's SlidingTabLayout also follows onPageScrolled and slides the line between tabs
		// while the pager is dragged.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int position = i;
			View tabView;
			TextView titleView;
			if (mTabViewLayoutId != 0) {
				tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
				titleView = (TextView) tabView.findViewById(mTabViewTextViewId);
			} else {
				titleView = new TextView(getContext());
				titleView.setGravity(Gravity.CENTER);
				tabView = titleView;
			}
			titleView.setText(adapter.getPageTitle(i));
			LinearLayout.LayoutParams params = tabView.getLayoutParams() instanceof LinearLayout.LayoutParams
					? (LinearLayout.LayoutParams) tabView.getLayoutParams()
					: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (mDistributeEvenly) {
				params.width = 0;
				params.weight = 1;
			}
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tabView, params);
		}
		select(viewPager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			mTabStrip.getChildAt(i).setSelected(i == position);
		}
		mTabStrip.invalidate();
		final View tab = mTabStrip.getChildAt(position);
		if (tab != null) {
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	/** The row of tabs; draws the line under the selected one. */
	private class TabStrip extends LinearLayout {

		private final Paint mPaint = new Paint();
		private final int mThickness;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			mThickness = (int) (3 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int position = mViewPager == null ? -1 : mViewPager.getCurrentItem();
			View tab = getChildAt(position);
			if (tab != null) {
				mPaint.setColor(mIndicatorColors[position % mIndicatorColors.length]);
				canvas.drawRect(tab.getLeft(), getHeight() - mThickness, tab.getRight(), getHeight(), mPaint);
			}
		}
	}
}
