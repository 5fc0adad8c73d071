/*
 * ListView that asks to be as tall as all its rows, so that inside a ScrollView every row is laid
 * out and the outer view does the scrolling.
 */
package com.easy.wed.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that shows all its rows inside a ScrollView, as GridViewForScrollView does for grids. */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取最大值，使 ListView 在 ScrollView 中完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
