/*
 * ViewPager subclass that adds no behaviour; it only declares the XML-inflation constructor.
 */
package com.easy.wed.activity.invcard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 请柬编辑页的分页: 页间可滑动, 也由上一步/下一步切换. */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
