/*
 * Shows a pull-to-refresh list of shopper entries for one city, with popups to pick the city and
 * the sort order. Loading is a chain of requests: the site list picks siteId and cityName from the
 * entry marked selected, then the filter request stores the first filter model and sets the sort
 * label, then the list request fetches the first page. Later pages are requested with the last
 * item's uid and sort id, and each popup choice clears the list and refetches page one. Scrolling
 * hides or shows the host activity's filter bar. The fragment is retained, so its view and data
 * survive re-creation of the activity.
 */
package com.easy.wed.activity.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.ShopperListAdapter;
import com.easy.wed.activity.bean.FilterInfoBean;
import com.easy.wed.activity.bean.FindPartnerFilterBean;
import com.easy.wed.activity.bean.ShopperListBean;
import com.easy.wed.activity.bean.ShopperListInfoBean;
import com.easy.wed.activity.bean.ShopperModleListBean;
import com.easy.wed.activity.bean.SubstationDicBean;
import com.easy.wed.activity.bean.SubstationDicInfoBean;
import com.easy.wed.activity.business.BusinessFilterListActivity;
import com.easy.wed.activity.business.ShopperInfoActivity;
import com.easy.wed.activity.itf.OnCityChangeListener;
import com.easy.wed.activity.itf.OnFilterVisibilityListener;
import com.easy.wed.activity.view.FilterRadioPopupWindow;
import com.easy.wed.activity.view.FilterRadioPopupWindow.OnPopViewListener;
import com.easy.wed.activity.wedinstitution.WedInstaitutionShopActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ActivityStack;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Also acts as the OnCityChangeListener, so a city change made elsewhere in the app reaches
 * onRefresh below.
 */
