/*
 * Shows the second level of the area picker for the country carried in the "wedArea" extra. It
 * requests the child locations of that country id and lists them. A tap writes the entry's id and
 * name into the same WedAreaBean as the province. Entries with children forward the bean to
 * SelectCityActivity, while leaf entries end the selection. Ending the selection hands the bean to
 * PublishDdemandActivity through OnAreaListener when that activity is on ActivityStack, then
 * finishes SelectCountryActivity and this screen. The bean is state shared across these steps and
 * is changed here before it is passed on.
 */
package com.easy.wed.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.easy.wed.activity.itf.OnAreaListener;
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
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ActivityStack;

/**
 * 选择区域省/直辖市
 */
public class SelectProvinceActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener {
	private static final String LOGTAG = LogTagUtil.makeLogTag(SelectProvinceActivity.class);
	/**
	 * Area chosen so far, read from the intent in initData; it must be non-null before any tap,
	 * because selectProvince writes straight into it.
	 */
	private WedAreaBean wedBean;
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private PullToRefreshListView pullListView = null;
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
		// This title is replaced by the country name once initData has read the intent.
		txtTitle.setText(getString(R.string.text_select_province));
		
		pullListView = (PullToRefreshListView) findViewById(R.id.activity_select_country_pullListView);
		listData = new ArrayList<SelectAreaInfoBean>();
		mAapter = new SelectAreaAdapter(this, listData);
		pullListView.setAdapter(mAapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh(LoadingType.UNSHOW);
			}
		});
		btnBack.setOnClickListener(this);
		pullListView.setOnItemClickListener(this);
	}

	private void refresh(LoadingType type){
		try {
			// A missing bean or a country id of 0 goes to ErrorHandler and no request is sent.
			// Otherwise the id is turned into a string, so a country id of 86 is sent as "86".
			if(getWedBean() == null || getWedBean().getCountryId() == 0){
				throw new ServerFailedException("201", "省市获取失败，请重新选择国家");
			}
			doRequest("" + getWedBean().getCountryId(), type);
		} catch (Exception e) {
			ErrorHandler.handleException(this, e);
		}
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// Requires an extras bundle holding a "wedArea" parcelable, as put there by
		// SelectCountryActivity.next.
		WedAreaBean wedBean = (WedAreaBean) bundle.getParcelable("wedArea");
		setWedBean(wedBean);
		txtTitle.setText(wedBean.getCountryName());
		
		refresh(LoadingType.SHOW);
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

	//选择省/回调
	private void selectProvince(SelectAreaInfoBean bean){
		// The province fields are written into the shared bean before the branch, so both the next
		// screen and the callback receive them.
		getWedBean().setProvinceId(bean.getLocationId());
		getWedBean().setProvinceName(bean.getLocationName());
		
		if(bean.getHaschild() == 1){
			next(getWedBean());
		}else{
			Logger.info(LOGTAG, "is has child");
			//回调
			callback();
		}
		
	}
	
	//进入下一级(城市)
	private void next(WedAreaBean wedBean){
		Intent intent = new Intent(this, SelectCityActivity.class);
		intent.putExtra("wedArea", wedBean);
		startActivity(intent);
		
	}
	//回调
	private void callback(){
		
		// Looks up the requesting screen by class name. If it is absent or does not implement
		// OnAreaListener, the result is dropped, but the picker still closes.
		Activity baseActivity =  ActivityStack.getInstance().getActivity(PublishDdemandActivity.class.getName());
		if(baseActivity != null && baseActivity instanceof OnAreaListener){
			OnAreaListener areaListener = (OnAreaListener) baseActivity;
			areaListener.onSelect(getWedBean());
		}
		// The country screen is finished by class name before this screen finishes itself.
		ActivityStack.getInstance().finishActivity(SelectCountryActivity.class.getName());
		
		finish();
		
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
		// Empty or null results leave the previous rows in place.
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
        // onRefreshComplete runs in both callbacks, so a pull-to-refresh header never stays stuck
        // after the response.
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
                    // Wrapping the message in a ServerFailedException with code "201" routes it
                    // through the same ErrorHandler path as the checks in refresh.
                    throw new ServerFailedException("201", error);
                } catch (Exception e) {
                    ErrorHandler.handleException(SelectProvinceActivity.this, e);
                }
            }
        }, SelectAreaBean.class);

        task.setLoadingType(loadType);
        // The country id string is the parent id, so the server returns that country's children.
        Map<String, String> rp = RequestParams2.parentParams(areaId);
        task.request(SelectProvinceActivity.this, "http://api.example", "/member/getLocation", rp,
        						TaskType.POST, TaskCacheType.UN_READ_CACHE);
        
    }


	@Override
	protected void dealloc() {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = false;
		// The back key finishes only this screen and consumes the event; other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			rst = true;
		} else {
			rst = super.onKeyDown(keyCode, event);
		}
		return rst;

	}

	public WedAreaBean getWedBean() {
		return wedBean;
	}

	public void setWedBean(WedAreaBean wedBean) {
		this.wedBean = wedBean;
	}

	
}
