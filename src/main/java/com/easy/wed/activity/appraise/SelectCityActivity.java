/*
 * Second step of the wedding-city picker: it receives a province id and name, loads that
 * province's cities from the getLocation endpoint, and lists them. Tapping a city hands the
 * province and city back to the open PerfectWeddingInformationActivity through ActivityStack. It
 * then finishes SelectProvinceActivity and itself, so the user lands back on the form.
 */
package com.easy.wed.activity.appraise;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.Select_Location_Adapter;
import com.easy.wed.activity.bean.LocationBackBean;
import com.easy.wed.activity.bean.LocationBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.SelectLocationCallBackListener;
import com.easy.wed.common.ex.ServerFailedException;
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

/** 选择婚礼地点之城市界面
 */
public class SelectCityActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener{
	private static final String TAG = LogTagUtil.getTag(SelectCityActivity.class);
	private TextView txtLeftBt;
	private TextView txttitleBt;
	private TextView txtRightBt;
	private TextView txtProvince;
	private Select_Location_Adapter select_location_adapter;
	private ListView city_listView;
	/**
	 * Shared with the adapter; setValues refills this same instance instead of replacing it, so
	 * notifyDataSetChanged shows the new rows.
	 */
	private List<LocationBean> list = new ArrayList<LocationBean>();
	private String provinceId;
	private String provinceName;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_select_city_main);
	}
	
	@Override
	protected void initView() {
		txtLeftBt = (TextView) findViewById(R.id.navigation_btn_back);
		txttitleBt = (TextView) findViewById(R.id.navigation_txt_title);
		txtRightBt = (TextView) findViewById(R.id.navigation_txt_right_btn);
		city_listView = (ListView) findViewById(R.id.activity_select_city_main_listview);
		txtProvince = (TextView) findViewById(R.id.activity_select_city_main_province_tv);
		
		txtRightBt.setVisibility(View.VISIBLE);
		txttitleBt.setText("选择婚礼地点");
		txtLeftBt.setOnClickListener(this);
		txtRightBt.setOnClickListener(this);
		
		select_location_adapter = new Select_Location_Adapter(this, list);
		city_listView.setAdapter(select_location_adapter);
		city_listView.setOnItemClickListener(this);
		
	}
	
	/**
	 * 数据初始化
	 */
	@Override
	protected void initData() {
		// 获取从上一页面传递过来的数据
		Intent intent = getIntent();
		provinceId = intent.getStringExtra("provinceId");
		provinceName = intent.getStringExtra("provinceName");
		// Without a province id no request is made and the list stays empty.
		if((provinceId == null) || ("".equals(provinceId))){
			Toast.makeText(this, "数据出错", Toast.LENGTH_SHORT).show();
		}else{
			txtProvince.setText(provinceName);
			doRequestGetCity(provinceId);
		}
	}
	
	@Override
	protected void onUIButtonClick(View view) {
		switch (view.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	private void doRequestGetCity(String parentId) {
		HttpHandlerCoreListener listener = new HttpHandlerCoreListener() {
			
			@Override
			public void onSuccess(Object response) {
				handleLocations((LocationBackBean) response);
			}
			
			public void handleLocations(LocationBackBean bean) {
				setValues(bean);
			}
			
			@Override
			public void onFailure(String err) {
				try {
					throw new ServerFailedException("201", err);
					
				} catch (Exception e) {
					ErrorHandler.handleException(getBaseContext(), e);
				}
				
			}
		};
		HttpRequestTask<LocationBackBean> task = new HttpRequestTask<LocationBackBean>(listener ,
				LocationBackBean.class);
		// Shows a loading indicator while the city request runs.
		task.setLoadingType(LoadingType.SHOW);
		task.execute(this, "http://api.app.example", "/member/getLocation",
				RequestParams2.parentParams(parentId), TaskType.POST, TaskCacheType.UN_READ_CACHE);
		
	}
	
	public void setValues(LocationBackBean bean){
		// When the response has no location array the previous rows are kept, and the adapter is
		// still notified.
		if(bean.getLocationArr()!=null){
			list.clear();
			list.addAll(bean.getLocationArr());
		}
		select_location_adapter.notifyDataSetChanged();
	}
	
	public void callback(String provinceName,String provinceId,String locationName,String locationId){
		// If the form screen is not on the stack or is not a SelectLocationCallBackListener, the
		// values are dropped, but the picker screens still close.
		Activity tabActivity = ActivityStack.getInstance().findActivity(PerfectWeddingInformationActivity.class.getName());
		if(tabActivity instanceof SelectLocationCallBackListener){
			((PerfectWeddingInformationActivity) tabActivity).onGetValues(provinceName, provinceId, locationName, locationId);
		}
		// Closes the province screen that opened this one, so finishing here returns directly to
		// the form.
		ActivityStack.getInstance().findActivity(SelectProvinceActivity.class.getName()).finish();
		finish();
	}

	@Override
	protected void dealloc() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Marks the tapped row as selected before callback closes the screen.
		select_location_adapter.setSelected(position);
		select_location_adapter.notifyDataSetChanged();		
		// The position indexes the same list the adapter shows, so it picks the tapped city's name
		// and id.
		callback(provinceName, provinceId, list.get(position).getLocationName(), list.get(position).getLocationId());
	}
}
