/*
 * Swaps fragments in a container as TabHost tabs change. Each addTab records a tag, a class and
 * args in a TabInfo. While the host is attached, doTabChanged detaches the previous tab's fragment
 * and then adds the new tab's fragment, created on first use, or attaches it again, all in one
 * transaction, and updates mLastTab. onAttachedToWindow reconnects fragments the FragmentManager
 * still holds under the tab tags and detaches all except the current one. setup must run before
 * addTab, because addTab and the transactions use the context and manager it stores.
 */
package com.framework.greendroid.widget;

import java.util.ArrayList;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

/**
 * Fragment tabs, as support-v4's FragmentTabHost: each tab shows a fragment of the given class in
 * the container, made the first time its tab is chosen and detached while another tab shows. It
 * also hands out the current tab's fragment and tells a listener of each fragment that becomes
 * current, before it is added or attached again.
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private TabHost.OnTabChangeListener mOnTabChangeListener;
	private OnFragmentChangedListener mChangedListener;
	/**
	 * The tab whose fragment is showing; getCurFragment and the next switch read it.
	 */
	private TabInfo mLastTab;
	/**
	 * True only between attach to and detach from the window; tab changes outside that span just
	 * reach the outside listener.
	 */
	private boolean mAttached;

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public MyFragmentTabHost(Context context) {
		this(context, null);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The override below stores only the outside listener, so super is called directly to make
		// this host TabHost's own listener.
		super.setOnTabChangedListener(this);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		if (findViewById(android.R.id.tabs) == null) {
			// the screens show their own tab bar: TabHost needs a TabWidget all the same
			TabWidget tabs = new TabWidget(context);
			tabs.setId(android.R.id.tabs);
			tabs.setVisibility(View.GONE);
			// The fallback tab bar has zero size and is GONE, so it takes no space.
			addView(tabs, 0, 0);
		}
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		if (getId() == View.NO_ID) {
			setId(android.R.id.tabhost);
		}
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public void setChanagedListener(OnFragmentChangedListener listener) {
		mChangedListener = listener;
	}

	/** The fragment of the current tab, or null before it is made. */
	public Fragment getCurFragment() {
		return mLastTab == null ? null : mLastTab.fragment;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// TabHost's own content for each tab is an empty placeholder view; the fragment supplies
		// what is seen.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		if (mAttached) {
			// a fragment left from a saved state stays inactive until its tab is chosen
			info.fragment = mFragmentManager.findFragmentByTag(info.tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				mFragmentManager.beginTransaction().detach(info.fragment).commit();
			}
		}
		mTabs.add(info);
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTag = getCurrentTabTag();
		FragmentTransaction ft = null;
		for (TabInfo tab : mTabs) {
			// Tags tie restored fragments back to their tabs; a live fragment that is not current
			// is detached in the same transaction that shows the current tab.
			tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				if (tab.tag.equals(currentTag)) {
					mLastTab = tab;
				} else {
					if (ft == null) {
						ft = mFragmentManager.beginTransaction();
					}
					ft.detach(tab.fragment);
				}
			}
		}
		mAttached = true;
		// If the current fragment was not found, it is added here in the same transaction.
		// executePendingTransactions runs it at once, so the fragment is in place when attach
		// returns.
		ft = doTabChanged(currentTag, ft);
		if (ft != null) {
			ft.commit();
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (mAttached) {
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		for (TabInfo tab : mTabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		// An unknown tag or choosing the current tab again changes nothing and returns ft
		// unchanged, which may be null.
		if (newTab == null || mLastTab == newTab) {
			return ft;
		}
		if (ft == null) {
			ft = mFragmentManager.beginTransaction();
		}
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.detach(mLastTab.fragment);
		}
		boolean isNew = newTab.fragment == null;
		if (isNew) {
			newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
		}
		// The listener gets the fragment before it is added or attached, so on first use it sees a
		// fragment that does not yet have its view.
		if (mChangedListener != null) {
			mChangedListener.onChanaged(newTab.fragment);
		}
		if (isNew) {
			ft.add(mContainerId, newTab.fragment, newTab.tag);
		} else {
			ft.attach(newTab.fragment);
		}
		mLastTab = newTab;
		return ft;
	}

	public interface OnFragmentChangedListener {
		void onChanaged(Fragment fragment);
	}
}
