/*
 * Shows a pull-to-refresh list of wedding cases loaded from the server, and opens a case's detail
 * screen when a row is tapped. initData reads the caseId extra and makes the first request.
 * Pulling down reloads and replaces the list; pulling up asks for more using the last item's opus
 * id. Every load goes through doRequest, whose listener hands the response to initListData with
 * the isAppend and isClean flags chosen by the caller. listData is shared with the list adapter,
 * so initListData calls notifyDataSetChanged after each change.
 */
package com.easy.wed.activity.wedcase;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.FilterCaseListAdapter;
import com.easy.wed.activity.adapter.WeddingCaseListAdapter;
import com.easy.wed.activity.bean.FilterCaseInfoBean;
import com.easy.wed.activity.bean.HomeInfoBean;
import com.easy.wed.activity.bean.WeddingCaseListBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.greendroid.widget.HorizontalListView;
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
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 婚礼案例
 */
public class WeddingCaseListActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener {
	private static final String LOGTAG = LogTagUtil.makeLogTag(WeddingCaseListActivity.class);
	private TextView btnBack = null;
	private TextView txtTitle = null;
	//base param
	private List<HomeInfoBean> listData = null;
	/**
	 * Set from the launching intent's "caseId" extra in initData and sent as the second parameter
	 * of the first request; it stays 0 when the extra is absent.
	 */
	private int caseId;
	//listview
	private PullToRefreshListView pullListView = null;
	private WeddingCaseListAdapter mAdapter = null;
	//filter horizontal listview
	private HorizontalListView hListView = null;
	private FilterCaseListAdapter hmAdapter = null;
	private List<FilterCaseInfoBean> hListData = null;
	/**
	 * Filter chosen in onSelected; while it is null, getFilterBean hands out an empty bean so the
	 * pull requests still have a price id to send.
	 */
	private FilterCaseInfoBean filterBean = null;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_wedding_case_list);
	}
	@Override
	protected void initView() {
		//初始化控件
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_wedding_case_list_title));
		btnBack.setOnClickListener(this);
		//listview
		pullListView = (PullToRefreshListView) findViewById(R.id.activity_wedding_case_list_pullListView);
		listData = new ArrayList<HomeInfoBean>();
		mAdapter = new WeddingCaseListAdapter(this,listData);
		pullListView.setAdapter(mAdapter);
		// Mode.BOTH enables both gestures, and the listener below routes them to onPullDown for a
		// reload and onPullUp for more rows.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnItemClickListener(this);
		// Image loading pauses while the user drags the list and keeps running during a fling
		// (pauseOnScroll true, pauseOnFling false).
		pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false)); 
		//设置初始化空view
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        pullListView.setEmptyView(emptyView);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onPullDown();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onPullUp();
			}
		});
	}
	/**
	 * filterRequest runs before the flags are rewritten, so it sees the tapped item's old state,
	 * and tapping the filter that is already selected (flag 1) sends no request. The loop then
	 * marks only the tapped item, matched by reference, as selected.
	 */
	private void onSelected(int position) {
		FilterCaseInfoBean bean = hListData.get(position);
		filterRequest(bean);
		setFilterBean(bean);
		for(int index = 0; index < hListData.size(); index++) {
			FilterCaseInfoBean item = hListData.get(index);
			if(item == bean) {
				item.setIsSelected(1);
			} else {
				item.setIsSelected(0);
			}
		}
		hmAdapter.notifyDataSetChanged();
	}
	private void onPullDown() {
		if(!listData.isEmpty()) {
		}
		// Pull-down results replace the whole list (isAppend true, isClean true).
		doRequest("" + getFilterBean().getPriceId(), "" + 0,"" + 0, true,true,LoadingType.UNSHOW);
	}
	
	private void onPullUp() {
		if(!listData.isEmpty()) {
		}
		// Sends the last loaded item's opus id as the second parameter, or "0" when nothing is
		// loaded, with "1" as the third. Because isAppend and isClean are both false, initListData
		// adds the new rows after the existing ones.
		doRequest("" + getFilterBean().getPriceId(), listData.isEmpty() ? "0" : listData.get(listData.size() - 1).getOpus_id(),"" + 1 ,false,false,LoadingType.UNSHOW);
	}
	private void filterRequest(FilterCaseInfoBean bean) {
		// Only an unselected filter triggers a request. It sends "0" for all three parameters,
		// replaces the list and shows the loading indicator.
		if(bean.getIsSelected() == 0) {
			doRequest("" + 0, "" + 0,"" + 0, true,true,LoadingType.SHOW);
		}
	}
	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			if(bundle.containsKey("caseId")) {
				caseId = bundle.getInt("caseId");
			}
		}
		// With isAppend true and isClean false, the results are inserted at the front of listData.
		// The list is still empty here, so the rows keep the server's order.
		doRequest("" + 0 ,caseId + "","" + 0, true,false,LoadingType.SHOW);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// List positions are one ahead of listData indexes: position 3 opens index 2, and
		// positions 0 and 1 both open index 0.
		if(position > 0) {
			position -= 1;
		}
		onIntentCaseDetail(listData.get(position));
	}
	private void onIntentCaseDetail(HomeInfoBean bean) {
		Intent mIntent = new Intent(this,WeddingCaseDetailActivity.class);
		mIntent.putExtra("caseId", bean.getOpus_id());
		startActivity(mIntent);
	}
	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;	
		}
	}
	/**
	 * isClean takes precedence: a clean load replaces every row. Otherwise, isAppend true puts the
	 * new page before the current rows and false puts it after them.
	 */
	private void initListData(WeddingCaseListBean bean,boolean isAppend,boolean isClean) {
		if(isClean) {
			listData.clear();
			listData.addAll(bean.getList());
		}else {
			if(isAppend) {
				listData.addAll(0,bean.getList());
			} else {
				listData.addAll(bean.getList());
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The listener captures isAppend and isClean and passes them to initListData when the response
	 * arrives. The pull indicator is reset after a success as well as after a failure.
	 */
	private void doRequest(String fieldCondition,String levelCondition,String priceFilter,final boolean isAppend,final boolean isClean,LoadingType loadingType) {
		HttpHandlerCoreListener httpHandlerCoreListener = new HttpHandlerCoreListener() {
			@Override
			public void onSuccess(Object object) {
				onBeanLoaded((WeddingCaseListBean)object);
			}
			public void onBeanLoaded(WeddingCaseListBean bean) {
				initListData(bean,isAppend,isClean);
				 pullListView.onRefreshComplete();
			};
			@Override
			public void onFailure(String error) {
				try {
					pullListView.onRefreshComplete();
					// The server's error text is wrapped in a ServerFailedException with code
					// "201" and thrown into the catch below, so ErrorHandler receives it as an
					// exception along with the base context.
					throw new ServerFailedException("201", error);
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
			}
		};
		//封装http请求实体
		HttpRequestTask<WeddingCaseListBean> httpRequestTask = new HttpRequestTask<WeddingCaseListBean>(httpHandlerCoreListener,WeddingCaseListBean.class);
		httpRequestTask.setLoadingType(loadingType);
		// POSTs the three strings, built by RequestParams2.priceListParams, to the case list path
		// with READ_CACHE. loadingType is SHOW for the first load and filter requests and UNSHOW
		// for pulls.
		httpRequestTask.execute(this, "http://app.service.example",
				"/wedding/weddingCaseList",
				RequestParams2.priceListParams(fieldCondition,levelCondition,priceFilter),TaskType.POST, TaskCacheType.READ_CACHE);
	}

	@Override
	protected void dealloc() {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	    // The back key finishes the screen and consumes the event; any other key goes to the
	    // default handling.
	    if(keyCode==KeyEvent.KEYCODE_BACK){   
	    	finish();
        	return true;   
	    }    
	    return super.onKeyDown(keyCode, event);   
	}
	public FilterCaseInfoBean getFilterBean() {
		// A new empty bean is returned on each call while none is set. It is not stored, so this
		// method never returns null.
		return filterBean == null ? new FilterCaseInfoBean() : filterBean;
	}
	public void setFilterBean(FilterCaseInfoBean filterBean) {
		this.filterBean = filterBean;
	}

}
