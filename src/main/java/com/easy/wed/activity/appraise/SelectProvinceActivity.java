/*
 * Lists provinces for choosing a wedding location and forwards the choice. initData posts a
 * request with parent "1", and setValues fills the shared list that the adapter draws from.
 * onItemClick decides the next step from the tapped item's flags: provinces with cities open
 * SelectCityActivity, while municipalities are reported at once through callback. callback looks
 * up PerfectWeddingInformationActivity in ActivityStack, hands it the values and closes this
 * screen.
 */
package com.easy.wed.activity.appraise;

import java.util.Map;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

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

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.ActivityStack;
import unnamed.LogTagUtil;
import unnamed.RequestParams2;

/**
 * @title 选择省
 */
public class SelectProvinceActivity extends AbstractSwipeBackBaseActivity implements OnItemClickListener{
	private static final String TAG = LogTagUtil.getTag(SelectProvinceActivity.class);
	
	private TextView txtLeftBt;
	private TextView txtRightBt;
	private TextView txttitleBt;
	
	private ListView province_listView;
	/**
	 * Owned by this activity and read by select_location_adapter; setValues refills it in place so
	 * the adapter keeps the same reference.
	 */
	private List<LocationBean> list = new ArrayList<LocationBean>();
	
	private Select_Location_Adapter select_location_adapter;
	
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_select_province_main);
	}

	@Override
	protected void initView() {
		txtLeftBt = (TextView) this.findViewById(R.id.navigation_btn_back);
		txttitleBt = (TextView) this.findViewById(R.id.navigation_txt_title);
		txtRightBt = (TextView) this.findViewById(R.id.navigation_txt_right_btn);
		province_listView =(ListView) findViewById(R.id.activity_select_province_main_listview);
		
		// Clicks on this button reach onUIButtonClick, which acts only on the back button, so they
		// fall through to default.
		txtRightBt.setVisibility(View.VISIBLE);
		txttitleBt.setText("选择婚礼地点");
		txtLeftBt.setOnClickListener(this);
		txtRightBt.setOnClickListener(this);
		
		select_location_adapter = new Select_Location_Adapter(this, list);
		
		province_listView.setAdapter(select_location_adapter);
		province_listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		
		doRequestGetProvince();
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取省数据
	 */
	private void doRequestGetProvince() {
		final HttpRequestTask<LocationBackBean> task= new HttpRequestTask<LocationBackBean>(new HttpHandlerCoreListener(){

			@Override
			public void onSuccess(Object o) {
				handleLocationBean((LocationBackBean)(o));
			}

			public void handleLocationBean(LocationBackBean resBean) {
				setValues(resBean);
			}
			
			@Override
			public void onFailure(String error) {
				try {
					throw new ServerFailedException("201", error);
				} catch (Exception e) {
					// Failures become a ServerFailedException with code "201", reported against
					// the base context.
					ErrorHandler.handleException(SelectProvinceActivity.this.getBaseContext(), e);
				};
			}
		},LocationBackBean.class);
		
		// Shows a loading indicator while the request runs.
		task.setLoadingType(LoadingType.SHOW);
		final String method ="/member/getLocation";
		// Parent "1" is posted with POST, and the cache is not read.
		Map<String, String> params = RequestParams2.parentParams("1");
		task.execute(SelectProvinceActivity.this, "http://api.example", method,
				params, TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}
	
	public void setValues(LocationBackBean resBean) {

		// A null array leaves the list as it was, and the adapter is refreshed either way.
		if (resBean.getLocationArr()!=null) {
			list.clear();
			list.addAll(resBean.getLocationArr());
		}
		select_location_adapter.notifyDataSetChanged();
	}
	
	/**
	 * 回调函数
	 * @param provinceName 省name
	 * @param provinceId   省id
	 * @param cityName   市name
	 * @param cityId		 市id
	 */
	public void callback(String provinceName, String provinceId, String cityName, String cityId) {
		Activity mActivity = ActivityStack.getInstance().findActivity(PerfectWeddingInformationActivity.class.getName());
        // If the target is not in the stack, or does not implement SelectLocationCallBackListener,
        // nothing is passed on, but the screen still finishes.
        if (mActivity instanceof SelectLocationCallBackListener) {
        	((PerfectWeddingInformationActivity) mActivity).onGetValues(provinceName, provinceId, cityName, cityId);
        }
        finish();
	}
	
	@Override
	protected void dealloc() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every tap is highlighted, including taps on items that lead nowhere.
		select_location_adapter.setSelected(position);
		select_location_adapter.notifyDataSetChanged();
		
		//查询省下城市
		if (list.get(position).getHaschild().equals("1")) {
			//判断是否为直辖市  【北京、天津、上海、重庆】 不进下一步选择城市 直接选择省就行
			if (list.get(position).getIsMunicipality().equals("0")) {//非直辖市，去请求城市列表数据
				// Province id and name are passed to SelectCityActivity, and this screen stays
				// open behind it.
				Intent intent = new Intent(this,SelectCityActivity.class);
				intent.putExtra("provinceId", list.get(position).getLocationId());
				intent.putExtra("provinceName", list.get(position).getLocationName());
				startActivity(intent);
			} else {//直辖市，直接点击执行回调
				// For a municipality the same name and id are passed as both province and city, so
				// an item named X with id 7 reports (X, 7, X, 7).
				callback(list.get(position).getLocationName(), list.get(position).getLocationId(), list.get(position).getLocationName(), list.get(position).getLocationId());
			}
		}
	}
}
