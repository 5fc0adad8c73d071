/*
 * Loads a list of consultant types from the server and shows one pager page per type, each backed
 * by a pre-built PlannersFragment, with a tab indicator and a collapsible panel of filter rows.
 * doRequest posts the request, and on success handleFilterBean stores the result in filterBean.
 * initShopperModleData then fills shopperModleList and fragmentList, which the pager adapter reads
 * by the same index. initFilterViewAddRequest rebuilds the filter rows for the current type and
 * asks that page's fragment to load. Later filter clicks and page changes run the same request
 * path; picking a sex also rewrites the height filter's options in place.
 */
package com.easy.wed.activity.business;

import android.content.Intent;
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
import com.easy.wed.activity.business.fragment.PlannersFragment;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.OnFilterChangeListener;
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
import unnamed.HttpRequestTask;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ZoomAnimator;

public class FindPartnerActivity extends AbstractSwipeBackBaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private static final String LOGTAG = LogTagUtil.getLogTag(FindPartnerActivity.class);
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnFilter = null;
	
	private LinearLayout filterLayout = null;
	
	private LayoutInflater mInflater = null;
	
	/**
	 * Stays null until the server answers. Its getData() list is indexed by pager position, so
	 * position N on screen is getData().get(N).
	 */
	private FindPartnerFilterBean filterBean = null;//顾问类型列表信息
	/**
	 * This same list instance is handed to GoogleMusicAdapter, so appending to it here changes the
	 * adapter's page count once it is notified.
	 */
	private List<ShopperModleListBean> shopperModleList = null;
	//ViewPager 的 adapter
	private GoogleMusicAdapter fragmentAdapter = null;
	//ViewPager
	private ViewPager viewPager = null;
	private TabPageIndicator indicator = null;
	/**
	 * Holds one fragment per entry of shopperModleList, in the same order.
	 * GoogleMusicAdapter.getItem reads it directly, so both lists must keep the same length.
	 */
	private LinkedList<Fragment> fragmentList = null;
	
	private LinearLayout btnLayout = null;
	
	private TextView txtPlanDes1 = null;
	private TextView txtPlanDes2 = null;
	
	private TextView btnResever = null;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_find_partner);
		mInflater = LayoutInflater.from(this);
		fragmentList = new LinkedList<Fragment>();
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_findpartner_title));
		btnFilter = (TextView) findViewById(R.id.activity_find_partner_btn_filter);
		btnLayout = (LinearLayout) findViewById(R.id.shopper_info_bottom_btn_layout);
		
		//ViewPager Adapter
		shopperModleList = new ArrayList<ShopperModleListBean>();
		//view pager and indicator set
		viewPager = (ViewPager) findViewById(R.id.fragment_tab_news_pager);
		indicator = (TabPageIndicator) findViewById(R.id.fragment_tab_news_indicator);
			
		fragmentAdapter = new GoogleMusicAdapter(getSupportFragmentManager(),shopperModleList);
			
		viewPager.setAdapter(fragmentAdapter);
			
		indicator.setViewPager(viewPager, 0);
		// The listener is registered through the indicator, and it is what runs onPageSelected on
		// this activity.
		indicator.setOnPageChangeListener(this);
		
		btnBack.setOnClickListener(this);
		btnFilter.setOnClickListener(this);
		btnLayout.setOnClickListener(this);
		
		filterLayout = (LinearLayout) findViewById(R.id.activity_findpartner_filter_layout);
		
		txtPlanDes1 = (TextView) findViewById(R.id.shopper_info_bottom_plan_1);
		txtPlanDes2 = (TextView) findViewById(R.id.shopper_info_bottom_plan_2);
		
		btnResever = (TextView) findViewById(R.id.shopper_info_bottom_btn_reserve);
	}
	
	/**
	 * Clears and rebuilds every filter row. Each row's adapter is stored as the row's tag so
	 * FilterSexHeight can fetch it again with getTag and refresh it.
	 */
	private void initFilterView(final List<FilterListBean> filterList) {
		filterLayout.removeAllViews();
		for(int i = 0; i < filterList.size();i++){
			final FilterListBean filter = filterList.get(i);
			final View view = mInflater.inflate(R.layout.filter_layout, null);
			
			TextView view1 = ((TextView) view.findViewById(R.id.filter_layout_filterName));
			final HorizontalListView view2 = (HorizontalListView) view.findViewById(R.id.filter_layout_hlist);
			
			view1.setText(filter.getFilterName());
			
			final FilterHListAdapter mAdapter = new FilterHListAdapter(FindPartnerActivity.this,filter.getFilterList());
			view2.setAdapter(mAdapter);
			view.setTag(mAdapter);
			
			//点击事件
			view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// The selection is marked and the page reloaded first; the height options are
					// only adjusted after that.
					setFilterSelect(mAdapter, filter.getFilterList(), arg2);
					
					try {
						FilterSexHeight(filterList, filter, arg2);
					} catch (Exception e) {
						ErrorHandler.handleException(getBaseContext(), e);
					}
					
				}
			});
			
			// Only a "height" row can be hidden, and only when it has no options. Rows of every
			// other type stay visible.
			if(filter.getFilterType().equals("height")){
				
				if(filter.getFilterList() == null || filter.getFilterList().isEmpty()){
					view.setVisibility(View.GONE);
				}else{
					view.setVisibility(View.VISIBLE);
				}
			}
			
			filterLayout.addView(view);
		}
	}
	
	/**
	 * 根据性别（男女）获取身高数据
	 * @param filterList 总数据
	 * @param filter 选中的
	 * @param arg2 选中位置
	 * @throws Exception
	 */
	private void FilterSexHeight(List<FilterListBean> filterList,FilterListBean filter,int arg2) throws Exception{
		
		// Acts only when a "sex" option was clicked. It finds the first "height" entry; if the
		// choice is position 0 (no limit), its options are cleared. If the chosen sex carries a
		// height list, the options are replaced with that list instead.
		if(filter.getFilterType().equals("sex")){
			//选中的性别
			FilterInfoBean map = filter.getFilterList().get(arg2);
			
			for(int j =0 ; j < filterList.size();j++){
				FilterListBean flb = filterList.get(j);
				if(flb.getFilterType().equals("height")){
					if(arg2 == 0){
						//如果选的是不限 那么 身高也选不限
						flb.getFilterList().clear();
					}
					if(map.getHeightList() != null){
						// The existing list object is emptied and refilled rather than replaced,
						// so the row built from it can be refreshed through notifyDataSetChanged.
						flb.getFilterList().clear();
						flb.getFilterList().addAll(map.getHeightList().getFilterList());
					}
					
					if(flb.getFilterType().equals("height")){
						if(flb.getFilterList() == null || flb.getFilterList().isEmpty()){
							// The row at index 1 is toggled, so this only reaches the height row
							// when the height filter is second in filterList.
							filterLayout.getChildAt(1).setVisibility(View.GONE);
						}else{
							View childAt = filterLayout.getChildAt(1);
							childAt.setVisibility(View.VISIBLE);
							FilterHListAdapter a = (FilterHListAdapter)childAt.getTag();
							a.notifyDataSetChanged();
						}
					}
					// Stops after the first height entry; any later height entries are left alone.
					break;
				}
			}
		}
	}
	
	/**
	 * 设置选中的筛选条件并刷新当前页
	 * @param adapter
	 * @param fils
	 * @param arg2
	 */
	private void setFilterSelect(FilterHListAdapter adapter,List<FilterInfoBean> fils,int arg2){
		// Keeps exactly one selected item, comparing by object identity. For example, clicking
		// index 2 of four items leaves the flags as 0,0,1,0. The current page is then reloaded
		// with refresh false.
		FilterInfoBean filteStr = fils.get(arg2);
		filteStr.setIsSelected(1);
		//和选中的不一样的 都是 0
		
		for(int i=0;i<fils.size();i++){
			FilterInfoBean s = fils.get(i);
			if(s != filteStr){
				s.setIsSelected(0);
			}
		}
		adapter.notifyDataSetChanged();
		// Uses the pager's current page, not the row's own data, to pick the consultant type and
		// fragment.
		request(getFilterBean().getData().get(viewPager.getCurrentItem()), viewPager.getCurrentItem(),false);
	}

	@Override
	protected void initData() {
		doRequest();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.activity_find_partner_btn_filter:
			showFilter();
			break;
		case R.id.shopper_info_bottom_btn_reserve://立即预约
		case R.id.shopper_info_bottom_btn_layout://立即预约
			onReserve();
			break;
		default:
			break;
		}
	}
	
	private void onReserve(){
		// Before the server response arrives there is no type list, so the button does nothing.
		if(getFilterBean() == null){
			return;
		}
		ShopperModleListBean s = getFilterBean().getData().get(viewPager.getCurrentItem());
		// Alias id 1 opens the web demand page; ids 2 to 6 open the publish-demand screen; any
		// other id does nothing.
		switch(s.getShopperAliasId()){
			case 1:

				onIntentPublishDemand(s);
				
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				
				onIntent(s);
				
				break;
			default:
				break;

		}
	}
	
	/**
	 *发布需求
	 * @param mm 顾问类型列表bean
	 */
	private void onIntentPublishDemand(ShopperModleListBean mm){
		Intent intent = new Intent(this,WeddingDemandWebActivity.class);
		// The shopper fields are passed as empty strings because no specific shopper is chosen
		// from this screen.
		intent.putExtra("shopperAlias", mm.getShopperAlias());
		intent.putExtra("shopperAliasName", mm.getShopperAliasName());
		intent.putExtra("shopperUid", "");
		startActivity(intent);
	}
	
	/**
	 * 跳转发布需求
	 * @param mm 顾问类型列表bean
	 */
	private void onIntent(ShopperModleListBean mm){
		Intent intent = new Intent(this,PublishDdemandActivity.class);
		intent.putExtra("shopperAlias", mm.getShopperAlias());
		intent.putExtra("shopperAliasName", mm.getShopperAliasName());
		intent.putExtra("viewType", 1);
		intent.putExtra("shopperUid", "");
		intent.putExtra("url", "");
		intent.putExtra("shopperName", "");
		startActivity(intent);
	}
	
	/**
	 * 点击事件 显示或则隐藏条件
	 */
	private void showFilter(){
		// Toggles the panel by its current visibility, using a slide-out when shown and a slide-in
		// when hidden.
		if(filterLayout.getVisibility() == View.VISIBLE){
			ZoomAnimator.slideOutAndHide(this, filterLayout);
		}else{
			ZoomAnimator.slideUpIn(this, filterLayout);
		}
	}
	
	/**
	 * 顾问类型对应列表
	 * @param mmList 列表
	 */
	private void initShopperModleData(FindPartnerFilterBean mmList){
		// A null result changes nothing. Types are appended to shopperModleList, while
		// fragmentList is cleared and rebuilt with one fragment per entry, so the two stay
		// index-aligned.
		if(mmList != null){
			shopperModleList.addAll(mmList.getData());
			fragmentList.clear();
			for(int i = 0; i < shopperModleList.size();i++){
				PlannersFragment fragment = new PlannersFragment();
				fragmentList.add(fragment);
			}
			// Both are notified so the pager and the tab titles pick up the new pages.
			fragmentAdapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
			
			try {
				Logger.debug(LOGTAG, "viewPager.getCurrentItem()-2:" + viewPager.getCurrentItem());
				// Builds the filters and triggers the first load for the page shown now, with
				// refresh false.
				initFilterViewAddRequest(viewPager.getCurrentItem(),false);
			} catch (Exception e) {
				ErrorHandler.handleException(FindPartnerActivity.this, e);
			}
		}
	}
	
	/**
	 * 获取筛选条件
	 */
	private void doRequest(){
		// Sends a POST with no parameters and the UN_READ_CACHE mode. A success goes to
		// handleFilterBean; a failure message is wrapped in a ServerFailedException with code
		// "201".
		HttpRequestTask<FindPartnerFilterBean> task = new HttpRequestTask<FindPartnerFilterBean>(
				new HttpHandlerCoreListener<FindPartnerFilterBean>() {
					@Override
					public void onSuccess(FindPartnerFilterBean data) {
						handleFilterBean(data);
					}

					@Override
					public void onFailure(String message) {
						try {
							// The exception is thrown only to be caught at once, so that
							// ErrorHandler receives it like any other failure.
							throw new ServerFailedException("201", message);
						} catch (Exception e) {
							ErrorHandler.handleException(getBaseContext(), e);
						}
					}
				}, FindPartnerFilterBean.class);

		task.execute(this, "http://app.example",
				"/vendors/getShopperSelect", null, TaskType.POST,
				TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * 获取到结果后对UI进行更新
	 * 
	 * @param filterBean
	 */
	private void handleFilterBean(final FindPartnerFilterBean filterBean) {
		try {
			// The bean is stored first because initShopperModleData and every later lookup read it
			// through getFilterBean.
			this.setFilterBean(filterBean);
			//顾问类型处理
			initShopperModleData(this.getFilterBean());
		} catch (Exception e) {
			ErrorHandler.handleException(getBaseContext(), e);
		}
	}

	@Override
	protected void dealloc() {
		
	}
	
	/**
	 * 返回键关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r;
		switch (keyCode) {
		// The back key closes the screen directly; any other key gets the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			r = true;
			break;
		default:
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	public FindPartnerFilterBean getFilterBean() {
		return filterBean;
	}

	public void setFilterBean(FindPartnerFilterBean filterBean) {
		this.filterBean = filterBean;
	}
	
	/**
	 * view pager 改变 adapter
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		/**
		 * Refers to the activity's shopperModleList instance passed to the constructor, so
		 * getCount follows changes made there.
		 */
		private List<ShopperModleListBean> shopperModleList = null;

		public GoogleMusicAdapter(FragmentManager fm,List<ShopperModleListBean> shopperModleList) {
			super(fm);
			this.shopperModleList = shopperModleList;
		}

		@Override
		public Fragment getItem(int position) {
			Logger.debug(LOGTAG, "getItem:" + position);
			// Returns the pre-built fragment from the activity's list instead of creating one, so
			// position must be below fragmentList.size().
			return fragmentList.get(position);
		}
		
		@Override
        public CharSequence getPageTitle(int position) {
            // The modulo maps the position into range. With 3 types, position 4 would read index
            // 1; normal positions below 3 map to themselves.
            return shopperModleList.get(position % shopperModleList.size()).getShopperAliasName();
        }
		
		@Override
		public int getCount() {
			return shopperModleList == null ? 0 : shopperModleList.size();
		}
	}

	
	@Override
	protected void onUIButtonClick(View v) {	
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * 翻页 请求数据
	 */
	@Override
	public void onPageSelected(int arg0) {
		Logger.debug(LOGTAG, "onPageSelected:" + arg0);
		try {
			// Updates the reservation texts first, then rebuilds the filters and reloads the new
			// page with refresh true.
			showReserveFilter(arg0);
			initFilterViewAddRequest(arg0, true);
		} catch (Exception e) {
			ErrorHandler.handleException(this, e);
		}
		
	}
	
	/**
	 * 立即预约的文字显示
	 * @param arg0 对应的viewpager 位置
	 */
	private void showReserveFilter(int arg0){
		// Page 0 gets one pair of description strings and pages 1 to 6 share another pair. Any
		// page beyond 6 keeps whatever text it had before.
		switch(arg0){
		
		case 0:
			txtPlanDes1.setText(getString(R.string.text_business_plan_1));
			txtPlanDes2.setText(getString(R.string.text_business_plan_2));
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			txtPlanDes1.setText(getString(R.string.text_business_plan_11));
			txtPlanDes2.setText(getString(R.string.text_business_plan_22));
			break;
		default:
			break;
		
		}
	}
	
	/**
	 * 
	 * @param arg0  对应的viewpager 位置
	 * @param refresh  true 是刷新操作
	 * @throws Exception
	 */
	private void initFilterViewAddRequest(int arg0,boolean refresh) throws Exception{
		
		// Moves the indicator to this page, rebuilds the filter rows from that type's selected
		// list, and then requests data.
		indicator.setCurrentItem(arg0);
		//列表
		ShopperModleListBean s = getFilterBean().getData().get(arg0);
		initFilterView(s.getSelectedList());
		request(s, arg0,refresh);
		//按钮显示
		if(arg0 == 0){
			// Page 0 shows a fixed label; every other page shows the publish-demand text followed
			// by the type's alias name.
			btnResever.setText("立即预约");
		}else{
			btnResever.setText("发布需求找" + s.getShopperAliasName());
		}
	}
	
	/**
	 * 刷新数据请求
	 * @param s 顾问类型 对象
	 * @param arg0 对应的viewpager position
	 * @param refresh true 是刷新操作
	 */
	private void request(ShopperModleListBean s,int arg0,boolean refresh){
		
		// Only fragments that implement OnFilterChangeListener are told about the change. Each
		// gets the type, the refresh flag, a null third argument and an empty string, and any
		// exception it throws goes to ErrorHandler.
		Fragment fragment = fragmentList.get(arg0);
		if(fragment instanceof OnFilterChangeListener){
			try {
				((OnFilterChangeListener) fragment).onFilterChanged(s,refresh,null,"");
			} catch (Exception e) {
				ErrorHandler.handleException(this, e);
			}
		}
					
			
	}

}
