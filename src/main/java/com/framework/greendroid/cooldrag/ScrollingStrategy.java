package com.framework.greendroid.cooldrag;

import android.widget.AdapterView;

/**
 * Scrolls whatever holds a {@link CoolDragAndDropGridView} while an item is dragged near its edge.
 */
public interface ScrollingStrategy {

	/** x and y are the touch point within itemsView; returns whether it scrolled. */
	boolean performDragScrolling(int x, int y, AdapterView<?> itemsView);
}
