/*
 * Offers address suggestions while the user types and returns the tapped one to the caller. Each
 * text change sends an asynchronous input-tips request scoped to the city label, and
 * onGetInputtips fills listString and the list from the reply. An item click returns the text and
 * city with result code 1000, which NewNaviMapActivity checks for. The city label can be changed
 * through CityActivity, which clears the input and hides the list.
 */
package com.easy.wed.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.easy.wed.R;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserSessionManager;
import unnamed.ToastHelper;
import unnamed.Logger;
import unnamed.LogTagUtil;

/**
 * 搜索地址Activity
 */
public class SearchNaviMapActivity  extends  AbstractSwipeBackBaseActivity  implements TextWatcher,Inputtips.InputtipsListener{
	
	private final static String LOGTAG = LogTagUtil.getTag(SearchNaviMapActivity.class);


	private TextView btnBack = null;
	private TextView city = null;//选择城市
	
	private String addressName; //地址信息

	private EditText editInput = null;//搜索输入框
	/**
	 * 动态listview
	 */
	private ListView listview = null;
	/**
	 * listview数据源
	 * listview data
	 */
	private List<String> listString = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi_map_search);

		btnBack = (TextView) findViewById(R.id.search_map_btn_back);
		city = (TextView) findViewById(R.id.search_map_city);
		editInput = (EditText) findViewById(R.id.search_map_input_et);
		listview = (ListView) findViewById(R.id.search_map_listview);
		

		btnBack.setOnClickListener(this);
		city.setOnClickListener(this);
		// The watcher is added before the extras are applied, so setting searchStr below fires
		// onTextChanged and sends a first tips request at once.
		editInput.addTextChangedListener(this);


		Bundle extras = getIntent().getExtras();
		if(extras != null){
			String searchStr = extras.getString("searchStr");
			String cityName = extras.getString("cityName");
			Logger.info(LOGTAG, "cityName="+cityName);

			// An empty or missing city falls back to the city name kept in the user session.
			if(null == cityName || "".equals(cityName)){
				UserSessionManager sessionSingleton = UserSessionManager.getInstance(this);
				city.setText(sessionSingleton.getCityName());
			}else{
				city.setText(cityName);
			}
			editInput.setText(searchStr);
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
									long arg3) {

				callBack(listString.get(index));
			}
		});
	}
	
	public void callBack(String searchStr){

		Intent intent = new Intent();

		// The city label's text is returned, so a city picked through CityActivity reaches the
		// caller too.
		if(this.city.getText() != null){
			intent.putExtra("cityName", this.city.getText().toString());
		}else{
			intent.putExtra("cityName", "");
		}
		intent.putExtra("searchStr", searchStr);
		// Result code 1000 is the value NewNaviMapActivity.onActivityResult checks for, along with
		// its request code 1000.
		this.setResult(1000, intent);

		finish();
	}

	@Override
	protected void setContentView() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
			case R.id.search_map_btn_back:
				finish();
				break;

			case R.id.search_map_city:
				Intent intent1 = new Intent(SearchNaviMapActivity.this, CityActivity.class);
				startActivityForResult(intent1,1000);
				break;
		}
	}

	@Override
	protected void dealloc() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean falg = false;
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			//返回键
			finish();
			falg = true;
		}else{
			falg = super.onKeyDown(keyCode, event);
		}

		return falg;
	}

	/**
	 * 输入提示回调
	 */
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
			// Each successful reply replaces all earlier names, and a new adapter is built on the
			// refilled list.
			listString.clear();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
					getApplicationContext(),
					R.layout.route_inputs, listString);
			listview.setAdapter(aAdapter);
			listview.setVisibility(View.VISIBLE);
			aAdapter.notifyDataSetChanged();
		} else {
			// On error the previous suggestions remain on screen.
			ToastHelper.showAMapError(this, rCode);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString().trim();
		
		// A blank or all-space input sends no request, so the list keeps its last results.
		if (newText != null && !"".equals(newText)) {
			
			String cityName = "";
			if(city.getText() !=null){
				 cityName = city.getText().toString();
			}

			Logger.info(LOGTAG, "cityName="+cityName);

			// Each keystroke creates a new Inputtips request; replies come back through
			// onGetInputtips, and the last reply received is what the list shows.
			InputtipsQuery inputquery = new InputtipsQuery(newText, cityName);
			Inputtips inputTips = new Inputtips(this, inputquery);
			inputTips.setInputtipsListener(this);
			inputTips.requestInputtipsAsyn();
		} 
		
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1000 && resultCode==1000){
			
			// A new city makes old suggestions invalid, so the input is cleared (the empty text
			// sends no request) and the list is hidden until typing starts again.
			city.setText(data.getStringExtra("cityName"));
			editInput.setText("");
			listview.setVisibility(View.INVISIBLE);
		}
	}
	

}
