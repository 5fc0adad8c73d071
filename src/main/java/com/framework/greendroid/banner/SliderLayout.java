/*
 * Banner layout. A ViewPager over a list of BaseSliderViews is overlaid with a LinearLayout of
 * dots at the bottom centre. mCycleTask reposts itself on the main-thread handler to move on one
 * page every mDuration ms. mCycling records whether cycling is wanted, so that detaching pauses it
 * and attaching resumes it. Page selections move mCurrent, redraw the dots and call the optional
 * custom animation.
 */
package com.framework.greendroid.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.framework.R;
import com.framework.greendroid.banner.Animations.BaseAnimationInterface;
import com.framework.greendroid.banner.SliderTypes.BaseSliderView;

import java.util.ArrayList;

/**
 * An auto-cycling banner: a pager of {@link BaseSliderView}s with a row of dots showing the
 * current slide.
 */
public class SliderLayout extends RelativeLayout {

	public enum Transformer {
		Default
	}

	public enum PresetIndicators {
		Center_Bottom
	}

	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;
	private final SliderAdapter mSliderAdapter = new SliderAdapter();
	/**
	 * Bound to the main looper, so the cycle task always changes the pager on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private BaseAnimationInterface mCustomAnimation;
	/**
	 * Milliseconds between automatic page changes.
	 */
	private long mDuration = 4000;
	/**
	 * Whether cycling was requested; it is unchanged by detach, so onAttachedToWindow can restart
	 * the cycle.
	 */
	private boolean mCycling;
	/**
	 * Last selected position, used to find the previous slide when the next selection comes.
	 */
	private int mCurrent;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			int count = mSliderAdapter.getCount();
			if (count > 1) {
				// Wraps around: with 3 slides, position 2 goes to (2+1)%3 = 0. With one slide or
				// none the pager is left alone, but the task still reposts.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
			}
			// Reposts itself, so cycling goes on until removeCallbacks is called.
			mHandler.postDelayed(this, mDuration);
		}
	};

	public SliderLayout(Context context) {
		this(context, null);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderLayout);
		// Auto-cycling is on unless the XML turns it off.
		boolean autoCycle = a.getBoolean(R.styleable.SliderLayout_auto_cycle, true);
		// 0 means visible; any other value makes the dots invisible.
		int indicatorVisibility = a.getInt(R.styleable.SliderLayout_indicator_visibility, 0);
		a.recycle();

		mViewPager = new ViewPager(context);
		mViewPager.setId(R.id.daimajia_slider_viewpager);
		mViewPager.setAdapter(mSliderAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Only a user drag fires the leave callback; pages changed by the cycle task go
				// straight to onPageSelected.
				if (state == ViewPager.SCROLL_STATE_DRAGGING && mCustomAnimation != null) {
					View current = viewAt(mViewPager.getCurrentItem());
					if (current != null) {
						mCustomAnimation.onPrepareCurrentItemLeaveScreen(current);
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// The previous view is read before mCurrent is overwritten.
				View previous = viewAt(mCurrent);
				View next = viewAt(position);
				mCurrent = position;
				if (mCustomAnimation != null) {
					if (previous != null) {
						mCustomAnimation.onCurrentItemDisappear(previous);
					}
					if (next != null) {
						mCustomAnimation.onPrepareNextItemShowInScreen(next);
						mCustomAnimation.onNextItemAppear(next);
					}
				}
				updateIndicator();
			}
		});
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mIndicator = new LinearLayout(context);
		mIndicator.setId(R.id.daimajia_indicator_wrapper);
		mIndicator.setGravity(Gravity.CENTER);
		mIndicator.setVisibility(indicatorVisibility == 0 ? VISIBLE : INVISIBLE);
		int pad = dp(6);
		mIndicator.setPadding(pad, pad, pad, pad);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// This must come after addView, because it casts the indicator's layout params, which are
		// RelativeLayout params only once the indicator has been added here.
		setPresetIndicator(PresetIndicators.Center_Bottom);
		if (autoCycle) {
			startAutoCycle();
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 6 dp at density 2.0 is 12 + 0.5, which becomes 12.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private View viewAt(int position) {
		// Returns null for a position past the end, for example a stale mCurrent after slides are
		// removed.
		return position < mSliderAdapter.getCount() ? mSliderAdapter.mSliders.get(position).getView() : null;
	}

	public <T extends BaseSliderView> void addSlider(T slider) {
		mSliderAdapter.mSliders.add(slider);
		// The adapter reports POSITION_NONE, so this makes the pager rebuild every page, not only
		// the new one.
		mSliderAdapter.notifyDataSetChanged();
		updateIndicator();
	}

	public void removeAllSliders() {
		mSliderAdapter.mSliders.clear();
		mSliderAdapter.notifyDataSetChanged();
		// Reset so that the next selection does not look up a slide that no longer exists.
		mCurrent = 0;
		updateIndicator();
	}

	public PagerAdapter getmSliderAdapter() {
		return mSliderAdapter;
	}

	public int getCurrentPosition() {
		return mViewPager.getCurrentItem();
	}

	public void setPresetTransformer(Transformer transformer) {
		mViewPager.setPageTransformer(false, null);
	}

	public void setPresetIndicator(PresetIndicators presetIndicator) {
		LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
		lp.addRule(CENTER_HORIZONTAL);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		mIndicator.setLayoutParams(lp);
	}

	public void setCustomAnimation(BaseAnimationInterface animation) {
		mCustomAnimation = animation;
	}

	public void setDuration(long duration) {
		mDuration = duration;
		// Restarted only when cycling is on, so the new delay takes effect at once.
		if (mCycling) {
			startAutoCycle();
		}
	}

	/** Pages on every duration while the layout is on screen. */
	public void startAutoCycle() {
		// Pending posts are removed first, so repeated calls never leave two copies of the task
		// running.
		mHandler.removeCallbacks(mCycleTask);
		// While detached nothing is posted; onAttachedToWindow posts it later because mCycling is
		// already true.
		if (isAttachedToWindow()) {
			mHandler.postDelayed(mCycleTask, mDuration);
		}
		mCycling = true;
	}

	public void stopAutoCycle() {
		mHandler.removeCallbacks(mCycleTask);
		mCycling = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the repeating post while off screen but leaves mCycling alone, so attaching again
		// resumes it.
		mHandler.removeCallbacks(mCycleTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mCycling) {
			startAutoCycle();
		}
	}

	/** One dot per slide; the current one is filled white, the others grey. */
	private void updateIndicator() {
		int count = mSliderAdapter.getCount();
		// All dots are rebuilt from scratch, so the count always matches the adapter after adds,
		// removals and selections.
		mIndicator.removeAllViews();
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			// Compares with the pager's current item, not mCurrent.
			shape.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
			dot.setBackgroundDrawable(shape);
			// 7 dp dots with 3 dp on each side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.setMargins(dp(3), 0, dp(3), 0);
			mIndicator.addView(dot, lp);
		}
	}

	private static class SliderAdapter extends PagerAdapter {

		final ArrayList<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();

		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mSliders.get(position).getView();
			// A view can have only one parent, and addView throws otherwise, so a slide view still
			// attached elsewhere is detached first.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			// The view itself is the key object, which isViewFromObject checks by identity.
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
