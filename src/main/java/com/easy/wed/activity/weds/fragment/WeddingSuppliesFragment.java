/*
 * Shows a pull-to-refresh list of supplies items for one shopper model and opens a detail screen
 * when an item is tapped. The host passes filter changes to onFilterChanged, which stores the
 * model, may clear the list, and posts a page-1 request. Pulling from the list end calls refresh,
 * which reads the page number from the last loaded item. Both paths go through request and
 * doRequest, whose success callback merges results into listData through initListData. listData is
 * the same list the adapter holds, so every change is followed by notifyDataSetChanged, and the
 * retained instance keeps the view and data across recreation.
 */
package com.easy.wed.activity.weds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.SuppliesListAdapter;
import com.easy.wed.activity.bean.ShopperModleListBean;
import com.easy.wed.activity.bean.SuppliesListBean;
import com.easy.wed.activity.bean.SuppliesListInfoBean;
import com.easy.wed.activity.itf.OnFilterChangeListener;
import com.easy.wed.activity.weds.SuppliesDetailActivity;
import com.easy.wed.activity.weds.WeddingSuppliesActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WeddingSuppliesFragment extends Fragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, OnFilterChangeListener {
	
	private static final String LOGTAG = LogTagUtil.makeLogTag(WeddingSuppliesFragment.class);
	private View mView = null;
	private PullToRefreshListView pullListView = null;
	private List<SuppliesListInfoBean> listData = null;
	private SuppliesListAdapter mAdapter = null;
	/**
	 * Set to true by pull-up and false by pull-down, and doRequestIsFilter reuses its last value.
	 * After a pull-up, filter results are therefore appended rather than prepended.
	 */
	private boolean isPull = false;
	private ShopperModleListBean shopperModel = null;
	private int defaultPageSize = 10;
	/**
	 * Page number sent by every filter-triggered request; it is set to 1 and not changed in this
	 * class.
	 */
	private int defaultIndex = 1;
	private ProgressWheel loadingView = null;
	private ViewAnimator viewAnimator;
	private SuppliesListBean suppliesList;

	public WeddingSuppliesFragment() {
		super();
		// Retaining the instance keeps mView, listData and shopperModel across configuration
		// changes, which is why onCreateView can reuse mView.
		setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated and wired only once; later calls return the same view so the list
		// and its data are not rebuilt.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_planners, null);
			try {
				initView(mView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mView;
	}

	/**
	 * Title:initView <br>
	 * Description:初始化列表、空视图和监听器<br>
	 * 
	 * @param view
	 */
	private void initView(View view) {

		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.fragment_planners_pullListView);
		listData = new ArrayList<SuppliesListInfoBean>();
		mAdapter = new SuppliesListAdapter(getActivity(), listData);
		pullListView.setAdapter(mAdapter);
		// Only the pull-from-end gesture is enabled, so users trigger onPullUp; onPullDown runs
		// only if the mode is changed.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, false));

		// emptyView list init method.
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_bar_layout, null);
		// The empty view is shown by the list while the adapter has no rows. Its progress wheel
		// marks loading, and child 1 of its animator is selected when a response brings nothing or
		// fails.
		loadingView = (ProgressWheel) emptyView.findViewById(R.id.empty_view_bar_loadingview);
		viewAnimator = (ViewAnimator) emptyView
				.findViewById(R.id.empty_view_bar_viewanimator);

		pullListView.setEmptyView(emptyView);

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
		pullListView.setOnScrollListener(this);
		pullListView.setOnItemClickListener(this);
	}

	private void onPullDown() throws Exception {
		isPull = false;
		refresh(isPull);
	}
	private void onPullUp() throws Exception {
		isPull = true;
		refresh(isPull);
	}
	/**
	 * Builds the page parameter from a loaded item: the last one for pull-up, the first for
	 * pull-down. For example, with 10 items whose last has page 3, a pull-up sends "3". With an
	 * empty list, page stays 0 and the guarded lookup is skipped, so index -1 is never used.
	 */
	private void refresh(boolean isToLast) throws Exception {
		int page = 0;
		int index = 0;
		if (isToLast) {
			index = listData.size() - 1;
		} else {
			index = 0;
		}
		if (listData != null && (!listData.isEmpty())) {
			String name = listData.get(index).getShopperUid();
			page = listData.get(index).getPage();
		}
		// shopperModel must already be set by onFilterChanged, since it is serialised and
		// dereferenced here.
		String json = modelToJSON(getShopperModel());
		request("" + getShopperModel().getShopperAliasId(), page + "", json,
				isToLast, LoadingType.UNSHOW);
	}
	
	/**
	 * Keeps the whole response bean, because onIntent later reads its shopper alias id. Pull-down
	 * results go in front and others are appended, so [a,b] plus [c] with isToLast false becomes
	 * [c,a,b]. An empty or null response switches the empty view to child 1 but leaves existing
	 * rows in place.
	 */
	private void initListData(SuppliesListBean list, boolean isToLast) {
		setSuppliesList(list);
		if (list != null && list.getList() != null) {
			if (!isToLast) {
				listData.addAll(0, list.getList());
			} else {
				listData.addAll(list.getList());
			}
		}
		if (list == null || list.getList() == null || list.getList().size() == 0) {
			viewAnimator.setDisplayedChild(1);
		}
		mAdapter.notifyDataSetChanged();
		unShowLoading();
	}

	private void request(String shopperAliasId, String page, String json,
			boolean pull, final LoadingType type) {
		// The wheel is shown before the call and hidden again in initListData or onFailure.
		showLoading();
		doRequest(shopperAliasId, page, json, pull, type);
	}

	private void doRequest(String shopperAliasId, String page, String json,
			final boolean isPull, LoadingType type) {
		// isPull is captured as final so the asynchronous callback knows where to insert the
		// results.
		HttpRequestTask<SuppliesListBean> request = 
				new HttpRequestTask<SuppliesListBean>(new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object response) {
				handleSuccess((SuppliesListBean) response);
			}

			/**
			 * Title:handleSuccess Description:请求成功回调
			 * 
			 * @param list
			 */
			public void handleSuccess(SuppliesListBean list) {
				try {
					// The pull indicator is reset before merging, so it is released even if
					// initListData throws.
					pullListView.onRefreshComplete();
					initListData(list, isPull);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}
			@Override
			public void onFailure(String msg) {
				try {
					viewAnimator.setDisplayedChild(1);
					unShowLoading();
					pullListView.onRefreshComplete();
					// The exception is thrown and caught at once so the failure message is
					// reported through ErrorHandler like other errors.
					throw new ServerFailedException("201", msg);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}
		}, SuppliesListBean.class);
		// 设置LoadingType显示加载动画
		request.setLoadingType(type);
		// 请求远程数据
		request.execute(getActivity(), "http://app.service.example",
				"/supplies/supplies-list", RequestParams2.pageFilterParams(
						shopperAliasId, page, json), TaskType.POST,TaskCacheType.READ_CACHE);
	}
	
	/**
	 * Title:onFilterChanged
	 * Description:筛选条件改变时，进行查询请求；不保留数据时先清除原有数据
	 * @param model
	 * @param keepData 为true时只在列表为空时请求
	 * @param filterKey
	 * @param filterValue
	 */
	@Override
	public void onFilterChanged(ShopperModleListBean model, boolean keepData, String filterKey, String filterValue) {
		// The model is stored first because later pulls and item taps read it.
		setShopperModel(model);
		if (keepData) {
			if(listData != null && listData.isEmpty()){
				doRequestIsFilter(model);
			}
		} else {
			// Old rows are cleared and the adapter is told before the new request, so stale items
			// are not shown alongside the new filter's results.
			listData.clear();
			mAdapter.notifyDataSetChanged();
			doRequestIsFilter(model);
		}
	}

	public ShopperModleListBean getShopperModel() {
		return shopperModel;
	}

	public void setShopperModel(ShopperModleListBean shopperModel) {
		this.shopperModel = shopperModel;
	}

	private String modelToJSON(ShopperModleListBean model) throws Exception {
		return new GsonBuilder().create().toJson(model);
	}

	/**
	 * Title:doRequestIsFilter Description:查询并赋值
	 * 
	 * @param model
	 */
	private void doRequestIsFilter(ShopperModleListBean model) {
		try {
			String json = modelToJSON(model);
			request("" + model.getShopperAliasId(), defaultIndex + "", json,
					isPull, LoadingType.UNSHOW);
		} catch (Exception e) {
			ErrorHandler.handleException(getActivity(), e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!WeddingSuppliesActivity.FilterIsShow()) {
			// List positions are offset by one from listData, so position 1 maps to listData[0];
			// position 0 is used as is. Taps are ignored while the filter panel is shown.
			if (position > 0) {
				position = position - 1;
			}
			onIntent(listData.get(position));
		}
	}

	private void onIntent(SuppliesListInfoBean itemModel) {
		try {
			Intent intent = new Intent(getActivity(),
					SuppliesDetailActivity.class);
			// The alias id comes from the last response bean, not the model. If no response has
			// arrived yet, the resulting exception goes to ErrorHandler and no screen opens.
			intent.putExtra("shopperAliasId", this.getSuppliesList().getShopperAliasId());
			intent.putExtra("shopperAlias", this.getShopperModel().getShopperAlias());
			intent.putExtra("shopperAliasName", this.getShopperModel().getShopperAliasName());
			intent.putExtra("shopperUid", itemModel.getShopperUid());
			startActivity(intent);
		} catch (Exception e) {
			ErrorHandler.handleException(getActivity(), e);
		}
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		WeddingSuppliesActivity.FilterIsShow();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	public SuppliesListBean getSuppliesList() {
		return suppliesList;
	}
	public void setSuppliesList(SuppliesListBean suppliesList) {
		this.suppliesList = suppliesList;
	}

	private void unShowLoading() {
		// INVISIBLE rather than GONE keeps the wheel's space in the empty view.
		loadingView.setVisibility(View.INVISIBLE);
	}
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setProgress(0.0f);
		// Whenever the wheel reaches either end, the callback sets the opposite end, so it keeps
		// animating until unShowLoading hides it.
		loadingView.setCallback(new ProgressWheel.ProgressCallback() {
			@Override
			public void onProgressUpdate(float progress) {
				if (progress == 0.0f) {
					loadingView.setProgress(1.0f);
				} else if (progress == 1.0f) {
					loadingView.setProgress(0.0f);
				}
			}
		});
	}
}
