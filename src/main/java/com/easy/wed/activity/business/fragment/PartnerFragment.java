/*
 * Shows a pageable list of shopper entries in a pull-to-refresh list, loading each page with a
 * POST request built from the current filter model and city code. initView builds the adapter over
 * listData and, only on the first build, sends the initial request through doRequestIsFilter. Pull
 * gestures go through refresh, which takes the first or last loaded entry's uid and sort id as the
 * starting point, and each response is merged into listData by initListData. onFilterChanged
 * stores a new filter and, when told to, clears the list and reloads from the start. Tapping a row
 * opens a web page for that shopper unless FilterIsShow() returns true.
 */
package com.easy.wed.activity.business.fragment;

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
import com.easy.wed.activity.adapter.ShopperListAdapter;
import com.easy.wed.activity.bean.ShopperListBean;
import com.easy.wed.activity.bean.ShopperListInfoBean;
import com.easy.wed.activity.bean.ShopperModleListBean;
import com.easy.wed.activity.business.BusinessFilterListActivity;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.business.ShopperInfoActivity;
import com.easy.wed.activity.itf.OnFilterChangeListener;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ErrorHandler;
import unnamed.RequestParams;

/**
 * 供应商列表页面
 * 
 */
public class PartnerFragment extends Fragment implements
		/* 滚动监听 */AbsListView.OnScrollListener,
		/* 列表项点击处理 */AdapterView.OnItemClickListener,
		/* 过滤器监听 */OnFilterChangeListener

