/*
 * Drives the app's home screen, a pull-to-refresh list whose rows are a fixed header row, a banner
 * row and content items fetched from the server. initView builds the adapter, adds the fixed rows
 * and sends the banner and list requests. refresh repeats those steps after clearing the list, and
 * it also runs when the network monitor reports a connection. Network callbacks fill listData in
 * place and notify the adapter, and the adapter's banner cycling starts on resume and stops on
 * stop. Tapping a content row opens a portfolio page, while the menu callbacks open other screens
 * or hand the event to the main activity.
 */
package com.easy.wed.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.MainActivity;
import com.easy.wed.activity.WebViewActivity;
import com.easy.wed.activity.adapter.FragmentMainAdapter;
import com.easy.wed.activity.bean.HomeBanners;
import com.easy.wed.activity.bean.HomeBean;
import com.easy.wed.activity.bean.HomeInfoBean;
import com.easy.wed.activity.bean.SoftVerBean;
import com.easy.wed.activity.business.PortfolioWebActivity;
import com.easy.wed.activity.invcard.InvitationCardListActivity;
import com.easy.wed.activity.itf.OnTabListener;
import com.easy.wed.activity.wedcase.WeddingCaseDetailActivity;
import com.easy.wed.activity.wedcase.WeddingCaseListActivity;
import com.easy.wed.activity.weds.WeddingHotelsActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.framework.net.wifi.NetConnectListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.UpdateDialogHelper;
import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.CityLocator;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.NetStateMonitor;
import unnamed.ActivityStack;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 程序主页面
 */
public class HomeFragment extends AbstractBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		FragmentMainAdapter.OnSelectListener, NetConnectListener {
	

	private static final String LOGTAG = LogTagUtil.getTag(HomeFragment.class);
	/**
	 * Inflated root view, kept across view re-creation so that initView runs only once per
	 * fragment instance.
	 */
	private View mView = null;
	private PullToRefreshListView pullListView = null;
	private FragmentMainAdapter homeAdapter = null;
	/**
	 * Rows shown by the adapter: index 0 is the view-type 2 header row, index 1 is the view-type 3
	 * banner row, and the content items from the last list response follow.
	 */
	private List<HomeInfoBean> listData = null;

	/**
	 * Network monitor started in onCreate and stopped in onDestroy, calling back into connected,
	 * unavailable and dataConnect.
	 */
	private NetStateMonitor connectListener = null;
	// 网络状态提示
	private LinearLayout layoutNetWork = null;

	/**
	 * Holds the content rows most recently added to listData, so the next list response can remove
	 * exactly those rows before adding its own.
	 */
	private List<HomeInfoBean> tmpList = null;

	private TextView btnMenu = null;
	private TextView txtTitle = null;
	private TextView btnNavRight = null;
	
	private ImageView imgHeader = null;

	// App 升级框架
	private UpdateDialogHelper updateDialogHelper;

