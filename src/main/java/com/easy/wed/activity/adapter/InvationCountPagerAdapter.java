/*
 * Serves pages from a list of fragments handed in by the caller. Page order and count are the
 * list's order and size.
 */
package com.easy.wed.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 来宾统计的三个分页: 出席, 待定, 缺席
 */
public class InvationCountPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public InvationCountPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a position only when its manager has no fragment there
		// yet. The list entry is then reused.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
