/*
 * Shows a small white-on-red rounded text label pinned to the top-right corner of another view.
 * The constructor sets up the text style, the pill-shaped background and top-right FrameLayout
 * params. setTargetView first takes the badge out of any earlier parent. If the target already
 * sits in a FrameLayout, it adds the badge there. Otherwise it puts a new FrameLayout in the
 * target's place and puts both the target and the badge inside it.
 */
package com.framework.greendroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count (or dot) badge shown over the top right corner of a target view.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		// The 9dp corner radius is scaled to pixels, e.g. 18px at density 2, so a one-digit label
		// with an 11sp text height comes out round-ended.
		background.setCornerRadius(9 * getResources().getDisplayMetrics().density);
		setBackground(background);
		// RIGHT|TOP gravity only works inside a FrameLayout, and setTargetView always places the
		// badge in one.
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
	}

	/** Shows the badge over target, wrapping target in a FrameLayout the first time. */
	public void setTargetView(View target) {
		// A view can have only one parent, so the badge is detached first; this lets it move
		// between targets, and a null target just hides it.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			parent.addView(this);
			return;
		}
		// The container takes the target's index and layout params, so siblings keep their order
		// and the slot keeps its size rules while the target fills the container.
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, target.getLayoutParams());
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}
}
