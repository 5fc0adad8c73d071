/*
 * Scrolls a ScrollView while a dragged grid item is near its top or bottom edge.
 */
package unnamed;

import android.widget.AdapterView;
import android.widget.ScrollView;

import com.framework.greendroid.cooldrag.ScrollingStrategy;

/**
 * Scrolls the ScrollView that holds a drag grid while the dragged item is near its top or
 * bottom edge.
 */
public class ScrollViewStrategy implements ScrollingStrategy {

	private final ScrollView mScrollView;

	public ScrollViewStrategy(ScrollView scrollView) {
		mScrollView = scrollView;
	}

	@Override
	public boolean performDragScrolling(int x, int y, AdapterView<?> itemsView) {
		int[] grid = new int[2], scroll = new int[2];
		itemsView.getLocationOnScreen(grid);
		mScrollView.getLocationOnScreen(scroll);
		// The grid-relative y becomes a y inside the ScrollView by going through screen
		// coordinates of both views.
		int yInScroll = grid[1] + y - scroll[1];
		int edge = mScrollView.getHeight() / 6;
		// The edge zone is a sixth of the height and each step a quarter of that, at least 1
		// pixel: a 600-pixel view gives a 100-pixel zone and 25-pixel steps.
		int step = Math.max(1, edge / 4);
		// The view scrolls up only when it is not already at the top.
		if (yInScroll < edge && mScrollView.getScrollY() > 0) {
			mScrollView.smoothScrollBy(0, -step);
			return true;
		}
		// canScrollVertically(1) stops downward scrolling once the bottom is reached.
		if (yInScroll > mScrollView.getHeight() - edge && mScrollView.canScrollVertically(1)) {
			mScrollView.smoothScrollBy(0, step);
			return true;
		}
		// False means no scroll happened for this drag position.
		return false;
	}
}
