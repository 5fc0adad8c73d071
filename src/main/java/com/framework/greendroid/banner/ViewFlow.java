/*
 * AdapterView that holds a single child, the adapter view at mCurrent. setSelection clamps the
 * position, asks the adapter for a fresh view with no view to reuse, replaces the child and tells
 * the switch listener and the indicator. A DataSetObserver re-selects the current position when
 * the data changes. A horizontal swipe longer than a quarter of the width steps one position
 * forward or back.
 */
package com.framework.greendroid.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one adapter view at a time; a horizontal swipe moves to the neighbouring one. Switches
 * are reported to the {@link ViewSwitchListener} and to the {@link FlowIndicator}.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	/**
	 * Always within 0 to count-1 once an adapter with items is set.
	 */
	private int mCurrent;
	/**
	 * x of the last ACTION_DOWN, used on ACTION_UP to measure the swipe.
	 */
	private float mDownX;
	private ViewSwitchListener mViewSwitchListener;
	private FlowIndicator mIndicator;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilds the child at the same position, which is clamped again if the list got
			// shorter.
			setSelection(mCurrent);
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		// The indicator is given this view as well, so it can refer back to it.
		indicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// Unregistered from the old adapter, so its changes no longer rebuild this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// A new adapter always starts at position 0.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public void setSelection(int position) {
		// Cleared even for a null or empty adapter, so no stale view stays on screen.
		removeAllViewsInLayout();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Clamped: with 5 items, -1 becomes 0 and 7 becomes 4. At either end a swipe therefore
		// selects the same position again and the listeners are called once more.
		mCurrent = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		// convertView is null, so the adapter makes a new view on every switch.
		View child = mAdapter.getView(mCurrent, null, this);
		// addViewInLayout avoids the extra layout request of addView; requestLayout follows.
		addViewInLayout(child, 0, generateDefaultLayoutParams(), true);
		requestLayout();
		invalidate();
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(child, mCurrent);
		}
		if (mIndicator != null) {
			mIndicator.onSwitched(child, mCurrent);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured to exactly this view's size, so it fills the whole area.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			// Example: width 1080 gives a 270 px threshold (integer division). A 300 px swipe to
			// the left (dx -300) goes to mCurrent+1.
			if (Math.abs(dx) > getWidth() / 4) {
				setSelection(mCurrent + (dx < 0 ? 1 : -1));
			}
			return true;
		default:
			// Every event is consumed, so a DOWN is never lost and the matching UP always arrives.
			return true;
		}
	}
}
