/*
 * Lists wedding works that the user can narrow with filters sent by the server, loading more pages
 * as the user pulls up. initData fetches the filter definitions for the current site; when they
 * arrive, the filter rows are built in a sliding panel and page 1 is requested with the filters
 * selected at first. Tapping a filter option changes the selection within that row and reloads
 * page 1, replacing the list, while a pull from the end adds the next page. The filter model in
 * shopperModle is shared state read by every later list request, and the panel sits in a static
 * field so the static FilterIsShow can close it.
 */
package com.easy.wed.activity.wedcase;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.FilterHListAdapter;
import com.easy.wed.activity.adapter.WeddingCaseListAdapter;
import com.easy.wed.activity.bean.FilterInfoBean;
import com.easy.wed.activity.bean.FilterListBean;
import com.easy.wed.activity.bean.HomeBean;
import com.easy.wed.activity.bean.HomeInfoBean;
import com.easy.wed.activity.bean.ShopperModleListBean;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.OnScrollListener;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.greendroid.widget.HorizontalListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ZoomAnimator;
import com.google.gson.GsonBuilder;

/**
 * 作品筛选列表Activity
 * 
 */
public class BusinessOpusFilterListActivity extends
		AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener,
		OnScrollListener {
	private static final String LOGTAG = LogTagUtil
			.getTag(BusinessOpusFilterListActivity.class);

	/**
	 * Page size, sent as a string with every list request.
	 */
	private static final int defaultPageSize = 10;

	private GestureDetector mGestureDetector;
	private TextView btnBack = null;
	private TextView btnFilter = null;
	private TextView txtTitle = null;
	/**
	 * Static so FilterIsShow can reach it without an instance; it always points to the panel of
	 * the instance that most recently ran initView.
	 */
	private static LinearLayout filterLayout = null;
	/**
	 * Static context paired with filterLayout, set in setContentView and used by FilterIsShow for
	 * its animation.
	 */
	private static Context mContext = null;
	private LayoutInflater mInflater = null;
	private ShopperModleListBean shopperModle = null;
	private PullToRefreshListView pullListView = null;
	private WeddingCaseListAdapter mAdapter = null;
	/**
	 * Backing list shared with mAdapter; it is changed in place and the adapter is notified, and
	 * it is never replaced, so the adapter always sees the same list.
	 */
	private List<HomeInfoBean> listData = null;

	private String siteId = null;
	private String cityName = null;

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_business_opus_filter_list);
		mContext = this;
		mInflater = LayoutInflater.from(this);

	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		btnFilter = (TextView) findViewById(R.id.navigation_txt_right_btn);
		btnFilter.setBackgroundResource(R.drawable.filter_icon);
		
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_opus_title));
		filterLayout = (LinearLayout) findViewById(R.id.activity_findpartner_filter_layout);

		btnBack.setOnClickListener(this);
		btnFilter.setOnClickListener(this);

		pullListView = (PullToRefreshListView) findViewById(R.id.activity_business_opus_pull_listview);
		listData = new ArrayList<HomeInfoBean>();
		mAdapter = new WeddingCaseListAdapter(BusinessOpusFilterListActivity.this, listData);
		pullListView.setAdapter(mAdapter);
		// Only pulling from the bottom is enabled, so a refresh always means loading more and
		// never reloading from the top.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); //上拉加载
		
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUpRefresh();
			}
		});
		pullListView.setOnItemClickListener(this);
	}

	/**
	 * Returns the field when it is set, otherwise the name of the session's current substation.
	 */
	private String getCityName() {
		if (cityName != null) {
			return cityName;
		} else {
			return UserSessionManager
					.getInstance(BusinessOpusFilterListActivity.this)
					.findSubstation().getName();
		}
	}

	/**
	 * When the field is null, falls back to the session substation's site id, turned into a string
	 * by concatenation; every request uses this value.
	 */
	private String getSiteId() {
		if (siteId != null) {
			return siteId;
		} else {
			return UserSessionManager
					.getInstance(BusinessOpusFilterListActivity.this)
					.findSubstation().getSiteId() + "";
		}
	}

	// 上拉加载
	private void pullUpRefresh() {
		// Pulling on an empty list has no page to continue from, so the refresh indicator is
		// simply closed.
		if (!listData.isEmpty()) {
			// The page number is read from the last loaded item and sent unchanged, so the
			// server's page numbering decides which results come next; the current filter
			// selection goes with it, and dropDownClean is false, so the results are appended.
			int currentPage = listData.get(listData.size() - 1).getPage();
			String jsonData = toJSON(getShopperModle().getSelectedList());
			requestOpusList(currentPage + "", defaultPageSize + "", jsonData, false);
		} else {
			pullListView.onRefreshComplete();
		}
	}

	@Override
	protected void initData() {
		doRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions above 0 are shifted down by one to skip the header row that
		// PullToRefreshListView puts before the data; for example, position 3 reads listData index
		// 2, while position 0 maps to index 0.
		int p = position > 0 ? position - 1 : position;
		HomeInfoBean bean = listData.get(p);
		onIntent(bean.getUrl(), bean.getShopperUid());
	}

	private void onIntent(String url, String shopperUid) {
		Intent intent = new Intent(BusinessOpusFilterListActivity.this, PlannerShopWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("shopperUid", shopperUid);
		startActivity(intent);
	}

	/**
	 * Stores the model before building views and sending the request, because the filter click
	 * handlers and later pulls read it back through getShopperModle. Any exception is reported
	 * through ErrorHandler instead of reaching the network callback.
	 */
	private void initFilterData(ShopperModleListBean result) {
		try {
			setShopperModle(result);
			List<FilterListBean> shopperModleListBeanList = result.getSelectedList();
			initFilterView(shopperModleListBeanList);
			requestOpusList("1", defaultPageSize + "", toJSON(shopperModleListBeanList), false);
		} catch (Exception ex) {
			ErrorHandler.handleException(BusinessOpusFilterListActivity.this, ex);
		}
	}

	private void initFilterView(List<FilterListBean> shopperModleListBeanList)
			throws Exception {
		//动态添加 和样式在filter_layout.xml定死
		filterLayout.removeAllViews();
		// Rows are rebuilt from scratch each time; each row gets its own adapter over that
		// filter's option list, so selection changes alter that list directly.
		for (int i = 0; i < shopperModleListBeanList.size(); i++) {
			final FilterListBean filter = shopperModleListBeanList.get(i);
			View createFilterView = mInflater.inflate(R.layout.filter_layout, null);
			TextView filterName = (TextView) createFilterView.findViewById(R.id.filter_layout_filterName);
			HorizontalListView filterHorizontalListView = (HorizontalListView) createFilterView.findViewById(R.id.filter_layout_hlist);
			filterName.setText(filter.getFilterName());
			final FilterHListAdapter mAdapter = new FilterHListAdapter(BusinessOpusFilterListActivity.this, filter.getFilterList());
			filterHorizontalListView.setAdapter(mAdapter);

			// The adapter is stored in the row's tag so code that holds only the row view can
			// still refresh it.
			createFilterView.setTag(mAdapter);
			filterHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					setFilterSelect(mAdapter, filter.getFilterList(), position);
				}
			});

			// Only a row of type height is hidden when it has no options; other rows stay visible
			// even when empty. getFilterType must be non-null here.
			if (filter.getFilterType().equals("height")) {
				if (filter.getFilterList() == null	|| filter.getFilterList().isEmpty()) {
					createFilterView.setVisibility(View.GONE);
				} else {
					createFilterView.setVisibility(View.VISIBLE);
				}
			}

			filterLayout.addView(createFilterView);
		}
	}

	/**
	 * If the panel is visible, starts the slide-out and returns true so a caller can consume the
	 * event; otherwise it does nothing and returns false. An instance must have run initView
	 * first.
	 */
	public static boolean FilterIsShow() {
		boolean t = false;
		if (filterLayout.getVisibility() == View.VISIBLE) {
			t = true;
			ZoomAnimator.slideOutAndHide(mContext, filterLayout); // 隐藏筛选列表
		} else {
			t = false;
		}
		
		return t;
	}

	/**
	 * Single choice within one row: the tapped option is set to 1 and every other option in the
	 * same list to 0, compared by identity. Other rows are left alone, then page 1 is requested
	 * with dropDownClean true, so the list is replaced and the loading display is shown.
	 */
	private void setFilterSelect(FilterHListAdapter mAdapter, List<FilterInfoBean> filterList, int position) {
		FilterInfoBean filterModle = filterList.get(position);
		filterModle.setIsSelected(1);
		for (int i = 0; i < filterList.size(); i++) {
			FilterInfoBean filterModle1 = filterList.get(i);
			if (filterModle1 != filterModle) {
				filterModle1.setIsSelected(0);
			}
		}
		mAdapter.notifyDataSetChanged();
		requestOpusList("1", defaultPageSize + "", toJSON(getShopperModle().getSelectedList()), true);
	}

	/**
	 * Serialises the whole list with default Gson settings, including options that are not
	 * selected.
	 */
	private String toJSON(List<FilterListBean> selectedList) {
		return new GsonBuilder().create().toJson(selectedList);
	}

	@SuppressWarnings("unused")
	private void FilterSexHeight(List<FilterListBean> shopperModleListBeanList,	FilterListBean fm, int position) throws Exception {
		if (fm.getFilterType().equals("sex")) {//性别
			FilterInfoBean filterModle = fm.getFilterList().get(position);
			for (int i = 0; i < shopperModleListBeanList.size(); i++) {
				FilterListBean fm1 = shopperModleListBeanList.get(i);
				if (fm1.getFilterType().equals("height")) { //身高
					if (position == 0) {
						fm1.getFilterList().clear();//清空身高列表
					}
					if (filterModle.getHeightList() != null) {
						fm1.getFilterList().clear();
						fm1.getFilterList().addAll(filterModle.getHeightList().getFilterList());//重新适配身高
					}
					if (fm1.getFilterType().equals("height")) {
						if (fm1.getFilterList() == null || fm1.getFilterList().isEmpty()) {
							filterLayout.getChildAt(1).setVisibility(View.GONE);
						} else {
							View createFilterView = filterLayout.getChildAt(1);
							createFilterView.setVisibility(View.VISIBLE);
							FilterHListAdapter mAdapter = (FilterHListAdapter) createFilterView.getTag();
							mAdapter.notifyDataSetChanged();
						}
					}
					break;
				}
			}
		}
	}

	@Override
	protected void onUIButtonClick(View view) {
		
		switch (view.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.navigation_txt_right_btn:
			showFilter();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the panel with the matching slide animation.
	 */
	private void showFilter() {
		if (filterLayout.getVisibility() == View.VISIBLE) {
			ZoomAnimator.slideOutAndHide(BusinessOpusFilterListActivity.this,filterLayout); // 隐藏筛选列表
		} else {
			ZoomAnimator.slideUpIn(BusinessOpusFilterListActivity.this,filterLayout); //显示筛选列表
		}

	}

	@Override
	protected void dealloc() {
		
	}
	
	/**
	 * Fetches the filter definitions with GET without reading cached data; on success
	 * initFilterData takes over and starts the first list request.
	 */
	private void doRequest() {

		// 数据请求成功回调，将结果展示到UI
		HttpHandlerCoreListener listener = new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object result1) {
				applyFilterData((ShopperModleListBean) result1);
			}

			public void applyFilterData(ShopperModleListBean result) {
				try {
					initFilterData(result);
				} catch (Exception ex) {
					ErrorHandler.handleException(BusinessOpusFilterListActivity.this.getBaseContext(), ex);
				}
			}

			@Override
			public void onFailure(String error) {
				try {
					// The failure message is wrapped in a ServerFailedException so that
					// ErrorHandler reports it the same way as other errors.
					throw new ServerFailedException("201", error);
				} catch (Exception ex) {
					ErrorHandler.handleException(BusinessOpusFilterListActivity.this.getBaseContext(), ex);
				}
			}
		};

		HttpRequestTask<ShopperModleListBean> mTask = new HttpRequestTask<ShopperModleListBean>(
				listener, ShopperModleListBean.class);

		mTask.execute(BusinessOpusFilterListActivity.this,
				"http://app.bridal.example", "/opus/planner-opus-select",
				RequestParams2.siteParams(getSiteId()), TaskType.GET,
				TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * The list is cleared only on a filter change; pull-up results are added after the existing
	 * items.
	 */
	private void ininListData(HomeBean result, boolean dropDownClean) {
        if (dropDownClean) {
            listData.clear();
        }
        listData.addAll(result.getList());
        mAdapter.notifyDataSetChanged();
	}

	private void requestOpusList(String page, String pageSize, String filters, final boolean dropDownClean) {

		// 数据请求成功回调，将结果展示到UI
		HttpHandlerCoreListener listener = new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object result1) {
				applyOpusList((HomeBean) result1);
			}

			public void applyOpusList(HomeBean result) {
				// The refresh indicator is closed on both success and failure, so the pull gesture
				// works again for the next attempt.
				pullListView.onRefreshComplete();
				ininListData(result, dropDownClean);
			}

			@Override
			public void onFailure(String error) {
				try {
					pullListView.onRefreshComplete();
					throw new ServerFailedException("201", error);
				} catch (ServerFailedException ex) {
					ErrorHandler.handleException(BusinessOpusFilterListActivity.this.getBaseContext(), ex);
				}
			}
		};

		HttpRequestTask<HomeBean> mTask = new HttpRequestTask<HomeBean>(
				listener, HomeBean.class);

		// Initial and pull-up loads run without the task's loading display; filter changes keep
		// the default loading display.
		if (!dropDownClean) {
			mTask.setLoadingType(LoadingType.UNSHOW);
		} 
		// POST with cache reading enabled, sending the page, page size, filter JSON and site id.
		mTask.execute(BusinessOpusFilterListActivity.this,
				"http://app.bridal.example", "/opus/planner-opus-list",
				RequestParams2.pagedParams(page, pageSize, filters,getSiteId()),TaskType.POST, TaskCacheType.READ_CACHE);

	}

	public ShopperModleListBean getShopperModle() {
		return shopperModle;
	}
	
	public void setShopperModle(ShopperModleListBean shopperModle) {
		this.shopperModle = shopperModle;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity and consumes the key, so it never reaches the base
		// class handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScroll() {
		// Any scroll notification closes an open filter panel so it does not cover the list.
		if(filterLayout.getVisibility() == View.VISIBLE) {
			ZoomAnimator.slideOutAndHide(BusinessOpusFilterListActivity.this,filterLayout);
		}
	}
	
}
