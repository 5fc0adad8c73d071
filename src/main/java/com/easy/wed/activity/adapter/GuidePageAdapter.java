/*
 * Pages over a fixed list of already built views. instantiateItem adds the view for a position to
 * the container and returns it as the page key, destroyItem removes it, and isViewFromObject
 * matches by identity.
 */
package com.easy.wed.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页的ViewPager适配器，每页是一个已填充的页面视图
 */
public class GuidePageAdapter extends PagerAdapter {

	private List<View> mListViews = null;

	public GuidePageAdapter(List<View> list) {
		mListViews = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, not an exception.
		return mListViews == null ? 0 : mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// The same View instance is added on every call. It is added at index 0 of the container.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the view itself as the key.
		return view == object;
	}

}
