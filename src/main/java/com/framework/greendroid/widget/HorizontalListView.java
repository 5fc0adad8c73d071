/*
 * Shows every adapter item in a single row and scrolls it sideways. reset builds one child per
 * adapter position all at once, with no recycling, whenever the adapter is set or reports a
 * change. onMeasure adds up the child widths and dividers, and onLayout places the children left
 * to right and sets mMaxScrollX. scrollTo keeps every drag, fling step and relayout within
 * 0..mMaxScrollX. A GestureDetector turns touches into direct scrolls, Scroller flings that
 * computeScroll steps each frame, and taps that are hit-tested into item clicks.
 */
package com.framework.greendroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.framework.R;

/**
 * A list that lays its items out in one row and scrolls sideways; a tap on an item goes to the
 * OnItemClickListener. Items may be separated by android:divider, dividerWidth wide.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private Drawable mDivider;
	private int mDividerWidth;
	/**
	 * Largest scroll offset, computed in onLayout; it is 0 before the first layout, so any earlier
	 * scroll is clamped to 0.
	 */
	private int mMaxScrollX;
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;

	/**
	 * Both a change and an invalidation rebuild all children from scratch.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		// Without a dividerWidth attribute, the drawable's intrinsic width is used, or 0 if there
		// is no divider; a negative result, such as -1 for a drawable with no intrinsic size,
		// becomes 0 two lines below.
		mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth,
				mDivider != null ? mDivider.getIntrinsicWidth() : 0);
		a.recycle();
		mDividerWidth = Math.max(0, mDividerWidth);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch-down stops a running fling so the finger takes over at once.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is positive when the finger moves left, so adding it makes the content follow
				// the finger; the override clamps the result.
				scrollTo(getScrollX() + (int) dx, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The velocity is negated because a leftward fling (negative vx) must raise
				// scrollX; the fling is bounded to 0..mMaxScrollX.
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxScrollX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children are laid out in unscrolled coordinates, so the tap is shifted by the
				// scroll: a tap at x 40 with scroll 300 hits the child covering 340. The child
				// index serves as the adapter position because reset adds exactly one child per
				// position in order. A tap in a divider gap matches no child.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Rebuilds every item view from the adapter. */
	private void reset() {
		// The in-layout variants add and remove children without a layout request for each one;
		// the single requestLayout at the end covers them all.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// An item without its own params gets wrap-content width and full height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight(), height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
					getPaddingTop() + getPaddingBottom(), params.height);
			// Only a fixed pixel width is exact; WRAP_CONTENT and MATCH_PARENT are measured
			// unbounded, so a MATCH_PARENT item gets its natural width and not the list's.
			int childWidthSpec = params.width >= 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			// Dividers go only between items, so n items add n-1 divider widths.
			width += child.getMeasuredWidth() + (i > 0 ? mDividerWidth : 0);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth() + mDividerWidth;
		}
		// The trailing divider is taken off again: two 100px items, a 10px divider, no padding and
		// a 150px width end with left 220, which gives 220-10-150 = 60.
		mMaxScrollX = Math.max(0, left - mDividerWidth + getPaddingRight() - (r - l));
		// Clamps again after layout, so a list that got shorter does not stay scrolled past its
		// new end.
		scrollTo(getScrollX(), 0);
	}

	@Override
	public void scrollTo(int x, int y) {
		// The vertical offset is always forced to 0.
		super.scrollTo(Math.max(0, Math.min(x, mMaxScrollX)), 0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// Asks for another frame as long as the fling is still moving.
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDivider == null || mDividerWidth == 0) {
			return;
		}
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			// The divider fills the gap to the right of each child except the last, spanning that
			// child's top to bottom.
			mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mDividerWidth, child.getBottom());
			mDivider.draw(canvas);
		}
	}
}
