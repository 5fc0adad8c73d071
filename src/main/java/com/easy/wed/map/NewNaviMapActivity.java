/*
 * Lets the user pick a map point and returns its coordinates, address text and city to the caller.
 * onCreate seeds the marker from the intent extras, then map taps and geocoding results move it.
 * Tapping the search field opens SearchNaviMapActivity, whose chosen text is geocoded forward to a
 * point. Map taps are reverse-geocoded to fill the address field. The point is kept in locLatLng
 * and the text in editInput, and confirm reads both through callback().
 */
package com.easy.wed.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.easy.wed.R;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.sybelix.library.ProgressHUD;

import unnamed.ErrorHandler;
import unnamed.Logger;
import unnamed.LogTagUtil;

/**
* @ClassName      : NewNaviMapActivity
* @Description    ：地图选点，返回经纬度与地址
*/

public class NewNaviMapActivity extends  AbstractSwipeBackBaseActivity  implements DialogInterface.OnCancelListener,AMap.OnMapClickListener,
AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener{

    private final static String LOGTAG = LogTagUtil.getTag(NewNaviMapActivity.class);
    private ProgressHUD mProgressHUD;
    private MapView mapView;
    private AMap aMap;

	//定位
	private AMapLocationClient mlocationClient;
	//定位参数
	private AMapLocationClientOption mLocationOption;
    /**
     * The point that confirm returns; it stays null until a marker has been placed, and then
     * callback() returns no data.
     */
    private LatLng locLatLng; //经纬

    //地址查询相关
	private GeocodeSearch geocoderSearch;

	private PoiResult poiResult; // poi返回的结果
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;

	//坐标图标
	private Marker marKer = null;

	private TextView btnBack = null;
	private TextView btnConfirm = null;
	private TextView editInput = null;//搜索输入框

	/**
	 * Sent as the city bound for forward geocoding and passed to and from the search screen; the
	 * extras in onCreate and the search result can replace it, with null too.
	 */
	private String cityCode = "北京市"; //初始城市
	private String addressName; //地址信息
	private String mapType = "0";//地图类型

	//搜索功能
	private int currentPage = 0;//结果分页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi_map);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

		aMap = mapView.getMap();
		// zoomBy changes the zoom relative to the current level, so this zooms in by 14 levels
		// rather than setting zoom level 14.
		aMap.animateCamera(CameraUpdateFactory.zoomBy(14));

		setUpMap();

        btnBack = (TextView) findViewById(R.id.navigation_btn_back);
        btnConfirm = (TextView) findViewById(R.id.navigation_txt_right_confirm);
        editInput = (TextView) findViewById(R.id.navigation_txt_editInput);

		btnBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		editInput.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
		if(extras != null){
			String lat = extras.getString("latitude");
			String lon = extras.getString("longitude");
			String address = extras.getString("address");
			cityCode = extras.getString("cityName");

			Logger.info(LOGTAG, "-------------lat="+lat);
			Logger.info(LOGTAG, "-------------lon="+lon);
			Logger.info(LOGTAG, "-------------address="+address);
			Logger.info(LOGTAG, "-------------cityCode="+cityCode);

			// Double.parseDouble throws on a missing (null) or non-numeric extra, and the catch
			// then falls back to the address text, or else to a fixed coordinate.
			try {
				//Marker
				LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
				setLocLatLng(latLng);
				addMarker(latLng, 0);
				editInput.setText(address);
			} catch (Exception e) {
				if(address != null && !address.equals("")){
					editInput.setText(address);
					// The geocode answer arrives later in onGeocodeSearched, which places the
					// marker; until then locLatLng stays null.
					onGeocode(address);
				}else{
					//北京中心
					LatLng latLng = new LatLng(Double.parseDouble("39.90865"), Double.parseDouble("116.39751"));
					setLocLatLng(latLng);
					addMarker(latLng, 0);
				}
			}

		}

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
			case R.id.navigation_btn_back:
				finish();
				break;
			case R.id.navigation_txt_editInput:
				Intent intent = new Intent(NewNaviMapActivity.this, SearchNaviMapActivity.class);

				if(this.editInput.getText()!=null){
					intent.putExtra("searchStr", this.editInput.getText().toString());
				}
				intent.putExtra("cityName", cityCode);
				// Request code 1000 pairs with the resultCode 1000 that
				// SearchNaviMapActivity.callBack sets; onActivityResult checks for both.
				startActivityForResult(intent, 1000);
				break;
			case R.id.navigation_txt_right_confirm:
				callback();
				break;
		}
	}


	/**
	 * 回调并finish
	 */
	private void callback(){
		// Without a chosen point no result is set, but the screen still finishes.
		if(this.getLocLatLng()!=null){
			if(this.editInput.getText()!=null){
				addressName = this.editInput.getText().toString();
			}

			Intent intent = new Intent();
			intent.putExtra("latitude", ""+this.getLocLatLng().latitude);
			intent.putExtra("longitude", ""+this.getLocLatLng().longitude);
			intent.putExtra("address", addressName);
			intent.putExtra("cityName",cityCode);
			// The result code is 0, and the caller is expected to read the four string extras.
			this.setResult(0, intent);
		}

		finish();
	}

	private void setUpMap() {

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
		aMap.setOnMarkerClickListener(this);// 对amap添加单击marker事件监听器


	}

	private void showLoading() {
		// Passing this as the cancel listener routes a user cancel to onCancel, which dismisses
		// the dialog.
		mProgressHUD =  ProgressHUD.show(this, "加载中...", true, true, this);
	}

	private void onDismiss() {
		if(mProgressHUD!=null){
			mProgressHUD.dismiss();
		}
	}

	/**
	 * 响应地理编码
	 */
	public void onGeocode(String searchStr) {
		// The query is restricted to cityCode, so a stale or null city changes what the search can
		// match.
		GeocodeQuery query = new GeocodeQuery(searchStr,cityCode);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 逆编码经纬到地址
	 * @param latLonPoint
	 */
	public void onRegeocode(LatLonPoint latLonPoint) {
		this.setLocLatLng(new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude()));
		// Searches within 200 metres of the point, using AMap coordinates; locLatLng is set before
		// the query, so confirm works even if the lookup fails.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	private void addMarker(LatLng latLng,final int type) {
		// clear removes every overlay, so at most one marker is ever on the map.
		aMap.clear();
		marKer = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
				BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.changeLatLng(latLng);
		marKer.setPosition(latLng);
		aMap.animateCamera(cameraUpdate,
				1000, new AMap.CancelableCallback() {
					@Override
					public void onFinish() {
						Logger.info(LOGTAG, "addMarker onFinish()");
						// The type is only acted on after the 1000 ms camera animation finishes:
						// type 1 (map tap) starts reverse geocoding, and type 0 (intent or
						// forward-geocode result) does nothing more, so an already known address
						// is not overwritten.
						showMarker(marKer, type);
					}

					@Override
					public void onCancel() {
					}
				});

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);

	}

	@Override
	protected void dealloc() {
		if (mapView != null) {
			// Ends the MapView lifecycle that onCreate started; the references are then nulled so
			// that later callbacks find no map.
			mapView.onDestroy();
			mapView = null;
		}
		if (aMap != null) {
			aMap = null;
		}
		//销毁定位
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}

		if (geocoderSearch != null) {
			geocoderSearch = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean falg = false;
		// Back only finishes, without setting a result, so the caller gets no point.
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			//返回键
			finish();
			falg = true;
		}else{
			falg = super.onKeyDown(keyCode, event);
		}

		return falg;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int code) {
		try {
			Logger.info(LOGTAG, "code="+code);
			// The loading HUD is dismissed on every outcome; a non-success code is otherwise
			// ignored without any message.
			onDismiss();
			if (code == AMapException.CODE_AMAP_SUCCESS) {
				if (result != null && result.getGeocodeAddressList() != null
						&& result.getGeocodeAddressList().size() > 0) {

					// Only the first geocode match is used, even when the service returns several.
					GeocodeAddress address = result.getGeocodeAddressList().get(0);

					LatLonPoint latLonPoint = address.getLatLonPoint();
					LatLng latLng = new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
					setLocLatLng(latLng);
					addMarker(latLng, 0);
					addressName = address.getFormatAddress();
					editInput.setText(addressName);
					Logger.info(LOGTAG, "addressName="+addressName);

				} else {
					Toast.makeText(NewNaviMapActivity.this, "未搜索到相关位置信息", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			ErrorHandler.handleException(getBaseContext(), e);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int code) {
		try {
			onDismiss();
			if (code == AMapException.CODE_AMAP_SUCCESS) {
				if (result != null && result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {

					// Only the text changes here; the point was already stored by onRegeocode.
					addressName = result.getRegeocodeAddress().getFormatAddress();
					editInput.setText(addressName);
					Logger.info(LOGTAG, "addressName="+addressName);
				}
			}
		} catch (Exception e) {
			ErrorHandler.handleException(getBaseContext(), e);
		}
	}



	/**
	 * 对marker标注点点击响应
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		showMarker(marker, 1);
		// Returning false leaves the map's default marker-click handling in place after the
		// reverse geocode has started.
		return false;
	}

	/**
	 * 监听amap地图点击事件
	 */
	@Override
	public void onMapClick(LatLng point) {
		// Marker type 1 leads to a reverse geocode after the animation; locLatLng is also set at
		// once, so confirm works before the address arrives.
		addMarker(point, 1);
		this.setLocLatLng(point);
	}

	private void showMarker(Marker marker,int type){

		Logger.info(LOGTAG, "showMarker type="+type);
		// Only type 1 is handled.
		switch (type) {
			case 1: //逆地址编码

                showLoading();
                onRegeocode(new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude));

                break;

			default:
				break;
		}
	}



	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	public LatLng getLocLatLng() {
		return locLatLng;
	}

	public void setLocLatLng(LatLng locLatLng) {
		this.locLatLng = locLatLng;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 1000, so leaving the search screen with back (no result) changes
		// nothing.
		if(requestCode==1000 && resultCode==1000){

			cityCode = data.getStringExtra("cityName");
			editInput.setText(data.getStringExtra("searchStr"));
			showLoading();
			// The city returned by the search screen replaces cityCode before geocoding, so the
			// query is limited to the city chosen there.
			onGeocode(editInput.getText().toString());
			Logger.info(LOGTAG, cityCode+"-------------"+data.getStringExtra("searchStr"));
		}
	}

}