public class OrganizationFragment extends Fragment implements
		OnClickListener, OnScrollListener, OnItemClickListener,
		OnCityChangeListener {

	private static final String LOGTAG = LogTagUtil
			.makeLogTag(OrganizationFragment.class);
	/**
	 * Inflated once and handed back on later onCreateView calls, since the retained instance
	 * outlives its activity.
	 */
	private View mView = null;

	private PullToRefreshListView pullListView = null;

	private List<ShopperListInfoBean> listData = null;
	private ShopperListAdapter mAdapter = null;

	/**
	 * True while appending the next page, false when replacing the list; refresh and the list
	 * request read it.
	 */
	private boolean isPull = false;
	private int defaultPageSize = 10;
	private String cityCode = null;

	private ViewAnimator viewAnimator;
	/**
	 * The BusinessFilterListActivity instance looked up in ActivityStack; onScroll calls onHide or
	 * onShow on it only when it implements OnFilterVisibilityListener.
	 */
	private Activity act = null;
	/**
	 * The activity the current view was last handed to; a mismatch in onCreateView means the
	 * activity was re-created.
	 */
	private Activity boundActivity = null;
	private String searchName = "";
	/**
	 * Stays null until the filter request succeeds; while it is null, refresh reloads the city
	 * list instead of the shopper list.
	 */
	private ShopperModleListBean shopperModle = null;

	public OrganizationFragment() {
		// Because the instance is retained across configuration changes, onCreateView can find
		// mView and listData already set.
		this.setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// First call: inflate and wire everything, which also starts the loading chain; an
		// exception there is only printed.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_organization, null);
			try {
				initView(mView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (boundActivity != getActivity() && pullListView != null) {
			act = ActivityStack.getInstance().getActivity(
					BusinessFilterListActivity.class.getName());
			mAdapter = new ShopperListAdapter(getActivity(), listData);
			pullListView.setAdapter(mAdapter);
			filterRadioPopupWindow = new FilterRadioPopupWindow(getActivity(),
					onPopViewListener);
		}
		boundActivity = getActivity();

		return mView;
	}

	private LinearLayout btnSwitchSite = null;
	private LinearLayout cityLin, sortLin;
	private TextView txtCurCity = null, txtCurSort = null;
	private FilterRadioPopupWindow filterRadioPopupWindow = null;
	private String siteId = null;
	private String cityName = null;
	private List<SubstationDicInfoBean> cityList = new ArrayList<>();
	/**
	 * Passed as depType to the site-list request.
	 */
	private String siteType = "1435";

	/**
	 * 初始化界面元素
	 */
	private void initView(View rootView) {
		act = ActivityStack.getInstance().getActivity(
				BusinessFilterListActivity.class.getName());
		btnSwitchSite = (LinearLayout) rootView
				.findViewById(R.id.activity_organization_btn_switch_site);
		/** 城市选择部分 */
		cityLin = (LinearLayout) rootView
				.findViewById(R.id.activity_organization_cur_city_lin);
		sortLin = (LinearLayout) rootView
				.findViewById(R.id.activity_organization_cur_sort_lin);
		txtCurCity = (TextView) rootView
				.findViewById(R.id.activity_organization_cur_city);
		txtCurSort = (TextView) rootView
				.findViewById(R.id.activity_organization_cur_sort);

		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.fragment_organization_pullListView);

		listData = new ArrayList<ShopperListInfoBean>();
		mAdapter = new ShopperListAdapter(getActivity(), listData);
		pullListView.setAdapter(mAdapter);
		// Only pull from the end is enabled, so gestures reach onPullUpToRefresh, which loads the
		// next page.
		pullListView.setMode(Mode.PULL_FROM_END);
		// Image loading pauses while the user drags and keeps going during a fling (true, false),
		// and scroll events are forwarded to this fragment's onScroll.
		pullListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, false, this));

		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_view_layout, null);
		// 空洞图布局的ViewAnimator
		viewAnimator = (ViewAnimator) emptyView
				.findViewById(R.id.empty_view_viewanimator);
		pullListView.setEmptyView(emptyView);

		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				try {
					onPullDown();
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				try {
					onPullUp();
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

		});
		pullListView.setOnItemClickListener(this);

		cityLin.setOnClickListener(this);
		sortLin.setOnClickListener(this);
		btnSwitchSite.setOnClickListener(this);
		txtCurCity.setOnClickListener(this);
		txtCurSort.setOnClickListener(this);
		filterRadioPopupWindow = new FilterRadioPopupWindow(getActivity(),
				onPopViewListener);
		// Until the site list answers, this shows the session's substation name, or a city already
		// chosen.
		txtCurCity.setText(getCityName());

		initData();
	}

	public void initData() {
		isPull = false;

		// Step one of the chain; initCityList then calls doRequest, whose result reaches
		// initFilterData and finally the list request.
		doCityListRequest(siteType, getCityName());
	}

	/** 帅选获取请求 */
	private void doRequest() {
		// Fetches the filter model for the current siteId; on success initFilterData stores it and
		// requests the first page.
		new HttpRequestTask<>(new HttpHandlerCoreListener<FindPartnerFilterBean>() {

			@Override
			public void onSuccess(FindPartnerFilterBean result) {
				handleResult(result);
			}

			@Override
			public void onFailure(String errorStr) {
				try {
					// The error text is wrapped in a ServerFailedException only so it goes through
					// the same ErrorHandler path as other exceptions.
					throw new ServerFailedException("201", errorStr);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

			public void handleResult(FindPartnerFilterBean result) {
				try {
					initFilterData(result);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

		}, FindPartnerFilterBean.class).execute(getActivity(),
				"http://app.service.example", "/studio/getStudioFilter",
				RequestParams2.siteIdParams(siteId), TaskType.POST,
				TaskCacheType.UN_READ_CACHE);

	}

	/**
	 * 获取城市列表
	 */
	private void doCityListRequest(String depType, String deptName) {

		new HttpRequestTask<>(new HttpHandlerCoreListener<SubstationDicBean>() {

			@Override
			public void onSuccess(SubstationDicBean result) {
				handleResult(result);
			}

			@Override
			public void onFailure(String errorStr) {
				try {
					throw new ServerFailedException("201", errorStr);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

			public void handleResult(SubstationDicBean result) {
				try {
					initCityList(result);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

		}, SubstationDicBean.class).execute(getActivity(),
				"http://app.service.example", "/hotel/site-list",
				RequestParams2.siteInfoParams(depType, deptName),
				TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	private String getCityName() {
		// A city chosen in the site list or popup wins; otherwise the name comes from the
		// session's substation, which onRefresh relies on after setting cityName to null.
		return cityName != null ? cityName : UserSessionManager
				.getInstance(getActivity()).findSubstation().getName();
	}

	private String getSiteId() {
		// Same fallback as getCityName; the session's numeric site id is turned into a string by
		// concatenation.
		return siteId != null ? siteId : (UserSessionManager
				.getInstance(getActivity()).findSubstation().getSiteId() + "");
	}

	private void onPullDown() throws Exception {
		isPull = false;
		refresh(isPull);
	}

	private void onPullUp() throws Exception {
		isPull = true;
		refresh(isPull);
	}

	private void refresh(boolean isPull) throws Exception {

		// A page is keyed by an item in the list: with 10 items a pull uses index 9, the last one,
		// and a reload uses index 0. An empty list skips the lookup and sends 0 for both uid and
		// sort id.
		int index = isPull ? (listData.size() - 1) : 0;
		int shopperuid = 0;
		int sortId = 0;
		if (listData != null && !listData.isEmpty()) {
			ShopperListInfoBean infoBean = listData.get(index);
			shopperuid = infoBean.getShopperuid();
			sortId = infoBean.getSortId();
		}

		// 如果分类条件已清空，走默认接口
		if (getShopperModle() != null) {
			// The whole current filter model goes to the server as JSON in the shopper parameter.
			String shopper = modelToJSON(getShopperModle());
			request(getShopperModle().getShopperAliasId() + "", shopperuid
					+ "", sortId + "", shopper, isPull, LoadingType.UNSHOW,
					getSiteId(), searchName);
		} else {
			// With no filter model yet, the full chain is rerun from the city list, and that ends
			// with a fresh first page.
			doCityListRequest(siteType, getCityName());
		}

	}

	/**
	 * 数据初始化/展示
	 */
	private void initListData(ShopperListBean listBean, boolean isPull) {
		// Both branches merge the same way, appending on a pull and replacing otherwise; they
		// differ only in what an empty reply shows.
		if (listBean.getList().size() > 0) {

			if (isPull) {
				listData.addAll(listBean.getList());
			} else {
				listData.clear();
				listData.addAll(0, listBean.getList());
			}

			mAdapter.notifyDataSetChanged();
		} else {
			if (isPull) {
				listData.addAll(listBean.getList());
			} else {
				listData.clear();
				listData.addAll(0, listBean.getList());
			}
			mAdapter.notifyDataSetChanged();
			// An empty reply to a pull with items present means the last page was reached, so a
			// toast appears; if the list ends up empty, the empty view switches to child 1.
			if (listData.size() > 0) {
				Toast.makeText(getActivity(), "没有更多内容了…", Toast.LENGTH_SHORT)
						.show();
			} else {
				listData.clear();
				viewAnimator.setDisplayedChild(1);
			}
		}
	}

	private void request(String shopperAliasId, final String offset,
			final String sort, String shopper, final boolean isPull,
			LoadingType loadingType, String siteId, String searchName) {
		doRequest(shopperAliasId, offset, sort, shopper, isPull, loadingType,
				siteId, searchName);
	}

	/**
	 * 商家列表请求
	 */
	private void doRequest(String shopperAliasId, final String offset,
			final String sort, String shopper, final boolean isPull,
			LoadingType loadingType, String siteId, String searchName) {

		// The shopper list request; offset and sort carry the uid and sort id of the reference
		// item, or "0" for the first page.
		HttpRequestTask<ShopperListBean> task = new HttpRequestTask<>(
				new HttpHandlerCoreListener<ShopperListBean>() {

					@SuppressWarnings("unused")
					@Override
					public void onSuccess(ShopperListBean result) {
						handleResult(result);
					}

					@SuppressWarnings("unused")
					@Override
					public void onFailure(String errorStr) {

						try {
							// A failure still ends the refresh spinner and shows the empty view's
							// child 1 before the error is reported.
							viewAnimator.setDisplayedChild(1);
							pullListView.onRefreshComplete();
							throw new ServerFailedException("201", errorStr);
						} catch (Exception e) {
							ErrorHandler.handleException(getActivity(), e);
						}
					}

					public void handleResult(ShopperListBean result) {
						try {
							pullListView.onRefreshComplete();
							initListData(result, isPull);
						} catch (Exception e) {
							ErrorHandler.handleException(getActivity(), e);
						}
					}

				}, ShopperListBean.class);
		task.setLoadingType(loadingType);
		task.execute(getActivity(), "http://app.service.example",
				"/studio/getStudioList", RequestParams2.shopperSearchParams(
						shopperAliasId, offset, sort, shopper, siteId,
						searchName),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	public ShopperModleListBean getShopperModle() {
		return shopperModle;
	}

	public void setShopperModle(ShopperModleListBean shopperModle) {
		this.shopperModle = shopperModle;
	}

	/** 分类或筛选时封装参数 */
	private String modelToJSON(ShopperModleListBean shopperModle)
			throws Exception {
		// A new Gson instance each call, with default settings, serializes the model.
		return new GsonBuilder().create().toJson(shopperModle);
	}

	private void doRequestIsFilter(ShopperModleListBean model) {

		try {
			// The guard checks the stored field rather than the argument; initFilterData stores
			// the model before calling here, so the first load passes.
			if (getShopperModle() != null) {
				String shopper = modelToJSON(model);

				// Always asks for the first page ("0" offset and sort), with the loading indicator
				// shown.
				request(model.getShopperAliasId() + "", "0", "0", shopper,
						isPull, LoadingType.SHOW, getSiteId(), searchName);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(getActivity(), e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 减去列表头部占用的位置
		if (position > 0) {
			position = position - 1;
		}

		onIntentPlannerShop(listData.get(position));
	}

	/**
	 * 进入到商家界面
	 */
	private void onIntentPlannerShop(ShopperListInfoBean infoBean) {
		Intent intent = new Intent(getActivity(),
				WedInstaitutionShopActivity.class);
		// The shop screen receives the item's url, uid as a string and nickname as its title.
		intent.putExtra("url", infoBean.getShopperUrl());
		intent.putExtra("shopperUid", infoBean.getShopperuid() + "");
		intent.putExtra("title", infoBean.getNickname());
		startActivity(intent);
	}

	@Deprecated
	private void onIntent(ShopperListInfoBean infoBean) {
		try {
			Intent intent = new Intent(getActivity(), ShopperInfoActivity.class);
			intent.putExtra("shopperAliasId", infoBean.getShopperAliasId());
			intent.putExtra("shopperAlias", getShopperModle().getShopperAlias());
			intent.putExtra("shopperAliasName", getShopperModle()
					.getShopperAliasName());
			intent.putExtra("shopperuid", infoBean.getShopperuid());
			intent.putExtra("levelIcon", infoBean.getGradeIcon());
			startActivity(intent);
		} catch (Exception e) {
			ErrorHandler.handleException(getActivity(), e);
		}
	}

	/**
	 * First visible position at the last hide or show of the filter bar.
	 */
	private int mListViewFirstItem = 0;
	private int mScreenY = 0;
	/**
	 * Latch that allows at most one hide or show per scroll gesture; onScrollStateChanged clears
	 * it when scrolling goes idle.
	 */
	private boolean mIsScroll = false;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			mIsScroll = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scrolling down past the saved position hides the bar, and scrolling up shows it. For
		// example, moving from item 0 to 2 calls onHide and saves 2; after the scroll goes idle,
		// going back to 1 calls onShow.
		if (firstVisibleItem > mListViewFirstItem && !mIsScroll) {
			if (act instanceof OnFilterVisibilityListener) {
				((OnFilterVisibilityListener) act).onHide();
				mIsScroll = true;
				mListViewFirstItem = firstVisibleItem;
			}
		} else if (firstVisibleItem < mListViewFirstItem && !mIsScroll) {
			if (act instanceof OnFilterVisibilityListener) {
				((OnFilterVisibilityListener) act).onShow();
				mIsScroll = true;
				mListViewFirstItem = firstVisibleItem;
			}
		}
	}

	/** 初始化帅选条件 */
	private void initFilterData(FindPartnerFilterBean filterBean) {
		try {
			// Only the first data entry and its first selected group are used; an empty list
			// throws, and the exception goes to ErrorHandler.
			ShopperModleListBean model = filterBean.getData().get(0);
			if (model != null && model.getSelectedList().get(0) != null
					&& model.getSelectedList().get(0).getFilterList() != null) {
				for (FilterInfoBean info : model.getSelectedList().get(0)
						.getFilterList()) {
					// The label shows the text of the option marked selected; when several are
					// marked, the last one wins.
					if (info.getIsSelected() == 1) {
						txtCurSort.setText(info.getText());
					}
				}
			}

			// 帅选条件保存
			setShopperModle(model);

			// The stored model is what sort popups and later pages use; this call loads page one
			// with it.
			doRequestIsFilter(model);

		} catch (Exception e) {
			ErrorHandler.handleException(getActivity(), e);
		}
	}

	/** 初始化城市列表 */
	public void initCityList(SubstationDicBean infoBean) {

		// Cleared before the null check, so a null reply leaves no cities, and the city click then
		// does nothing.
		cityList.clear();

		if (infoBean != null) {
			for (SubstationDicInfoBean info : infoBean.getList()) {
				// The server marks the current city with is_selected 1; that entry sets siteId,
				// cityName and the label, and is marked checked for the popup.
				if (info.getIs_selected() == 1) {
					siteId = "" + info.getSiteId();
					cityName = info.getName();
					txtCurCity.setText(getCityName());
					Logger.debug(LOGTAG, "back cityName=" + cityName
							+ "  siteId=" + siteId);
					info.setIsChecked(1);
				}
			}

			cityList.addAll(infoBean.getList());
		}

		// Runs even when the reply was null; the filter request then uses the siteId left over
		// from before.
		doRequest();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back button, the city row and its label all open the city popup, which is type 0.
		case R.id.navigation_btn_back:
		case R.id.activity_organization_cur_city_lin:
		case R.id.activity_organization_cur_city:
			// Nothing to choose until the site list has loaded.
			if (cityList == null || cityList.size() == 0) {
				return;
			}

			// The popup is anchored to the switch-site button, found through the activity's view
			// tree, and is given the label and row to update.
			filterRadioPopupWindow.showPopup(getActivity().findViewById(
					R.id.activity_organization_btn_switch_site), cityList, 0,
					txtCurCity, cityLin);
			break;

		case R.id.activity_organization_cur_sort_lin:
		case R.id.activity_organization_cur_sort:
			// The sort popup, type 1, offers the first selected group's filter options and needs
			// the filter model to be loaded.
			if (getShopperModle() != null) {
				filterRadioPopupWindow.showPopup(
						getActivity().findViewById(
								R.id.activity_organization_btn_switch_site),
						getShopperModle().getSelectedList().get(0)
								.getFilterList(), 1, txtCurSort, sortLin);
			}
			break;

		default:
			break;
		}
	}

	/** 默认排序 */
	public void restSort() {
		// Resets the sort to its first option, marking only index 0 selected, and restores that
		// option's text, grey color and down-arrow icon on the label.
		if (getShopperModle() != null
				&& getShopperModle().getSelectedList().get(0) != null
				&& getShopperModle().getSelectedList().get(0).getFilterList() != null) {

			for (int i = 0; i < getShopperModle().getSelectedList().get(0)
					.getFilterList().size(); i++) {
				if (i == 0) {
					getShopperModle().getSelectedList().get(0).getFilterList()
							.get(i).setIsSelected(1);
					txtCurSort.setText(getShopperModle().getSelectedList()
							.get(0).getFilterList().get(i).getText());
					txtCurSort.setTextColor(getResources().getColor(
							R.color.text_content_color_666));
					txtCurSort.setCompoundDrawablesWithIntrinsicBounds(null,
							null, getResources().getDrawable(
									R.drawable.down_new_bg), null);
				} else {
					getShopperModle().getSelectedList().get(0).getFilterList()
							.get(i).setIsSelected(0);
				}
			}
		}

	}

	/**
	 * Called by the popup after a choice; type 0 is the city popup and 1 is the sort popup,
	 * matching the values passed to showPopup.
	 */
	OnPopViewListener onPopViewListener = new OnPopViewListener() {

		@Override
		public void onChange(int type) {

			// A city choice is read back from the label: its tag becomes siteId and its text
			// becomes cityName.
			if (txtCurCity.getTag() != null) {
				siteId = txtCurCity.getTag().toString();
				cityName = txtCurCity.getText().toString();
			}
			Logger.debug(LOGTAG, "siteId=" + siteId);
			listData.clear();
			if (viewAnimator != null) {
				viewAnimator.setDisplayedChild(0);
			}

			// A new city resets the sort to the first option before the list is reloaded.
			if (type == 0) {
				restSort();
			}

			mAdapter.notifyDataSetChanged();

			// The list was cleared above, so the first page fills it fresh whether the reply is
			// appended or replaces it.
			doRequestIsFilter(getShopperModle());

		}
	};

	/** 刷新 */
	@Override
	public void onRefresh(Context context) {
		Logger.debug(LOGTAG, "cityName=" + cityName + " -- "
				+ UserSessionManager.getInstance(getActivity()).getCityName());
		// Reloads only when the session's city name does not start with the name shown here;
		// setting cityName to null makes getCityName fall back to the session substation.
		if (cityName != null
				&& !UserSessionManager.getInstance(getActivity())
						.getCityName().startsWith(cityName)) {
			cityName = null;
			initData();
		}

	}

}
