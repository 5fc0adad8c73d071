/*
 * Runs a keyword search for wedding planners, either as organizations or as individuals, with a
 * stored search history, a city picker and a sort picker. At startup, initData requests the city
 * list and the filter model, and shows the saved history. A search can start from the search
 * button, a history row or a popup choice. Each one validates the text, saves it to history, swaps
 * the history panel for the result panel, and posts a list request that carries the filter model
 * as JSON. Pulling the list's end asks for the next page, using the last item's shopperuid and
 * sortId as a cursor. Every search needs the filter model to have arrived first.
 */
package com.easy.wed.activity.business;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.baidu.mobstat.StatService;
import com.easy.wed.R;
import com.easy.wed.activity.adapter.SearchHistroyAdapter;
import com.easy.wed.activity.adapter.ShopperListAdapter;
import com.easy.wed.activity.bean.FilterInfoBean;
import com.easy.wed.activity.bean.FilterListBean;
import com.easy.wed.activity.bean.FindPartnerFilterBean;
import com.easy.wed.activity.bean.ShopperListBean;
import com.easy.wed.activity.bean.ShopperListInfoBean;
import com.easy.wed.activity.bean.ShopperModleListBean;
import com.easy.wed.activity.bean.SubstationDicBean;
import com.easy.wed.activity.bean.SubstationDicInfoBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.FilterRadioPopupWindow;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.ImageFileUtil;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Implements OnItemClickListener for the history list only; the result list gets its own anonymous
 * listener in initView.
 */
public class BusinessSearchListActivity extends AbstractSwipeBackBaseActivity implements OnItemClickListener{
	
	private static final String LOGTAG = LogTagUtil.getTag(BusinessSearchListActivity.class);
	private static Context mContext = null;
	
	private ListView histroyListView;//历史搜索列表
	private EditText search_et;//搜索框
	private TextView btnBack = null; //返回
	private ImageView btnSearch = null;//搜索执行按钮
	private LinearLayout cityLin,sortLin;
	private ShopperModleListBean shopperModle= null;//筛选实体
	private TextView	txtCurCity,txtCurSort; //当前城市、当前排序
	private ViewAnimator viewAnimator;
	private TextView txtPlan = null;
	private TextView txtPlan2 = null;
	private TextView txtShopperInfo = null;
	private PullToRefreshListView pullListView = null;
	private ShopperListAdapter mAdapter=null;//商家列表adapter
	/**
	 * True means the next list response is appended (paging). False means it replaces the current
	 * results.
	 */
	private boolean isPull = false;  //是否向上拉取
	private LinearLayout btnSwitchSite= null;//选择城市按钮
	/**
	 * siteId and cityName are lazily seeded from the session by getSiteId and getCityName. They
	 * are later overwritten by the city list's selected entry or by the city popup.
	 */
	private String siteId= null;//城市ID
	private String cityName= null;
	
	private final String valuse_isNull_Toast ="搜索内容不能为空";
	private final String search_planner_hint ="请输入策划师昵称或机构名";
	private final String search_organization_hint ="请输入机构名称";
	
