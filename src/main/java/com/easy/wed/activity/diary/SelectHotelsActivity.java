/*
 * Lets the user pick a wedding banquet venue from a paged hotel list, filtered by site and
 * location or by a typed keyword, and returns the choice to the caller. initData requests the
 * first page, and pulling the list from its end requests later pages through onPullRefresh. isNull
 * runs a keyword search that replaces the list. Every request goes through doRequestList, whose
 * callback passes the response and the search flag to initListData: paging appends rows, while a
 * search replaces them and adds a row for entering the typed name directly. Clearing the search
 * box restores paging from page 1.
 */
package com.easy.wed.activity.diary;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.SelectHotelsAdapter;
import com.easy.wed.activity.bean.WeddingHotelListBean;
import com.easy.wed.activity.bean.WeddingHotelListInfoBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.LoadingType;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;

/**
 * 选择酒店场地，婚宴场地
 * @ClassName: SelectHotelsActivity
 *
 */
public class SelectHotelsActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener{
	
	private final String TAG = LogTagUtil.tagOf(SelectHotelsActivity.class);
	private TextView btnBack = null;
	private EditText editSearch = null;
	private TextView btnSearch = null;
	/**列表控件**/
	private PullToRefreshListView pullListView = null;
	private SelectHotelsAdapter mAdapter = null;
	/**刷新参数**/
	private int defaultPageSize = 10;
	/**
	 * Page number sent with the next list request. A new search or an emptied search box resets it
	 * to 1; otherwise it is taken from the last loaded item's page.
	 */
	private int defaultIndex = 1;
	/**列表数据**/
	private List<WeddingHotelListInfoBean> listData = null;
	/**地区**/
	private String location = "";

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_select_hotel);
	}

	@Override
	protected void initView() {
		btnBack = (TextView)findViewById(R.id.activity_select_hotel_back);
		editSearch = (EditText)findViewById(R.id.activity_select_hotel_editInput);
		btnSearch = (TextView)findViewById(R.id.activity_select_hotel_search);
		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		
		pullListView = (PullToRefreshListView)findViewById(R.id.activity_select_hotel_pullListView);
		// Only pulling up from the list end triggers a load, which is how further pages are
		// requested.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		listData = new ArrayList<WeddingHotelListInfoBean>();
		mAdapter = new SelectHotelsAdapter(this,listData);
		pullListView.setAdapter(mAdapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onPullRefresh(LoadingType.UNSHOW, location);
			}
		});
		pullListView.setOnItemClickListener(this);
		
		editSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// An emptied search box leaves search mode: the list is emptied, paging is
				// re-enabled and page 1 is fetched again for the same location. Non-empty text
				// does nothing until the search button is pressed.
				if(str != null && str.equals("")) {
					if(listData != null && !listData.isEmpty()) {
						listData.clear();
					}
					defaultIndex = 1;
					pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					onPullRefresh(LoadingType.UNSHOW, location);
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		// getStringExtra returns null when the caller sent no "location" extra, and that null
		// replaces the empty-string default.
		location = getIntent().getStringExtra("location");
		Logger.debug(TAG, "location="+location);
		onPullRefresh(LoadingType.SHOW, location);
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch(v.getId()) {
		case R.id.activity_select_hotel_back:
			finish();
			break;
		case R.id.activity_select_hotel_search:
			try {
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(SelectHotelsActivity.this, e);
			}
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list counts its header row in the position, so click positions are
		// shifted down by one to index listData; position 0 stays 0.
		position = position > 0 ? position - 1 : position;
		WeddingHotelListInfoBean item = listData.get(position);
		callback(item);
	}
	
	private void callback(WeddingHotelListInfoBean item) {
		Intent intent = new Intent();
		intent.putExtra("hotelId", item.getHotelId());
		intent.putExtra("hotelName", item.getHotelName());
		// The caller receives result code 2001 with the hotel id and name; for the direct-add row
		// these are "0" and the typed keyword.
		setResult(2001, intent);
		finish();
	}
	
	private void onPullRefresh(LoadingType loadingType,String location) {
		if(listData != null && !listData.isEmpty()) {
			// The next page number comes from the last loaded item: if that item's page is 3, the
			// request asks for page 3. With an empty list the current defaultIndex is used.
			defaultIndex = listData.get(listData.size() - 1).getPage();
		}
		doRequestList("" + defaultPageSize, "" + defaultIndex,"","",false,loadingType,getSiteId(),location);
	}

	private String getSiteId() {
		return "" + UserSessionManager.getInstance(this).findSubstation().getSiteId();
	}

	private void isNull() throws Exception {
		String str = editSearch.getText().toString().trim();
		// A blank or whitespace-only keyword is rejected with a ServerFailedException, which
		// onUIButtonClick passes to ErrorHandler, so no request is sent.
		if(str == null || str.equals("")) {
			throw new ServerFailedException("201", "请输入酒店名，路名");
		}
		// A search always starts at page 1 and sets isSearch, so its response replaces the list
		// instead of appending to it.
		defaultIndex = 1;
		doRequestList("" + defaultPageSize, "" + defaultIndex,"",str,true,LoadingType.SHOW,getSiteId(),location);
	}

	private void initListData(boolean isSearch,String str,WeddingHotelListBean bean) {
		if(bean.getList() != null && !bean.getList().isEmpty()) {
			if(isSearch) {
				//监听搜索的，没有分页加载
				pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
				listData.clear();
				listData.addAll(bean.getList());
				
				// This extra row, with hotel id "0" and view type 1, lets the user add the typed
				// name as their venue when none of the results match.
				WeddingHotelListInfoBean item = new WeddingHotelListInfoBean();
				item.setHotelName(str);
				item.setAddress("以上不是我订的婚宴场地   直接添加：");
				item.setHotelId("0");
				item.setViewType(1);
				listData.add(item);
				mAdapter.notifyDataSetChanged();
			}else {
				listData.addAll(bean.getList());
				mAdapter.notifyDataSetChanged();
			}
			
		}else {
			// A page with no results leaves a paged list unchanged, while a search with no results
			// shows only the direct-add row.
			if(isSearch) {
				//监听搜索的，没有分页加载
				pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
				listData.clear();
				
				WeddingHotelListInfoBean item = new WeddingHotelListInfoBean();
				item.setHotelName(str);
				item.setAddress("没有我的婚宴场地   直接添加：");
				item.setHotelId("0");
				item.setViewType(1);
				listData.add(item);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void doRequestList(String pageSize,String pageIndex,String sortCode,final String keyword,final boolean isSearch,LoadingType loadingType,String siteId,String location) {
		HttpRequestTask<WeddingHotelListBean> task = new HttpRequestTask<WeddingHotelListBean>(new HttpHandlerCoreListener<WeddingHotelListBean>() {
			
			@Override
			public void onSuccess(WeddingHotelListBean t) {
				handleResult(t);
			}
			
			private void handleResult(WeddingHotelListBean t) {
				// The refresh indicator is stopped before the list is updated, for both paging and
				// search responses.
				pullListView.onRefreshComplete();
				initListData(isSearch,keyword,t);
			}
			@Override
			public void onFailure(String strMsg) {
				try {
					pullListView.onRefreshComplete();
					// The failure message is wrapped as a ServerFailedException with code "201" so
					// that ErrorHandler reports it through its usual exception path.
					throw new ServerFailedException("201", strMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(SelectHotelsActivity.this.getBaseContext(), e);
				}
			}
		}, WeddingHotelListBean.class);
		task.setLoadingType(loadingType);
		task.execute(this, "http://app.nuptial.example", "/diary/hotel-list", RequestParams2.searchParams(pageSize, pageIndex, sortCode, keyword, siteId, location, "0"), TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	@Override
	protected void dealloc() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch(keyCode) {
			// Back closes the screen without setting a result and consumes the key; other keys get
			// the default handling.
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}




}
