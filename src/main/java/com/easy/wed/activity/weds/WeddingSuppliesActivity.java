/*
 * Shows wedding-supply categories as pager tabs, one WeddingSuppliesFragment per entry of the
 * fetched FindPartnerFilterBean, with a panel of filter rows for the current tab. initData starts
 * a cached GET, and its success handler stores the bean, builds the fragments and loads the
 * current page. Picking a tab or a filter option rebuilds or updates the rows and asks the current
 * fragment to reload through OnFilterChangeListener. Page positions index the bean's data list,
 * shopperModleList and fragmentList alike. A button toggles the filter panel, and the static
 * FilterIsShow lets other code hide it.
 */
package com.easy.wed.activity.weds;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.FilterHListAdapter;
import com.easy.wed.activity.bean.FilterInfoBean;
import com.easy.wed.activity.bean.FilterListBean;
import com.easy.wed.activity.bean.FindPartnerFilterBean;
import com.easy.wed.activity.bean.ShopperModleListBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.OnFilterChangeListener;
import com.easy.wed.activity.weds.fragment.WeddingSuppliesFragment;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.viewpageindicator.TabPageIndicator;
import com.framework.greendroid.widget.HorizontalListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ZoomAnimator;

public class WeddingSuppliesActivity extends AbstractSwipeBackBaseActivity implements ViewPager.OnPageChangeListener {
	private static final String LOGTAG = LogTagUtil.makeLogTag(WeddingSuppliesActivity.class);
	/**
	 * Static and set in setContentView so that the static FilterIsShow can run the hide animation;
	 * it holds the most recently created activity.
	 */
	private static Context mContext = null;
	/** 定义一个LayoutInflater扩展器 */
	private LayoutInflater mInflater = null;
	/**
	 * Static so FilterIsShow can reach it without an instance; each initView replaces it with the
	 * new layout's panel.
	 */
	private static LinearLayout filterLayout = null;
	private FindPartnerFilterBean filterBean = null;
	private List<ShopperModleListBean> shopperModleList = null;
	private ProjectAdapter fragmentAdapter = null;
	private ViewPager viewPager = null;
	private TabPageIndicator indicator = null;
	/**
	 * Position i holds the fragment for the page at position i; it is rebuilt in
	 * initShopperModleData and read by ProjectAdapter.getItem and request.
	 */
	private LinkedList<Fragment> fragmentList = null;
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnFilter = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_wedding_supplies);
		mContext = this;
		mInflater = LayoutInflater.from(this);
		// Created here so the list exists before ProjectAdapter.getItem or request reads it.
		fragmentList = new LinkedList<Fragment>();
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_wedding_supplies_title));
		btnFilter = (TextView) findViewById(R.id.activity_find_partner_btn_filter);
		shopperModleList = new ArrayList<ShopperModleListBean>();
		viewPager = (ViewPager) findViewById(R.id.fragment_tab_news_pager);
		indicator = (TabPageIndicator) findViewById(R.id.fragment_tab_news_indicator);
		// The adapter keeps this same list instance, so once initShopperModleData appends to it,
		// notifyDataSetChanged is enough to show the new pages; until then the count is 0.
		fragmentAdapter = new ProjectAdapter(getSupportFragmentManager(), shopperModleList);
		viewPager.setAdapter(fragmentAdapter);
		indicator.setViewPager(viewPager, 0);
		// Page changes reach onPageSelected of this activity through the indicator.
		indicator.setOnPageChangeListener(this);
		btnBack.setOnClickListener(this);
		btnFilter.setOnClickListener(this);
		filterLayout = (LinearLayout) findViewById(R.id.activity_findpartner_filter_layout);
	}

	@Override
	protected void initData() {
		// The request is asynchronous, so tabs and filter rows appear only after its success
		// callback runs.
		doRequest();
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.activity_find_partner_btn_filter:
			showFilter();
			break;
		}
	}

	/**
	 * Toggles the panel: a visible panel slides out and hides, and any other state slides up in.
	 */
	private void showFilter() {
		if (filterLayout.getVisibility() == View.VISIBLE) {
			ZoomAnimator.slideOutAndHide(this, filterLayout);
		} else {
			ZoomAnimator.slideUpIn(this, filterLayout);
		}
	}

	@Override
	protected void dealloc() {
	}

	/**
	 * Clears the panel and inflates one row per filter group, with a name label and a horizontal
	 * list of options. Each row's tag holds its adapter, and an option click calls setFilterSelect
	 * with that group's own option list. Rows of type "height" are hidden when they have no
	 * options, and every other row keeps its inflated visibility.
	 */
	private void initFilterView(List<FilterListBean> _filterList) {
		filterLayout.removeAllViews();
		for (int i = 0; i < _filterList.size(); i++) {
			final FilterListBean filter = _filterList.get(i);
			final View itemFilter = mInflater.inflate(R.layout.filter_layout, null);
			TextView txtFilterName = (TextView) itemFilter.findViewById(R.id.filter_layout_filterName);
			final HorizontalListView hListView = (HorizontalListView) itemFilter.findViewById(R.id.filter_layout_hlist);
			txtFilterName.setText(filter.getFilterName());
			final FilterHListAdapter mAdapter = new FilterHListAdapter(this, filter.getFilterList());
			hListView.setAdapter(mAdapter);
			itemFilter.setTag(mAdapter);
			hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					setFilterSelect(mAdapter, filter.getFilterList(), position);
				}
			});
			// 如果是身高,为空时候隐藏
			if (filter.getFilterType().equals("height")) {
				if (filter.getFilterList() == null || filter.getFilterList().isEmpty()) {
					itemFilter.setVisibility(View.GONE);
				} else {
					itemFilter.setVisibility(View.VISIBLE);
				}
			}
			filterLayout.addView(itemFilter);

		}
	}

	/**
	 * Single selection by object identity: the tapped option becomes 1 and every other object in
	 * the list becomes 0. For example, with options A, B, C and a tap on position 1, B=1 and
	 * A=C=0. The current page is then reloaded with isChangePage false.
	 */
	private void setFilterSelect(FilterHListAdapter mAdapter, List<FilterInfoBean> filterList, int position) {
		FilterInfoBean _filter = filterList.get(position);
		_filter.setIsSelected(1);
		for (int j = 0; j < filterList.size(); j++) {
			FilterInfoBean _filter_other = filterList.get(j);
			if (_filter_other != _filter) {
				_filter_other.setIsSelected(0);
			}
		}
		mAdapter.notifyDataSetChanged();
		// 筛选Fragment中的列表
		request(getFilterBean().getData().get(viewPager.getCurrentItem()), viewPager.getCurrentItem(), false);
	}

	/***
	 * 对应Fragment进行请求
	 * 
	 * @param shopperModleListBean
	 * @param position
	 */
	private void request(ShopperModleListBean shopperModleListBean, int position, boolean isChangePage) {
		Logger.debug(LOGTAG, "ShopperModleListBean:" + shopperModleListBean);
		// Only fragments implementing OnFilterChangeListener are notified, with null and "" as the
		// last two arguments; an exception thrown by the fragment goes to ErrorHandler instead of
		// propagating.
		Fragment mFragment = fragmentList.get(position);
		if (mFragment instanceof OnFilterChangeListener) {
			try {
				((OnFilterChangeListener) mFragment).onFilterChanged(shopperModleListBean, isChangePage, null, "");
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
		}
	}

	public FindPartnerFilterBean getFilterBean() {
		return filterBean;
	}

	public void setFilterBean(FindPartnerFilterBean filterBean) {
		this.filterBean = filterBean;
	}

	/**
	 * filterBean must already be set. The order is: move the tab, rebuild the rows from that
	 * category's selected list, then notify the fragment at the same position.
	 */
	private void initFilterViewAddRequest(int position, boolean isChangePage) throws Exception {
		indicator.setCurrentItem(position);
		ShopperModleListBean _shopperModleListBean = getFilterBean().getData().get(position);
		initFilterView(_shopperModleListBean.getSelectedList());
		request(_shopperModleListBean, position, isChangePage);
	}

	/**
	 * Pages come from the outer fragmentList, and titles come from the list passed in.
	 */
	class ProjectAdapter extends FragmentPagerAdapter {
		private List<ShopperModleListBean> shopperModleList = null;

		public ProjectAdapter(FragmentManager fm, List<ShopperModleListBean> shopperModleList) {
			super(fm);
			this.shopperModleList = shopperModleList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the list; for example, with 3 entries, position 4
			// reads entry 1.
			return shopperModleList.get(position % shopperModleList.size()).getShopperAliasName();
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return shopperModleList == null ? 0 : shopperModleList.size();
		}
	}

	/***
	 * 初始化本地数据
	 * 
	 * @param filterBean
	 */
	private void initShopperModleData(FindPartnerFilterBean filterBean) {
		// A null bean changes nothing. One new fragment is created for each entry of
		// shopperModleList, so fragment positions line up with the titles.
		if (filterBean != null) {
			shopperModleList.addAll(filterBean.getData());
			fragmentList.clear();// 清掉旧列表
			for (int i = 0; i < shopperModleList.size(); i++) {
				WeddingSuppliesFragment supplyFragment = new WeddingSuppliesFragment();
				fragmentList.add(supplyFragment);
			}
			// Both the pager and the tab strip are notified before the current page's filters and
			// request are set up.
			fragmentAdapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
			try {
				Logger.debug(LOGTAG, "viewPager.getCurrentItem():" + viewPager.getCurrentItem());
				// Loads the page the pager currently shows with isChangePage false, unlike a user
				// tab change.
				initFilterViewAddRequest(viewPager.getCurrentItem(), false);
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
				e.printStackTrace();
			}
		}
	}

	/***
	 * 执行网络请求
	 */
	private void doRequest() {
		// Success stores the bean and then builds the pages. Failure wraps the message in a
		// ServerFailedException and hands it to ErrorHandler with the base context.
		HttpRequestTask<FindPartnerFilterBean> asyn = new HttpRequestTask<FindPartnerFilterBean>(new HttpHandlerCoreListener<FindPartnerFilterBean>() {
			@Override
			public void onSuccess(FindPartnerFilterBean result) {
				applyFilterBean(result);
			}

			public void applyFilterBean(FindPartnerFilterBean result) {
				setFilterBean(result);
				initShopperModleData(result);
			}

			@Override
			public void onFailure(String strMsg) {
				try {
					throw new ServerFailedException("201", strMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
		}, FindPartnerFilterBean.class);
		// GET with no parameters, using TaskCacheType.READ_CACHE.
		asyn.sendRequest(this, "http://app.shop-service.example", "/supplies/supplies-select", null, TaskType.GET,
				TaskCacheType.READ_CACHE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and consumes the event; all other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		Logger.debug(LOGTAG, "onPageSelected:" + arg0);
		try {
			// A tab change rebuilds the filter rows for the new category and reloads it with
			// isChangePage true.
			initFilterViewAddRequest(arg0, true);
		} catch (Exception e) {
			ErrorHandler.handleException(this, e);
		}

	}

	/**
	 * Starts the hide animation only when the panel is visible, and returns whether it was.
	 */
	public static  boolean FilterIsShow() {
		if (filterLayout.getVisibility() == View.VISIBLE) {
			ZoomAnimator.slideOutAndHide(mContext, filterLayout);
			return true;
		}
			return false;
	}
}
