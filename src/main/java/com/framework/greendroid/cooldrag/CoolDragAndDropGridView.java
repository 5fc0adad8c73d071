/*
 * Grid that reorders items by dragging. A long press on a child records its index as
 * mDragPosition, makes it half transparent and stops the parent from intercepting. While a drag is
 * on, onInterceptTouchEvent takes the touch stream from the children. Each move hit-tests the
 * children and, with an ArrayAdapter, moves the held item to the slot under the finger. The
 * optional ScrollingStrategy is given every move. UP or CANCEL ends the drag.
 */
package com.framework.greendroid.cooldrag;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * A {@link SpanVariableGridView} whose items are reordered by a long press and a drag: the held
 * item moves to the place of the item under the finger. With an {@link ArrayAdapter} the move is
 * made in the adapter's list.
 */
public class CoolDragAndDropGridView extends SpanVariableGridView {

	private ScrollingStrategy mScrollingStrategy;
	/**
	 * Child index of the held item; -1 means no drag is in progress.
	 */
	private int mDragPosition = -1;
	/**
	 * Reused for every hit test so moves do not allocate.
	 */
	private final Rect mHit = new Rect();

	public CoolDragAndDropGridView(Context context) {
		super(context);
	}

	public CoolDragAndDropGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollingStrategy(ScrollingStrategy scrollingStrategy) {
		mScrollingStrategy = scrollingStrategy;
	}

	@Override
	protected void onChildCreated(View child, int position) {
		super.onChildCreated(child, position);
		// Children built during a drag keep the translucent look if they sit at the drag position.
		child.setAlpha(position == mDragPosition ? 0.5f : 1f);
		child.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mDragPosition = indexOfChild(v);
				v.setAlpha(0.5f);
				if (getParent() != null) {
					// Stops a scrolling parent from taking the gesture while the item is held.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While dragging, all touches go to onTouchEvent here and not to the children.
		return mDragPosition >= 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition < 0) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX(), y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int target = itemAt(x, y);
			// Skipped when the finger is over no child or over the held item, and when the adapter
			// is not an ArrayAdapter.
			if (target >= 0 && target != mDragPosition && getAdapter() instanceof ArrayAdapter) {
				moveItem(mDragPosition, target);
			}
			if (mScrollingStrategy != null) {
				mScrollingStrategy.performDragScrolling(x, y, this);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Guarded because the index may be past the last child by the time the finger lifts.
			if (mDragPosition < getChildCount()) {
				getChildAt(mDragPosition).setAlpha(1f);
			}
			mDragPosition = -1;
			if (getParent() != null) {
				// Gives scrolling back to the parent once the drag ends.
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return true;
	}

	private int itemAt(int x, int y) {
		// The first child whose hit rectangle contains the point wins; -1 if none.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(mHit);
			if (mHit.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	private void moveItem(int from, int to) {
		ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
		Object item = adapter.getItem(from);
		// Updated before the adapter changes, so children rebuilt for the new order show the held
		// item translucent. Example: [a,b,c,d] with b (1) dragged onto d (3): removing b gives
		// [a,c,d], and inserting at 3 gives [a,c,d,b].
		mDragPosition = to;
		// remove works by item and not by index, so with equal items it takes the first match.
		adapter.remove(item);
		adapter.insert(item, to);
	}
}
