/*
 * Lists the cities under the province chosen on earlier screens and reports the user's pick.
 * initData reads the WedAreaBean from the extras, shows the province name as the title, and
 * fetches locations using the province id as parent; pulling the list refetches without a loading
 * indicator. A tap writes the city into that same bean and hands it to PublishDdemandActivity's
 * onSelect through ActivityStack. It then closes the country and province screens and itself, so
 * the user lands back on the form.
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

import unnamed.ActivityStack;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.LogTagUtil;
import unnamed.RequestParams2;

public class SelectCityActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener {
	
	private static final String LOGTAG  = LogTagUtil.getTag(SelectCityActivity.class);

	private TextView btnBack = null;
	private TextView txtTitle = null;
	private PullToRefreshListView pullListView = null;
	
	/**
	 * Shared with the adapter and refilled in place, so notifyDataSetChanged is enough to show new
	 * rows.
	 */
	private List<SelectAreaInfoBean> listData = null;
	private SelectAreaAdapter mAapter = null;

	/**
	 * Carries the country and province from earlier screens; select adds the city before the bean
	 * is passed on.
	 */
	private WedAreaBean wedArea;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_select_country);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		txtTitle.setText(getString(R.string.text_select_city));
		pullListView = (PullToRefreshListView) findViewById(R.id.activity_select_country_pullListView);
		//把查询到的数据放到适配器里
		listData = new ArrayList<SelectAreaInfoBean>();
		mAapter = new SelectAreaAdapter(this, listData);
		pullListView.setAdapter(mAapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> listView) {
				refresh(LoadingType.UNSHOW);
			}
		});
		btnBack.setOnClickListener(this);
		pullListView.setOnItemClickListener(this);
	}

	/**
	 * A missing area or a province id of 0 stops here with a message instead of requesting
	 * locations under parent 0.
	 */
	private void refresh(LoadingType loadingType) {
		try {
			// 先获取前一个页面传递过来的值
			
			if(getWedArea() == null || getWedArea().getProvinceId() == 0) 
				throw new ServerFailedException("201","省市获取失败，请重新选择国家");
			doRequest(getWedArea().getProvinceId()+"", loadingType);
		} catch (Exception e) {
			ErrorHandler.handleException(this, e);
		}
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// Expects a "wedArea" parcelable in the extras; the title switches from the generic text
		// to the province name.
		WedAreaBean wedArea = (WedAreaBean) bundle.getParcelable("wedArea");
		setWedArea(wedArea);
		txtTitle.setText(wedArea.getProvinceName());
		refresh(LoadingType.SHOW);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions above zero are shifted down by one to skip the list's header row. Position 3
		// reads listData index 2, and position 0 also reads index 0.
		int count = position;
		if(position > 0) count = position - 1;
		SelectAreaInfoBean  bean = listData.get(count);
		select(bean);
	}
	
	
	/**
	 * 选择城市
	 * @param bean
	 */
	private void select(SelectAreaInfoBean bean) {
		getWedArea().setCityId(bean.getLocationId());
		getWedArea().setCityName(bean.getLocationName());
		callback();
	}
	
	
	/**
	 * 到达县级市
	 * @param wedArea
	 */
	private void next(WedAreaBean wedArea) {
		Intent intent = new Intent(this, SelectXianLevelActivity.class);
		intent.putExtra("wedArea", wedArea);
		startActivity(intent);
	}

	/**
	 * The form is looked up by class name and only notified if it is alive and implements
	 * OnAreaListener. The earlier selection screens close either way.
	 */
	private void callback() {
		
		Activity activity = ActivityStack.getInstance().getActivity(PublishDdemandActivity.class.getName());
		if (activity != null && activity instanceof OnAreaListener) {
			((OnAreaListener) activity).onSelect(getWedArea());
		}
		ActivityStack.getInstance().finishActivity(SelectCountryActivity.class.getName());
		ActivityStack.getInstance().finishActivity(SelectProvinceActivity.class.getName());
		finish();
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
	 * A null or empty response leaves the current rows in place.
	 */
	private void initViewData(SelectAreaBean bean) {
		if(bean.getLocationArr() != null) {
			if(!bean.getLocationArr().isEmpty()) {
				listData.clear();
				listData.addAll(bean.getLocationArr());
				mAapter.notifyDataSetChanged();
			}
		}
	}
	
	private void doRequest(String parentId,final LoadingType loadingType) {
		HttpRequestTask<SelectAreaBean> task = new HttpRequestTask<SelectAreaBean>(new HttpHandlerCoreListener() {
			
			@Override
			public void onSuccess(Object data) {
				SelectAreaBean bean = (SelectAreaBean) data;
				handleCityList(bean);
			}
			
			@Override
			public void onFailure(String errMsg) {
				try {
					// Stops the pull indicator before the error is shown.
					pullListView.onRefreshComplete();
					throw new ServerFailedException("201", errMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(SelectCityActivity.this, e);
				}
			}
			
			public void handleCityList(SelectAreaBean bean) {
				pullListView.onRefreshComplete();
				initViewData(bean);
			}
		}, SelectAreaBean.class);
		// SHOW on the first load from initData, UNSHOW on pull-to-refresh.
		task.setLoadingType(loadingType);
		task.execute(this, "http://app.example", "/member/getLocation", RequestParams2.parentParams(parentId), TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}
	
	@Override
	protected void dealloc() {
	}

	/**
	 * Back finishes only this screen and returns to the province list.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public WedAreaBean getWedArea() {
		return wedArea;
	}

	public void setWedArea(WedAreaBean wedArea) {
		this.wedArea = wedArea;
	}
}
