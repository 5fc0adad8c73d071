/*
 * Lazily created singleton wrapping a location client set up for GPS, high accuracy, repeated
 * scans and address lookup. Callers register the listener, which also starts the client, then get
 * every fix through locationRefresh. locationChanage fires only for the first fix since creation
 * or the last destory. Unregistering stops the client, and destory drops the static instance, the
 * cached location and the callback.
 */
package com.easy.wed.bdpush;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.NumberFormat;

import unnamed.Logger;
import unnamed.LogTagUtil;

public class MyLocationPxyImpl implements MyLocationPxy {

	private static final String LOGTAG = LogTagUtil.makeLogTag(MyLocationPxyImpl.class);
	private Context context;
	private OnLocationData callback;
	private static MyLocationPxyImpl instance;
	private static final int timeoutMillis = 15 * 1000 * 2;
	private LocationClient locationClient = null;
	private BDLocation currentLocation = null;

	private MyLocationPxyImpl(Context context, OnLocationData callback) {
		super();
		this.context = context;
		this.callback = callback;
		initLocationClient();
	}

	/**
	 * The context and callback are used only when the instance is first built. Later calls return
	 * the existing instance unchanged, so setCallback is the way to swap listeners.
	 */
	public static MyLocationPxyImpl getInstance(Context context, OnLocationData callback) {
		if (instance == null) {
			instance = new MyLocationPxyImpl(context, callback);
		}
		return instance;
	}

	public void initLocationClient() {
		// The application context keeps the client from holding on to the caller's activity.
		locationClient = new LocationClient(context.getApplicationContext());
		// 配置定位SDK參數
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打開gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 設置高精度定位模式
		option.setCoorType("bd09ll"); // 設置百度經緯度坐標系格式
		// The interval is given in milliseconds, so scans repeat about every 5 seconds while
		// started.
		option.setScanSpan(5000); // 定位區間
		option.setIsNeedAddress(true);// 返回的定位結果包含地址信息
		locationClient.setLocOption(option);
	}

	@Override
	public int requestLocation() {
		// Passes on the client's own return code; -1 is returned only when no client exists.
		if (locationClient!= null) {
			return locationClient.requestLocation();
		}
		return -1;
	}

	@Override
	public void regiestBDLocationListener() {
		// The listener is registered before start so the first fix after starting is delivered.
		locationClient.registerLocationListener(locationListener); 
		locationClient.start();
		Logger.debug(LOGTAG, "regiestBDLocationListener...");
	}
	
	@Override
	public void unRegiestBDLocationListener() {
		locationClient.unRegisterLocationListener(locationListener); 
		locationClient.stop();
		Logger.debug(LOGTAG, "unRegiestBDLocationListener...");
	}

	/**
	 * Both callbacks run for each fix. If locationRefresh throws, processLocation is skipped for
	 * that fix and the message is shown as a long toast.
	 */
	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Logger.debug(LOGTAG,"BDLocation:" + location);
			try {
				callback.locationRefresh(context, location);
				processLocation(location);
			} catch (Exception e) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};
	
	private void processLocation(BDLocation location) throws Exception {
		// 只在第一次取得定位時通知
		if (this.currentLocation == null) {
			Log.d(LOGTAG, "processLocationUpDatedProxy-currentLocation=null");
			this.currentLocation = location;
			this.callback.locationChanage();
		}
	}

	/**
	 * Title:numberFormat Description:保留最多兩位小數
	 * @param num 需要格式化的數字
	 * @return 格式化後的字串
	 */
	@Override
	public String numberFormat(double num) {
		Log.d(LOGTAG, "double-a:" + num);
		// The default-locale formatter rounds to two decimals and applies grouping. For example,
		// 1234.5678 gives "1,234.57" in a locale with comma grouping.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		return nf.format(num);
	}
	
	public void setCallback(OnLocationData callback) {
		this.callback = callback;
	}

	@Override
	public void destory() {
		// Clearing the static reference makes the next getInstance build a new instance and
		// client. This method does not stop the client, so unRegiestBDLocationListener has to be
		// called first.
		if (instance != null) {
			instance = null;
		}
		if (currentLocation != null) {
			currentLocation = null;
		}
		if (callback != null) {
			callback = null;
		}
	}

	/**
	 * locationRefresh receives every fix, while locationChanage signals only the first one after
	 * creation or destory.
	 */
	public interface OnLocationData {
		public void locationChanage() throws Exception;
		public void locationRefresh(Context context, BDLocation location) throws Exception;
	}
}