	public HomeFragment() {
		// Retaining the instance keeps mView, listData and the running monitor when the host
		// activity is re-created.
		setRetainInstance(true);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The monitor is created before the views exist, so its callbacks can arrive while
		// layoutNetWork is still null; those callbacks catch any exception.
		connectListener = new NetStateMonitor(this);
		connectListener.start(getActivity());
		// Starts the app-version check once per fragment creation, independent of the list
		// refresh.
		initUploadView();

		Logger.debug(LOGTAG,
				"channel id ="
						+ UserSessionManager.getInstance(getActivity())
					.getBdChannelId());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the view was already inflated it is returned unchanged, so listeners and adapter
		// are not set up a second time.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_main, container, false);
			try {
				initView();
			} catch (Exception e) {
				ErrorHandler.handleException(this.getActivity(), e);
			}
		}
		return mView;
	}

	private void initView() {
		btnMenu = (TextView) mView.findViewById(R.id.navigation_btn_menu);
		txtTitle = (TextView) mView.findViewById(R.id.navigation_txt_title);
		btnNavRight = (TextView) mView
				.findViewById(R.id.navigation_txt_right_btn);
		imgHeader = (ImageView) mView.findViewById(R.id.navigation_home_ImageView);

		txtTitle.setBackgroundResource(R.drawable.home_logo_easywed);
		btnNavRight.setVisibility(View.INVISIBLE);
		btnNavRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);

		layoutNetWork = (LinearLayout) mView
				.findViewById(R.id.fragment_main_network_status);
		pullListView = (PullToRefreshListView) mView
				.findViewById(R.id.fragment_main_pullListView);
		// Both lists must exist before initBannerAndMenu, which appends tmpList to listData.
		tmpList = new ArrayList<HomeInfoBean>();
		listData = new ArrayList<HomeInfoBean>();
		homeAdapter = new FragmentMainAdapter(getActivity(), listData, this);
		pullListView.setAdapter(homeAdapter);
		// Image loading pauses during a fling but keeps going during an ordinary scroll.
		pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));
		pullListView.setOnItemClickListener(this);

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						try {
							refresh();
						} catch (Exception e) {
							ErrorHandler.handleException(getActivity(),e);
						}
					}

				});

		layoutNetWork.setOnClickListener(this);

		// Fixed rows go in first so the banner response can find the header row and list items
		// append after them.
		initBannerAndMenu();
		doHomeBannerRequest();

		doRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_main_network_status:
			// On API level 14 and above the general settings screen is opened; on older levels the
			// wireless settings screen is opened.
			if (Build.VERSION.SDK_INT > 13) {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_SETTINGS);
				startActivity(intent);
			} else {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(intent);
			}
			break;
		}
	}

	private void initBannerAndMenu() {
		// View type 2 marks the row that initBannerData later fills with banners.
		HomeInfoBean headBean = new HomeInfoBean();
		headBean.setViewType(2);
		listData.add(headBean);

		HomeInfoBean bannerBean = new HomeInfoBean();
		bannerBean.setViewType(3);
		// The banner row starts with an empty list so the adapter has no null to render before
		// data arrives.
		bannerBean.setBanners(new ArrayList<>());
		listData.add(bannerBean);

		// On the first call tmpList is empty; after refresh clears listData it still holds the
		// previous content, so old items reappear until the new response replaces them.
		listData.addAll(tmpList);
		homeAdapter.notifyDataSetChanged();

	}

	private void refresh() throws Exception {
		if (homeAdapter != null) {
			// Cycling stops before the rows are cleared and initBannerData restarts it once
			// banners arrive.
			homeAdapter.stopCycle();
		}
		listData.clear();

		initBannerAndMenu();
		doHomeBannerRequest();
		doRequest();

		Activity activity = ActivityStack.getInstance().getActivityByName(
				MainActivity.class.getName());
		// MainActivity is looked up by class name in the activity stack; nothing happens if it is
		// absent or does not implement OnTabListener.
		if (activity instanceof OnTabListener) {
			((OnTabListener) activity).onTabChanged();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (homeAdapter != null) {
			homeAdapter.startCycle();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if (homeAdapter != null) {
			homeAdapter.stopCycle();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// Positions 0 and 1 both map to index 0 and later positions shift down by one, e.g.
		// position 3 reads listData index 2.
		int p = position;
		if (position > 0)
			p = position - 1;

		HomeInfoBean bean = listData.get(p);

		this.onIntent(bean);
	}

	private void onIntent(HomeInfoBean bean) {
		// Only content rows of view type 1 open a page; taps on the header, banner or other rows
		// do nothing.
		if (bean.getViewType() == 1) {
			this.onIntent(bean.getUrl(), bean.getShopperUid(), bean.getTitle());
		}

	}

	/** 作品详情介面 */
	@Deprecated
	private void onIntentOpusDetail(String url, String title) {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("url", "http://app.service-host.example" + url + "&isapp=1");
		intent.putExtra("title", title);
		this.startActivity(intent);
	}
	/** 作品详情介面 */
	private void onIntent(String url,String shopperUid,String title) {
		Intent intent = new Intent(getActivity(), PortfolioWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("shopperUid", shopperUid);
		intent.putExtra("title", title);
		// The portfolio page receives a fixed act value "2" and the home-page label as its source
		// screen.
		intent.putExtra("act", "2");
		intent.putExtra("fromclass", "首页");

		this.startActivity(intent);
	}
	
	/** 案例介面 */
	@Deprecated
	private void onIntentWeddingCaseList(int typeCode) {
		Intent intent = new Intent(getActivity(), WeddingCaseListActivity.class);
		intent.putExtra("caseId", typeCode);

		this.startActivity(intent);
	}

	/** 案例详情介面 */
	@Deprecated
	private void onIntentWeddingCase(String caseId) {
		Intent intent = new Intent(getActivity(),
				WeddingCaseDetailActivity.class);
		intent.putExtra("caseId", caseId);
		this.startActivity(intent);
	}

	/** 初始化导读 */
	private void initBannerData(HomeBanners home) {
		// Banners go into the first row of view type 2, which initBannerAndMenu puts at index 0;
		// if no such row exists only the notify and restart happen.
		for (int i = 0; i < listData.size(); i++) {
			HomeInfoBean infoBean = listData.get(i);
			if (infoBean.getViewType() == 2) {
				infoBean.setBanners(home.getBanners());
				break;
			}
		}
		homeAdapter.notifyDataSetChanged();

		if (homeAdapter != null) {
			homeAdapter.startCycle();
		}
	}

	/** 请求导读 */
	private void doHomeBannerRequest() {

		HttpRequestTask<HomeBanners> task = new HttpRequestTask<HomeBanners>(
				new HttpHandlerCoreListener<HomeBanners>() {

					@Override
					public void onSuccess(HomeBanners home) {
						handleBanners(home);
					}

					@Override
					public void onFailure(String message) {
						try {
							pullListView.onRefreshComplete();
							// The failure message is wrapped in an exception with code "201" so
							// that ErrorHandler reports it in the same way as other errors, after
							// the pull indicator has been stopped.
							throw new ServerFailedException("201", message);
						} catch (Exception e) {
							ErrorHandler.handleException(getActivity(),e);
						}
					}

					private void handleBanners(HomeBanners home) {
						try {
							initBannerData(home);

							pullListView.onRefreshComplete();
						} catch (Exception e) {
							ErrorHandler.handleException(getActivity(),e);
						}
					}

				}, HomeBanners.class);
		// Runs without a loading indicator and always contacts the server with no parameters,
		// skipping any cached response.
		task.setLoadingType(LoadingType.UNSHOW);
		task.execute((Context) getActivity(), "http://app.service-host.example",
				"/member/getBanner", (Map) null, TaskType.POST,
				TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * Removal relies on equals of HomeInfoBean, so rows from the previous response leave listData
	 * while the fixed header and banner rows stay; the method is synchronized on the fragment.
	 */
	private synchronized void initListData(HomeBean home) {
		listData.removeAll(tmpList);
		tmpList.clear();
		tmpList.addAll(home.getList());
		listData.addAll(tmpList);
		homeAdapter.notifyDataSetChanged();

	}

	private void doRequest() {

		HttpRequestTask<HomeBean> task = new HttpRequestTask<HomeBean>(
				new HttpHandlerCoreListener<HomeBean>() {

					@Override
					public void onSuccess(HomeBean requestBean) {
						handleList(requestBean);
					}

					@Override
					public void onFailure(String message) {
						try {
							pullListView.onRefreshComplete();
							throw new ServerFailedException("201", message);
						} catch (Exception e) {
							ErrorHandler.handleException(getActivity(),e);
						}
					}

					private void handleList(HomeBean home) {

						// Unlike the banner path, this handler has no try block, so an exception
						// from initListData skips onRefreshComplete.
						initListData(home);

						pullListView.onRefreshComplete();

					}

				}, HomeBean.class);
		task.setLoadingType(LoadingType.UNSHOW);
		// The list is a GET with default parameters that may be answered from the cache.
		task.execute(getActivity(), "http://app.service-host.example",
				"/opus/index-opus-list", RequestParams2.defaultParams(),
				TaskType.GET, TaskCacheType.READ_CACHE);

	}

	@Override
	public void onInviation() {
		onIntent(InvitationCardListActivity.class);
		
	}

	private void onIntent(Class<? extends Activity> c) {
		Intent intent = new Intent(getActivity(),
				c);
		startActivity(intent);
	}

	@Override
	public void onCommunity() {
		onIntent(WeddingHotelsActivity.class);
	}

	@Override
	public void onViewWork(){
		// 将我要找作品的事件转交给主界面处理
		Activity activity = ActivityStack.getInstance().getActivityByName(
				MainActivity.class.getName());
		if (activity instanceof OnTabListener) {
			((OnTabListener) activity).onViewWork();
		}
	}

	@Override
	public void connected() {
		Logger.debug(LOGTAG, "connected....");
		try {
			// Hides the offline bar, marks the app-wide network flag as online, reloads
			// everything, and starts city location when no city name is stored.
			layoutNetWork.setVisibility(View.GONE);

			EasywedApplication.netStatic = true;
			refresh();
			if (UserSessionManager.getInstance(getActivity()).getCityName() == null) {
				new CityLocator(getActivity());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void unavailable() {
		Logger.debug(LOGTAG, "unavailable...");
		try {
			// Marks the app offline and shows the bar whose click opens the system settings; any
			// exception is caught and dropped.
			EasywedApplication.netStatic = false;
			layoutNetWork.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	@Override
	public void dataConnect() {
		try {
			// Same steps as connected, in a slightly different order and without the debug log.
			EasywedApplication.netStatic = true;
			layoutNetWork.setVisibility(View.GONE);
			refresh();
			if (UserSessionManager.getInstance(getActivity()).getCityName() == null) {
				new CityLocator(getActivity());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the monitor that onCreate started, so it no longer calls back into this fragment.
		connectListener.stop(getActivity());
	}


	private void initUploadView() {
		updateDialogHelper = new UpdateDialogHelper();
		doRequestSoftVer();
	}

	private void doRequestSoftVer() {
		HttpRequestTask<SoftVerBean> task = new HttpRequestTask<SoftVerBean>(
				new HttpHandlerCoreListener<SoftVerBean>() {

					@Override
					public void onSuccess(SoftVerBean softVer) {
						handleSoftVer(softVer);
					}

					@Override
					public void onFailure(String message) {
					
					}

					private void handleSoftVer(SoftVerBean softVer) {
						// A received version record is handed to the update helper; onFailure
						// ignores errors, so a failed check shows nothing.
						updateDialogHelper.show(getActivity(), softVer);
					}

				}, SoftVerBean.class);
		task.setLoadingType(LoadingType.UNSHOW);
		// Version check is a POST with the app-type parameters and never reads the cache.
		task.execute(getActivity(), "http://app.service-host.example",
				"/member/getAppversion", RequestParams2.easywedTypeParams(),
				TaskType.POST, TaskCacheType.UN_READ_CACHE);

	}
	/**
	 * Declares start and stop of cycling, the same two calls this fragment makes on its adapter.
	 */
	public  interface OnPullRefreshListener {
		void startCycle();

		void stopCycle();
	}

}
