/*
 * Checks that the swipe-back activity finishes only on a rightward drag that starts near the left
 * edge and covers enough of the width. Each case builds a fresh activity, lays it out, and feeds
 * it a synthetic down, two moves and an up.
 */
package com.framework.greendroid.swipebacklayout.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {

    /** Swipes right from fromX over the given share of the width; tells whether the activity finishes. */
    private boolean swipe(float fromX, float share) {
        SwipeBackActivity activity = Robolectric.buildActivity(SwipeBackActivity.class).setup().get();
        // Idling runs the pending layout pass; without it the content view's width is still zero,
        // and every swipe would travel nowhere.
        shadowOf(Looper.getMainLooper()).idle();
        int width = activity.findViewById(android.R.id.content).getWidth();
        assertTrue(width > 0);
        long t = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < actions.length; i++) {
            // The x goes from fromX to half the distance, then to the full distance, and the up
            // repeats the last point. With share 0.5 and a width of 480, the points are fromX,
            // fromX+120, fromX+240 and fromX+240.
            float x = fromX + width * share * Math.min(i, 2) / 2;
            // Event times are 10 ms apart from one shared down time, so the four events read as
            // one gesture; y stays at 200 throughout.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, 200, 0));
        }
        return activity.isFinishing();
    }

    @Test
    public void finishesOnALongSwipeFromTheLeftEdgeOnly() {
        // The three cases differ in one thing each: half the width from x 2, then 15 percent from
        // x 2, then half the width from x 100.
        assertTrue(swipe(2, 0.5f));
        assertFalse("short edge swipe", swipe(2, 0.15f));
        assertFalse("swipe away from the edge", swipe(100, 0.5f));
    }
}
