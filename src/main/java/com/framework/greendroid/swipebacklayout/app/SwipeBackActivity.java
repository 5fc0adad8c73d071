/*
 * Watches every touch before the activity's views see it, to drag the content view right when a
 * swipe starts near the left edge. A drag starts when a finger that went down within the edge zone
 * moves right by more than the touch slop. From then on, moves shift the content instead of
 * reaching the views. On release the activity finishes when the drag is long enough, and otherwise
 * the content snaps back.
 */
package com.framework.greendroid.swipebacklayout.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A FragmentActivity that a swipe from its left edge drags aside and, once dragged past a third of
 * its width, finishes.
 */
public class SwipeBackActivity extends FragmentActivity {

	/** 从左边缘开始的触摸宽度(dp) */
	private static final int EDGE_SIZE = 20;
	/** 拖过内容宽度的这一比例就关闭 */
	private static final float SCROLL_THRESHOLD = 0.3f;

	private float downX;
	private boolean fromEdge;
	private boolean dragging;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = findViewById(android.R.id.content);
		// Measured from the last ACTION_DOWN; for the DOWN event itself it is stale and unused.
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			fromEdge = downX < EDGE_SIZE * getResources().getDisplayMetrics().density;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (fromEdge && !dragging && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
				dragging = true;
				// 拖动开始，子视图收到取消
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (dragging) {
				content.setTranslationX(Math.max(0, dx));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			fromEdge = false;
			if (dragging) {
				dragging = false;
				// A cancel never finishes the activity; with a content width of 1080px, an UP more
				// than 324px to the right does.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > content.getWidth() * SCROLL_THRESHOLD) {
					finish();
				} else {
					content.setTranslationX(0);
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
