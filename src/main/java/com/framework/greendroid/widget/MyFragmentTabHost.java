package com.framework.greendroid.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Fragment tabs (support-v4 FragmentTabHost) that hand out the current tab's fragment and tell a
 * listener each time it changes.
 */
public class MyFragmentTabHost extends FragmentTabHost {

	private FragmentManager mFragmentManager;
	private OnFragmentChangedListener mChangedListener;

	public MyFragmentTabHost(Context context) {
		super(context);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		mFragmentManager = manager;
	}

	public void setChanagedListener(OnFragmentChangedListener listener) {
		mChangedListener = listener;
	}

	/** The fragment of the current tab, or null before it is added. */
	public Fragment getCurFragment() {
		if (mFragmentManager == null || getCurrentTabTag() == null) {
			return null;
		}
		return mFragmentManager.findFragmentByTag(getCurrentTabTag());
	}

	@Override
	public void onTabChanged(String tabId) {
		super.onTabChanged(tabId);
		notifyChanged();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		notifyChanged();
	}

	private void notifyChanged() {
		if (mFragmentManager != null) {
			mFragmentManager.executePendingTransactions();
		}
		Fragment fragment = getCurFragment();
		if (mChangedListener != null && fragment != null) {
			mChangedListener.onChanaged(fragment);
		}
	}

	public interface OnFragmentChangedListener {
		void onChanaged(Fragment fragment);
	}
}
