/*
 * A GridView that measures itself at its full content height and swallows drag moves, so all its
 * rows show inside a scrolling parent and it never scrolls itself.
 */
package com.easy.wed.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class TagsGridView extends GridView {
    public TagsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagsGridView(Context context) {
        super(context);
    }

    public TagsGridView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    // 展开全部高度，便于嵌套在滚动视图中
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge bound makes GridView measure every row; the value is shifted
        // right by two because the top two bits of a measure spec hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    // 拦截滑动事件，禁止自身滚动
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Moves are consumed here, so the grid cannot scroll; down and up events still reach the
        // default handling, so taps on items still work.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