	private FilterRadioPopupWindow filterRadioPopupWindow = null;
	/**
	 * Filled by initCityList; the city popup opens only once this holds entries.
	 */
	private List<SubstationDicInfoBean>	cityList = new ArrayList<SubstationDicInfoBean>();
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_business_search_list);
		mContext = this;
		
	}
	
	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.base_search_title_layout_back);
		btnSearch = (ImageView) findViewById(R.id.base_search_title_layout_bt);
		search_et = (EditText) findViewById(R.id.base_search_title_layout_et);
		searchTypeTv = (TextView) findViewById(R.id.base_search_title_layout_type);
		histroyListView = (ListView) findViewById(R.id.activity_search_main_search_list);
		btnClear = (LinearLayout) findViewById(R.id.activity_search_main_search_clear);
		histroyLin =(LinearLayout)findViewById(R.id.activity_business_search_histroy);
		detailLin =(LinearLayout)findViewById(R.id.activity_business_search_detail);
		pullListView = (PullToRefreshListView) findViewById(R.id.activity_business_search_pullListView);
		btnSwitchSite = (LinearLayout) findViewById(R.id.activity_business_filter_btn_switch_site);
		
		cityLin =  (LinearLayout) findViewById(R.id.activity_wedding_hotels_cur_city_lin);
		sortLin =  (LinearLayout) findViewById(R.id.activity_wedding_hotels_cur_sort_lin);
		txtCurCity = (TextView) findViewById(R.id.activity_wedding_hotels_cur_city);
		txtCurSort= (TextView) findViewById(R.id.activity_wedding_hotels_cur_sort);
		txtPlan = (TextView) findViewById(R.id.shopper_info_bottom_plan_1);
		txtPlan2 = (TextView) findViewById(R.id.shopper_info_bottom_plan_2);
		txtShopperInfo = (TextView) findViewById(R.id.shopper_info_bottom_btn_reserve);
		detailListData = new ArrayList<ShopperListInfoBean>();
		mAdapter=new ShopperListAdapter(this,detailListData);
		pullListView.setAdapter(mAdapter);
		// Only pulling from the list's end is enabled, so onPullUp, which appends the next page,
		// is the refresh path users can reach.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	        /*
		   * 在ListView 滑动时，停止图片加载，提升滑动性能。
		   */
		pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
		// The empty view's animator is switched to child 1 after a failed or empty list response,
		// and back to child 0 when a popup choice changes.
		View empty_view = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
		viewAnimator = (ViewAnimator) empty_view.findViewById(R.id.empty_view_viewanimator);
		pullListView.setEmptyView(empty_view);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					
					onPullDown();
				} catch (Exception e) {
					ErrorHandler.handleException(BusinessSearchListActivity.this, e);
				}
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				try {
					onPullUp();
				} catch (Exception e) {
					ErrorHandler.handleException(BusinessSearchListActivity.this, e);
				}
				
			}
		});
		
		pullListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions above 0 are shifted down by one before indexing detailListData:
				// position 3 reads item 2, while position 0 stays at item 0.
				if (position > 0 ) {
					position -- ;
				}
				ShopperListInfoBean info = detailListData.get(position);
				onIntentPlannerShop(info);
				
				
			}
		});
		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		cityLin.setOnClickListener(this);
		sortLin.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		btnSwitchSite.setOnClickListener(this);
		txtCurCity.setOnClickListener(this);
		txtCurSort.setOnClickListener(this);
		searchTypeTv.setOnClickListener(this);//搜索类型
		
		// Popup choices are reported to onPopViewListener, which reruns the search.
		filterRadioPopupWindow = new FilterRadioPopupWindow(this, onPopViewListener);
		
		searchHistroyAdapter = new SearchHistroyAdapter(this, listData);
		histroyListView.setAdapter(searchHistroyAdapter);
		histroyListView.setOnItemClickListener(this);
		resources = getResources();
		// Results stay hidden until a search runs; only the history panel is shown at first.
		detailLin.setVisibility(View.GONE);
		
		
	}
	
	/**
	 * Resets isPull to false, so the response replaces the list, with the cursor taken from the
	 * first item.
	 */
	private void onPullDown() throws Exception {
		isPull = false;
		refresh(isPull);
	}
	
	/**
	 * Sets isPull to true, so the response is appended, with the cursor taken from the last item.
	 */
	private void onPullUp() throws Exception {
		isPull = true;
		refresh(isPull);
	}
	
	private List<ShopperListInfoBean> detailListData = null;
	/**
	 * Passed as the site type argument of the city list request.
	 */
	private String siteType = "1435"; // 城市类型

	@Override
	protected void initData() {
		// 0 (the default) selects organization search; any other value selects individual search.
		// The value also picks the endpoints in both doRequest methods.
		pageIndex = getIntent().getIntExtra("pageIndex", 0);
		txtCurCity.setText(getCityName());
		if(pageIndex == 0){
			searchTypeTv.setText("机构");
			search_et.setHint(search_organization_hint);
		}else{
			searchTypeTv.setText("个人");
			search_et.setHint(search_planner_hint);
		}
		// Three independent steps run here. The city list and the filter model are requested
		// asynchronously; doRequest(false) only stores the filter model and starts no search. Note
		// that the city name, not the site id, goes in the second argument of doCityListRequest.
		doCityListRequest(siteType,getCityName());
	    doRequest(false);
		showHistroy();
	}
	
	/**
	 * Opens the shop detail web page. The numeric uid is concatenated into a String extra, and
	 * "act" is fixed at "1".
	 */
	private void onIntentPlannerShop(ShopperListInfoBean info){
		Intent intent = new Intent(this, PlannerShopWebActivity.class);
		intent.putExtra("url", info.getShopperUrl());
		intent.putExtra("shopperUid", info.getShopperuid() + "");
		intent.putExtra("act", "1");
		intent.putExtra("title", "店铺详情");
		startActivity(intent);
    }
	
	/**
	 * Rebuilds listData from the history stored under the key "histroy_planners". When nothing is
	 * stored, the panel becomes INVISIBLE, so it still keeps its layout space.
	 */
	public void showHistroy(){
		listData.clear();
		//加载历史纪录
		List<String> saveHistory = ImageFileUtil.loadHistory(this,"histroy_planners");
		if (saveHistory != null) {
    		for(String info:saveHistory){
    			listData.add(info);
    		}
    	}
    	Logger.debug(LOGTAG, "listData="+listData.toString());
    	searchHistroyAdapter.notifyDataSetChanged();
    	histroyLin.setVisibility(View.VISIBLE);
    	if(listData.size() == 0 ){
    		histroyLin.setVisibility(View.INVISIBLE);
    	}else{
    		histroyLin.setVisibility(View.VISIBLE);
    	}
	}

	/**
	 * Reads the session's substation only while cityName is null; a value set by initCityList is
	 * kept from then on.
	 */
	private String getCityName() {
		if(cityName == null){
			cityName = UserSessionManager.getInstance(this).findSubstation()
					.getName();
		} 
		return cityName;
	}

	/**
	 * Same lazy read as getCityName; the numeric site id is turned into a String by concatenation.
	 */
	private String getSiteId() {
		if(siteId == null){
			siteId =  UserSessionManager.getInstance(this).findSubstation()
					.getSiteId() + "";
		} 
		return siteId;
	}

	/**
	 * Takes the first data entry and its first selected list. Every filter with isSelected == 1
	 * writes its text into the sort label, so if several are flagged the last one wins. Any
	 * exception, such as an empty list at get(0), is reported through ErrorHandler before
	 * setShopperModle runs, which leaves the previous model in place.
	 */
	private void initFilterData(FindPartnerFilterBean filterBean, boolean isSearch){
		//加载筛选列表
		try {
			ShopperModleListBean data = filterBean.getData().get(0);
			if(data != null && data.getSelectedList().get(0) != null 
					&& data.getSelectedList().get(0).getFilterList() != null){
				for (FilterInfoBean filter : data.getSelectedList().get(0).getFilterList()) {
					if (filter.getIsSelected() == 1) {
						txtCurSort.setText(filter.getText());
					}
				}
			}
			setShopperModle(data);
			// Only a true isSearch starts a search right away; both current callers pass false, so
			// loading a filter model never searches on its own.
			if (isSearch) {
				try {
					isNull();
				} catch (Exception e) {
					ErrorHandler.handleException(BusinessSearchListActivity.this, e);
				}
			}
		} catch (Exception e) {
			ErrorHandler.handleException(BusinessSearchListActivity.this, e);
		}
	}

	/**
	 * Requests the first page: uid and sortId are "0", the loading indicator is shown, and the
	 * current searchName is sent. It relies on the caller having set isPull to false, so the
	 * results replace the list.
	 */
	private void doRequestIsFilter(ShopperModleListBean shopperModle){
		try {
			String model = modelToJSON(shopperModle);
			doRequest(""+shopperModle.getShopperAliasId(),"0","0", model, isPull, LoadingType.SHOW, getSiteId(),searchName);
		} catch (Exception e) {
			ErrorHandler.handleException(BusinessSearchListActivity.this, e);
		} 
	}

	
	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		// Back returns result code 1, the same as the hardware back key in onKeyDown.
		case R.id.base_search_title_layout_back:
			this.setResult(1);
			finish();
			break;
		case R.id.base_search_title_layout_bt:
			try {
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
			break;
		// Toggling the type swaps the label, hint and pageIndex, and clears the results. It then
		// reloads the filter model from the other endpoint without searching, so the user has to
		// search again.
		case R.id.base_search_title_layout_type://搜索类型
			if( searchTypeTv.getText().toString().equals("机构") ){
				searchTypeTv.setText("个人");
				search_et.setHint(search_planner_hint);
				pageIndex = 1;
			}else {
				searchTypeTv.setText("机构");
				search_et.setHint(search_organization_hint);
				pageIndex = 0;
			}
			detailListData.clear();
			mAdapter.notifyDataSetChanged();
			doRequest(false);
			break;
		case R.id.activity_wedding_hotels_cur_city_lin:
		case R.id.activity_wedding_hotels_cur_city://城市
			// The trailing 0 marks the city popup; onPopViewListener receives that index and
			// resets the sort.
			if(cityList != null && cityList.size() != 0 ){
				filterRadioPopupWindow.showPopup(findViewById(R.id.activity_business_filter_btn_switch_site), 
						cityList, 0 , txtCurCity,cityLin);
			}
			break;
		case R.id.activity_wedding_hotels_cur_sort_lin:
		case R.id.activity_wedding_hotels_cur_sort://排序
			// Offers the first selected list's filters as sort options, marked with index 1, so
			// choosing one keeps the other sort flags as the popup leaves them.
			if ( getShopperModle() != null) {
				filterRadioPopupWindow.showPopup(findViewById(R.id.activity_business_filter_btn_switch_site), 
						getShopperModle().getSelectedList().get(0).getFilterList(), 1 , txtCurSort,sortLin);
			} 
			break;
		case R.id.activity_search_main_search_clear://清除历史记录
			// After confirmation, saving "" with the clear flag true wipes the stored history.
			// showHistroy then reloads the now-empty list and hides the panel.
			if(listData != null && listData.size() != 0){
				InCardMessageDialog messageDialog = new InCardMessageDialog(BusinessSearchListActivity.this,
						resources.getString(R.string.txt_serach_hotel_histroy_dialog_notice),"确定","取消",
						new InCardMessageDialog.OnInputMileageChanged(){
							@Override
							public void onConfim() {
								//清空历史纪录
								ImageFileUtil.saveHistory(BusinessSearchListActivity.this, "", true,"histroy_planners");
								listData.clear();
								showHistroy();
								searchHistroyAdapter.notifyDataSetChanged();
							}
							@Override
							public void onCancel() {
								 
							}
						});
				messageDialog.show();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Clears the results before validating, so even a rejected search empties the list. Empty
	 * text, or a filter model that has not loaded yet, throws IllegalArgumentException with a
	 * user-facing message, which each caller passes to ErrorHandler. Otherwise it records
	 * analytics events, saves the keyword, swaps panels and requests the first page.
	 */
	private void isNull() throws Exception {
		detailListData.clear();
		mAdapter.notifyDataSetChanged();
		String valueseStr = search_et.getText().toString();
		if (valueseStr == null || "".equals(valueseStr)) {
			throw new IllegalArgumentException(valuse_isNull_Toast);
		} else {
			if (getShopperModle() == null) {
				throw new IllegalArgumentException("请求失败请检查网络是否连接");
			} else {
				StatService.onEvent(this, "wedplanner_search", "pass", 1);
				searchName = search_et.getText().toString();
				JSONObject json = new JSONObject();
				try {
					json.put("发生页面", "策划搜索结果页");
					json.put("keywords", searchName);
					json.put("searchtype", searchTypeTv.getText().toString());//搜索类型
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(json != null)
				ZhugeSDK.getInstance().track(BusinessSearchListActivity.this, "搜索", json);
				//点击搜索后保存在历史纪录中
				ImageFileUtil.saveHistory(BusinessSearchListActivity.this, searchName, false,"histroy_planners");
				histroyLin.setVisibility(View.GONE);
				detailLin.setVisibility(View.VISIBLE);
				isPull = false;
				doRequestIsFilter(getShopperModle());
			}
		}
	}
	
	

	/**
	 * 加载更多时，使用列表中的数据定位
	 * 
	 * @throws Exception
	 */
	private void refresh(boolean isPullDown) throws Exception {
		int shopperuid = 0;
		int sortId = 0;
		int index = 0;
		if (isPullDown) {
			index = detailListData.size() - 1;
		}
		if (detailListData != null && !detailListData.isEmpty()) {
			ShopperListInfoBean shopperinfo = detailListData.get(index);
			shopperuid = shopperinfo.getShopperuid();
			sortId = shopperinfo.getSortId();
		}

		String model = modelToJSON(getShopperModle());
		doRequest(""+getShopperModle().getShopperAliasId(), "" + shopperuid,"" + sortId, model,
				isPullDown, LoadingType.UNSHOW, getSiteId(),searchName);
	}
	
	/**
	 *  网络请求
	 * @param aliasId 机构ID 
	 */
	private void doRequest(String aliasId,String shopperUid,String sortId,String model,final boolean isAddMode,LoadingType loadType,String siteId,String planner_name){
		HttpRequestTask<ShopperListBean> httpRequestTask = new HttpRequestTask<ShopperListBean>(
				new HttpHandlerCoreListener<ShopperListBean>() {

					@Override
					public void onSuccess(ShopperListBean response) {
						try {
							pullListView.onRefreshComplete();
							initListData(response,isAddMode);
						} catch (Exception e) {
							ErrorHandler.handleException(BusinessSearchListActivity.this, e);
						}
					}

					@Override
					public void onFailure(String error) {
						try {
							viewAnimator.setDisplayedChild(1);
							pullListView.onRefreshComplete();
							throw new ServerFailedException("201", error);
						} catch (Exception e) {
							ErrorHandler.handleException(BusinessSearchListActivity.this, e);
						}
					}
				}, ShopperListBean.class);
		String path ="";
		if(pageIndex == 0 ){
			path ="/studio/getStudioList";
		}else{
			path ="/vendors/getShopperList";
		}
		httpRequestTask.setLoadingType(loadType);
		httpRequestTask
				.execute(this, "http://app.example", path,
						RequestParams2.shopperSearchParams(aliasId, shopperUid, sortId,
								model, siteId,planner_name), TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}
	
	
	public ShopperModleListBean getShopperModle() {
		return shopperModle;
	}

	public void setShopperModle(ShopperModleListBean shopperModle) {
		this.shopperModle = shopperModle;
	}
	
	/**
	 * The whole filter model, including every filter's isSelected flag, is serialised with Gson
	 * and sent as the model parameter. This is how sort choices reach the server.
	 */
	private String modelToJSON(ShopperModleListBean shopperModle) throws Exception {
		return new GsonBuilder().create().toJson(shopperModle);
	}
	
	/**
	 * 处理商家列表
	 */
	private void initListData(ShopperListBean response, boolean isAddMode) {
		if (isAddMode) {
			if (response.getList() != null) {
				detailListData.addAll(response.getList());
			}
		} else {
			detailListData.clear();
			if (response.getList() != null) {
				detailListData.addAll(0, response.getList());
			}
			
		}
		if(response == null || response.getList() == null || response.getList().size() ==0){
			viewAnimator.setDisplayedChild(1);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fetches the filter model for the current pageIndex and site, allowing a cached response.
	 * isSearch decides whether initFilterData starts a search once the model has arrived.
	 */
	private void doRequest(final boolean isSearch) {
		HttpRequestTask<FindPartnerFilterBean> httpRequestTask = new HttpRequestTask<FindPartnerFilterBean>(
				new HttpHandlerCoreListener<FindPartnerFilterBean>() {

					@Override
					public void onSuccess(FindPartnerFilterBean response) {
							handleFilter(response);
					}

					public void handleFilter(FindPartnerFilterBean response) {
						try {
							initFilterData(response,isSearch);
						} catch (Exception e) {
							ErrorHandler.handleException(getBaseContext(), e);
						}
					}

					@Override
					public void onFailure(String error) {
						try {
							throw new ServerFailedException("201", error);
						} catch (Exception e) {
							ErrorHandler.handleException(getBaseContext(), e);
						}
					}
				}, FindPartnerFilterBean.class);
		String path ="";
		if(pageIndex == 0 ){
			path ="/studio/getStudioFilter";
		}else{
			path ="/vendors/getShopperSelect";
		}
		httpRequestTask
				.execute(this, "http://app.example", path,
						RequestParams2.siteParams(getSiteId()), TaskType.POST, TaskCacheType.READ_CACHE);

	}
	
	/**
	 * 获取城市列表
	 */
	private void doCityListRequest(String siteType,String siteId) {
		HttpRequestTask<SubstationDicBean> httpRequestTask = new HttpRequestTask<SubstationDicBean>(
				new HttpHandlerCoreListener<SubstationDicBean>() {

					@Override
					public void onSuccess(SubstationDicBean response) {
						handleCityList(response);
					}

					public void handleCityList(SubstationDicBean response) {
						try {
							initCityList(response);
						} catch (Exception e) {
							ErrorHandler.handleException(getBaseContext(), e);
						}
					}

					@Override
					public void onFailure(String error) {
						try {
							throw new ServerFailedException("201", error);
						} catch (Exception e) {
							ErrorHandler.handleException(getBaseContext(), e);
						}
					}
				}, SubstationDicBean.class);
		httpRequestTask
				.execute(this, "http://app.example", "/hotel/site-list",
						RequestParams2.siteInfoParams(siteType,siteId), TaskType.GET,
						TaskCacheType.UN_READ_CACHE);

	}
	
	/**
	 * Each entry flagged with is_selected == 1 overwrites siteId and cityName and is marked as
	 * checked; if several are flagged, the last one wins. The full list is then copied into
	 * cityList, which makes the city popup available.
	 */
	public void initCityList(SubstationDicBean response) {
		cityList.clear();
		if (response != null) {
			for (SubstationDicInfoBean substation : response.getList()) {
				if (substation.getIs_selected() == 1) {
					siteId = substation.getSiteId() + "";
					cityName = substation.getName();
					txtCurCity.setText(getCityName());
					substation.setIsChecked(1);
				}
			}
			cityList.addAll(response.getList());
		}
	}
	
	/**
	 * Called after a popup choice. When txtCurCity carries a tag, its string form becomes the new
	 * siteId. Index 0 (city) also resets the sort to its first option. The search is then rerun,
	 * so an empty search box ends in the empty-text exception instead of a request.
	 */
	FilterRadioPopupWindow.OnPopViewListener onPopViewListener = new FilterRadioPopupWindow.OnPopViewListener() {
		
		@Override
		public void onChange(int index) {
			
			if(txtCurCity.getTag() != null){
				siteId = txtCurCity.getTag().toString();
			}
			Logger.debug(LOGTAG, "siteId=" + siteId);
			detailListData.clear();
			if(null != viewAnimator){
				viewAnimator.setDisplayedChild(0);
			}
			if(index == 0){
				restSort();
			}
			mAdapter.notifyDataSetChanged();
			try {
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(BusinessSearchListActivity.this, e);
			}
		}
	};

	@Override
	protected void dealloc() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(1);
			finish();
		} else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
     * 切换城市后重置排序
     */
	public void restSort(){
		if (getShopperModle() != null 
				&& getShopperModle().getSelectedList().get(0) != null 
				&& getShopperModle().getSelectedList().get(0).getFilterList() != null) {
			for (int i = 0; i < getShopperModle().getSelectedList().get(0).getFilterList().size(); i++) {
				if(i==0){
					getShopperModle().getSelectedList().get(0).getFilterList().get(i).setIsSelected(1);
					txtCurSort.setText(getShopperModle().getSelectedList().get(0).getFilterList().get(i).getText());
					txtCurSort.setTextColor(getResources().getColor(R.color.text_content_color_666));
					txtCurSort.setCompoundDrawablesWithIntrinsicBounds(null, //
							null, //
							getResources().getDrawable(R.drawable.down_new_bg), //
							null);
				}else{
					getShopperModle().getSelectedList().get(0).getFilterList().get(i).setIsSelected(0);
				}
			}
		}
	}
	/**
	 * 搜索
	 */
	private LinearLayout btnClear;
	private LinearLayout histroyLin ;
	private LinearLayout detailLin ;//筛选搜索后显示列表
	private int pageIndex = 0;//0 为机构搜索，1为个人搜索
	/**
	 * Sent as planner_name in every list request, including page loads. Paging therefore continues
	 * the last submitted keyword even if the text box has since been edited.
	 */
	private String searchName = "";
	private SearchHistroyAdapter searchHistroyAdapter = null;
	private List<String> listData = new ArrayList<String>();//历史纪录集合
	private TextView searchTypeTv = null;//搜索类型
	private Resources resources = null;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getShopperModle() != null) {
			searchName = listData.get(position).toString();
			search_et.setText(searchName);
			ImageFileUtil.saveHistory(BusinessSearchListActivity.this, searchName, false,"histroy_planners");
			histroyLin.setVisibility(View.GONE);
			detailLin.setVisibility(View.VISIBLE);
			isPull = false;
			doRequestIsFilter(getShopperModle());
		} 
	}
}