{

	private static final String LOGTAG = LogTagUtil.getTag(PartnerFragment.class);

	/**
	 * Cached root view; onDestroyView resets it so the next onCreateView inflates a fresh layout
	 * for the retained fragment.
	 */
	private View mView = null;

	private PullToRefreshListView pullListView = null;// 供应商信息列表

	private List<ShopperListInfoBean> listData = null;// 供应商信息

	private ShopperListAdapter mAdapter = null;// 供应商信息适配器

	/**
	 * Set by the pull handlers before refresh runs; doRequestIsFilter forwards its current value,
	 * and with the list empty or just cleared, appending and prepending give the same order.
	 */
	private boolean isPull = false;

	/**
	 * Read by refresh and doRequestIsFilter; if it is still null there, the resulting
	 * NullPointerException is passed to ErrorHandler.
	 */
	private ShopperModleListBean shopperModel = null;

	/**
	 * Switched to child 1 by initListData on an empty response and by onFailure.
	 */
	private ViewAnimator viewAnimator; // 空列表视图切换

	private int defaultPageSize = 10;

	/**
	 * A retained instance keeps listData and the filter fields across configuration
	 * changes; views are rebuilt for each new activity.
	 */
	public PartnerFragment() {
		setRetainInstance(true);// 屏幕旋转不会重新实例化
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates once per view lifecycle; loaded rows stay in listData across rebuilds.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_partner, null);
			// Exceptions from initView are only printed, so a failed setup still returns the
			// inflated view.
			try {
				initView(mView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mView = null;
	}

	/**
	 * Runs for each new view; listData survives on the retained instance, so only the first build
	 * creates the list and sends the initial request.
	 */
	private void initView(View view) {
		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.fragment_partner_pullListView);
		boolean firstLoad = listData == null;
		if (firstLoad) {
			listData = new ArrayList<ShopperListInfoBean>();
		}
		mAdapter = new ShopperListAdapter(getActivity(), listData);
		pullListView.setAdapter(mAdapter);
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 只有底部滚动
		pullListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance() // 滚动时暂停加载图片
				, true, false));

	    // The empty view comes from its own layout; its ViewAnimator is kept so responses can flip
	    // it to the empty or failure child.
	    View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout, null);
	    viewAnimator = (ViewAnimator) emptyView.findViewById(R.id.empty_view_viewanimator);		
		pullListView.setEmptyView(emptyView);
		// Both callbacks only set the direction and call refresh; any exception goes to
		// ErrorHandler instead of escaping into the list widget.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					onPullDown();
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					onPullUp();
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}
		});
		pullListView.setOnScrollListener(this);
		
		pullListView.setOnItemClickListener(this);

		// 进入默认的数据
		if (firstLoad) {
			doRequestIsFilter(getShopperModel());
		}

	}

	/**
	 * 下拉刷新
	 * 
	 * @throws Exception
	 */
	private void onPullDown() throws Exception {
		isPull = false;
		refresh(isPull);
	}

	/**
	 * 上拉刷新
	 * 
	 * @throws Exception
	 */
	private void onPullUp() throws Exception {
		isPull = true;
		refresh(isPull);
	}

	/**
	 * 以列表首条或末条供应商为起点继续加载
	 * 
	 * @param isPull
	 * @throws Exception
	 */
	private void refresh(boolean isPull) throws Exception {
		// index chooses the anchor row: 0 for a pull-down, the last position for a pull-up, e.g.
		// with 10 loaded rows a pull-up reads listData.get(9).
		int index = 0;
		if (isPull) {// 上拉

			index = listData.size() - 1;
		}
		int id = 0, sortId = 0;
		// An empty list leaves id and sortId at 0, the same start values doRequestIsFilter sends,
		// and keeps a pull-up from calling get(-1).
		if (listData != null && !listData.isEmpty()) {
			ShopperListInfoBean item = listData.get(index);
			id = item.getShopperuid();
			sortId = item.getSortId();
		}

		// Alias id and the JSON filter are rebuilt from the current shopperModel, so a filter
		// stored by onFilterChanged with isProp false takes effect on the next pull.
		String proAliasId = "" + getShopperModel().getShopperAliasId();

		String infoId = "" + id;// 起始供应商编号
		String shopperSortId = "" + sortId;

		String modele = modelToJSON(getShopperModel());
		request(proAliasId, infoId, shopperSortId, modele, isPull,LoadingType.UNSHOW, getCityCode());

	}

	/**
	 * 数据加载
	 * 
	 * @param bean
	 * @param isPull
	 */
	private void initListData(ShopperListBean bean, boolean isPull) {
		// Pull-up rows go to the end; otherwise they are inserted at index 0 in response order,
		// e.g. loaded [A,B] with a page [X,Y] becomes [X,Y,A,B].
		if (bean != null && bean.getList() != null) {
			if (isPull) {// 上拉
				listData.addAll(bean.getList());
			} else {// 下拉
				listData.addAll(0, bean.getList());
			}
		}
		
		// A null or empty response switches the empty view to child 1 whether or not listData
		// already holds rows.
		if (bean==null||bean.getList()==null||bean.getList().size()==0) {
			viewAnimator.setDisplayedChild(1);
		}
		
		mAdapter.notifyDataSetChanged();
	}

	private void request(String proAliasId, String infoId, String shopperSortId,
			String modele, boolean isPull, LoadingType load, String cityCode) {
		doRequest(proAliasId, infoId, shopperSortId, modele, isPull, load,cityCode);
	}

	/**
	 * isPull is final so the success callback can read it and decide whether the page is appended
	 * or prepended.
	 */
	private void doRequest(String proAliasId, String infoId,
			String shopperSortId, String modele, final boolean isPull,
			LoadingType load, String cityCode) {
		HttpRequestTask<ShopperListBean> task = new HttpRequestTask<ShopperListBean>(
				new HttpHandlerCoreListener<ShopperListBean>() {
					@Override
					public void onSuccess(final ShopperListBean data) {
						try {
							// onRefreshComplete runs before the merge so the pull indicator is
							// reset even if initListData throws.
							pullListView.onRefreshComplete();
							// 载入列表数据
							initListData(data, isPull);
							
						} catch (Exception e) {
							ErrorHandler.handleException(getActivity(), e);
						}

					}

					@Override
					public void onFailure(final String message) {
						try {
							viewAnimator.setDisplayedChild(1);
							pullListView.onRefreshComplete();
							// Throwing a ServerFailedException with code 201 and catching it at
							// once hands the server message to ErrorHandler the same way as other
							// errors.
							throw new ServerFailedException("201", message);
						} catch (Exception e) {
							ErrorHandler.handleException(getActivity(), e);
						}
						

					}
				}, ShopperListBean.class);
		task.setLoadingType(load);

		Logger.debug(LOGTAG, "getActivity:" + getActivity());

		// Parameters are passed in the order alias id, start uid, start sort id, filter JSON, city
		// code, with READ_CACHE for every page.
		task.execute(getActivity(), "http://api.bridal-service.example", "/vendors/getShopperList",
				RequestParams.build(proAliasId, infoId, shopperSortId, modele, cityCode),
				TaskType.POST, TaskCacheType.READ_CACHE);
	}

	@Override
	public void onFilterChanged(ShopperModleListBean shopperModel,boolean isProp, String cityCodes) {

		// City code and model are stored whatever isProp is; only when isProp is true is the list
		// cleared and reloaded from the start, otherwise the new filter waits for the next pull.
		this.cityCode = cityCodes;
		setShopperModel(shopperModel);

		// 清空之前数据
		if (isProp) {
			// Clearing and notifying before the request keeps the adapter in step with the empty
			// list until the new page arrives, so old rows never mix with the reloaded ones.
			listData.clear();
			mAdapter.notifyDataSetChanged();

			// 按新的过滤条件重新请求数据
			doRequestIsFilter(shopperModel);
		}

	}

	// 城市代码
	private String cityCode = null;

	/**
	 * Stays null until the first onFilterChanged, so the initial request passes a null city code
	 * to RequestParams.build.
	 */
	private String getCityCode() {
		return cityCode;
	}

	public ShopperModleListBean getShopperModel() {
		return shopperModel;
	}

	public void setShopperModel(ShopperModleListBean shopperModel) {
		this.shopperModel = shopperModel;
	}

	/**
	 * 供应商列表传递参数
	 * 
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	private String modelToJSON(ShopperModleListBean bean) throws Exception {
		// Gson serializes the whole model; a null bean becomes the string null rather than an
		// exception.
		return new Gson().toJson(bean);
	}

	/**
	 * Always starts from uid 0 and sort id 0; a null model passes modelToJSON but makes
	 * getShopperAliasId throw, which ErrorHandler receives.
	 */
	private void doRequestIsFilter(ShopperModleListBean shopperModel) {
		try {
			String model = modelToJSON(shopperModel);

			String proAliasId = "" + shopperModel.getShopperAliasId();

			String infoId = "0";// 起始供应商编号
			String shopperSortId = "0";
			request(proAliasId, infoId, shopperSortId, model, isPull,
					LoadingType.SHOW, getCityCode());
		} catch (Exception e) {
			ErrorHandler.handleException(getActivity(), e);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Positions above 0 are reduced by one before indexing listData, e.g. position 3 reads
		// listData.get(2); position 0 is kept, so 0 and 1 both map to the first entry.
		position = position > 0 ? position - 1 : position;
		ShopperListInfoBean data = listData.get(position);
		if (!BusinessFilterListActivity.FilterIsShow()) {
			onIntentPlannerShop(data);
		}

	}
	
	/**
	 * 策划师商店
	 * @param data
	 */
	private void onIntentPlannerShop(ShopperListInfoBean data) {
		// Passes the shopper URL under url and the uid, converted to a string, under shopperUid.
		Intent intent = new Intent(getActivity(), PlannerShopWebActivity.class);
		intent.putExtra("url",data.getShopperUrl());
		intent.putExtra("shopperUid", ""+ data.getShopperuid());
		startActivity(intent);
	}

	/**
	 * 策划师或者摄影师主页
	 * @param data
	 */
	@Deprecated
	private void onIntent(ShopperListInfoBean data) {// 条目处理
		// The alias id comes from the tapped row, while the alias and alias name come from the
		// current filter model.
		try {
			Intent intent = new Intent(getActivity(),
					ShopperInfoActivity.class);

			// 供应商别名id
			intent.putExtra("shopperAliasId", data.getShopperAliasId());
			// 供应商别名
			intent.putExtra("shopperAlias", getShopperModel().getShopperAlias());
			// 供应商别名名称
			intent.putExtra("shopperAliasName", getShopperModel()
					.getShopperAliasName());

			// 供应商id
			intent.putExtra("shopperuid", data.getShopperuid());

			intent.putExtra("levelIcon", data.getGradeIcon());
			startActivity(intent);
		} catch (Exception e) {
			ErrorHandler.handleException(getActivity(), e);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		BusinessFilterListActivity.FilterIsShow();
	}

}
