/*
 * Shows the top level of an area picker. On start it posts a location request with parent id "0"
 * and fills a pull-to-refresh list with the returned entries. A tap copies the chosen entry's id
 * and name into a new WedAreaBean as the country; if the entry has children, the bean is sent as
 * the "wedArea" extra to SelectProvinceActivity, and otherwise the tap does nothing. Pulling the
 * list repeats the same request without the loading indicator, and both the back button and the
 * back key finish the screen.
 */
package com.easy.wed.activity.business;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.SelectAreaAdapter;
import com.easy.wed.activity.bean.SelectAreaBean;
import com.easy.wed.activity.bean.SelectAreaInfoBean;
import com.easy.wed.activity.bean.WedAreaBean;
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
import java.util.Map;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;

/**
 * 选择区域国家
 */
public class SelectCountryActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener {
	private static final String LOGTAG = LogTagUtil.makeLogTag(SelectCountryActivity.class);
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private PullToRefreshListView pullListView = null;
	/**
	 * Backing list shared with mAapter; it is cleared and refilled in place, so the adapter keeps
	 * the same reference and only needs notifyDataSetChanged.
	 */
	private List<SelectAreaInfoBean> listData = null;
	private SelectAreaAdapter mAapter = null;
	
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_select_country);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_select_country));
		
		pullListView = (PullToRefreshListView) findViewById(R.id.activity_select_country_pullListView);
		listData = new ArrayList<SelectAreaInfoBean>();
		mAapter = new SelectAreaAdapter(this, listData);
		pullListView.setAdapter(mAapter);
		// Pull-to-refresh repeats the top-level request with LoadingType.UNSHOW, unlike the SHOW
		// that initData uses for the first load.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
		btnBack.setOnClickListener(this);
		pullListView.setOnItemClickListener(this);
	}

	private void refresh(){
		doRequest("0", LoadingType.UNSHOW);
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		doRequest("0", LoadingType.SHOW);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有下拉刷新头部，位置需减一
		if(position > 0){
			position--;
		}
		// Example: the third row arrives as position 3 because of the header and reads listData
		// index 2.
		SelectAreaInfoBean wedBean = listData.get(position);
		selectProvince(wedBean);
	}

	//选择国家
	private void selectProvince(SelectAreaInfoBean bean){
		WedAreaBean wedBean = new WedAreaBean();
		wedBean.setCountryId(bean.getLocationId());
		wedBean.setCountryName(bean.getLocationName());
		// Only entries with haschild equal to 1 lead to the next level; any other entry leaves the
		// user on this list.
		if(bean.getHaschild() == 1){
			next(wedBean);
		}
		
	}
	
	//进入下一级(省/直辖市)
		private void next(WedAreaBean wedBean){
			Intent intent = new Intent(this, SelectProvinceActivity.class);
			intent.putExtra("wedArea", wedBean);
			startActivity(intent);
			
		}
	

	@Override
	protected void onUIButtonClick(View btn) {
		switch (btn.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;

		default:
			break;
		}

	}


	/**
	 * 填充区域数据到Adapter
	 */
	private void initViewData(SelectAreaBean data){
		// A null or empty response keeps the rows already shown instead of blanking the list.
		if (data.getLocationArr() != null && !data.getLocationArr().isEmpty()) {
			listData.clear();
			listData.addAll(data.getLocationArr());
			mAapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 执行请求
	 */
    private void doRequest(String areaId, LoadingType loadType) {
        // Both callbacks call onRefreshComplete first, so a pending pull-to-refresh header is
        // reset whether the request succeeds or fails.
        HttpRequestTask<SelectAreaBean> task = new HttpRequestTask<SelectAreaBean>(new HttpHandlerCoreListener() {
            @Override
            public void onSuccess(Object userInfo) {
                onAreaLoaded((SelectAreaBean) userInfo);
            }

            public void onAreaLoaded(SelectAreaBean areaBean) {
				pullListView.onRefreshComplete();
				initViewData(areaBean);
            }

            @Override
            public void onFailure(String error) {

                try {
					pullListView.onRefreshComplete();
                    // The server message is wrapped in a ServerFailedException with code "201" and
                    // caught at once, so it reaches ErrorHandler.handleException like any other
                    // exception.
                    throw new ServerFailedException("201", error);
                } catch (Exception e) {
                    ErrorHandler.handleException(SelectCountryActivity.this, e);
                }
            }
        }, SelectAreaBean.class);

        // The loading type chooses whether this request shows its loading indicator: SHOW on the
        // first load, UNSHOW on a pull.
        task.setLoadingType(loadType);
        Map<String, String> rp = RequestParams2.parentParams(areaId);
        task.request(SelectCountryActivity.this, "http://api.example", "/member/getLocation", rp,
        						TaskType.POST, TaskCacheType.UN_READ_CACHE);
    }


	@Override
	protected void dealloc() {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = false;
		// The back key finishes the screen and returns true to consume the event; every other key
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			rst = true;
		} else {
			rst = super.onKeyDown(keyCode, event);
		}
		return rst;

	}
}
