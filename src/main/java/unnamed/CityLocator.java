/*
 * Finds the device's current city through the AMap location client and saves it to shared
 * preferences. Creating the object is the whole API: the constructor starts a high-accuracy
 * location request with this object as the listener, and onLocationChanged receives the results.
 * The client keeps reporting until a result with error code 0 arrives. That result's city code and
 * name are written, and then the client is destroyed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.framework.env.EnvSharedPred;

/**
 * One-shot locator. It stores the first successful result under cityCode and cityName in
 * "easywed_config", then destroys its client.
 */
public class CityLocator implements AMapLocationListener{

	/**
	 * Kept so that the preference write in the callback, which runs later, has a context.
	 */
	private Context appContext = null;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption ;
	private final static String logTag = LogTagUtil.getTag(CityLocator.class);
	
	/**
	 * construction function
	 * @param context
	 */
	public CityLocator(Context context) {
		appContext = context;
		startLocating(context);
	}
	
	/*
	 * 获取当前的城市
	 */
	private void startLocating(Context context){
		//初始化定位
		if(locationClient == null){
			// Only one client is created per object, because the null check above guards repeat
			// calls.
			locationClient = new AMapLocationClient(context);
			//初始化定位参数
			locationOption = new AMapLocationClientOption();
			//设置定位回调监听
			locationClient.setLocationListener(this);
			//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			locationClient.setLocationOption(locationOption);
			//启动定位
			locationClient.startLocation();
		}
	}

	@Override
	public void onLocationChanged(final AMapLocation amapLocation) {
		// A null or failed result is ignored and the client keeps running.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			amapLocation.getAddress();
			amapLocation.getCountry();
			amapLocation.getProvince();
			amapLocation.getCity();
			amapLocation.getDistrict();
			amapLocation.getStreet();
			amapLocation.getCityCode();
			amapLocation.getAdCode();
			Logger.debug(logTag, "amapLocation.getCity():"+amapLocation.getCity());
			Logger.debug(logTag, "amapLocation.toString():"+amapLocation.toString());
			new EnvSharedPred(appContext, "easywed_config", new EnvSharedPred.ISharedPredAttribute() {

				@Override
				public void addAttribute(SharedPreferences.Editor appPreferencesEditor) {
					// cityCode and cityName are the keys that UserSessionManager reads back in
					// getCityCode and getCityName.
					appPreferencesEditor.putString("cityCode", amapLocation.getCityCode());
					appPreferencesEditor.putString("cityName", amapLocation.getCity());
				}
			});
			// 获取到定位结果后停止定位
			stopLocating();
		}
		
	}
	
	//停止定位
	private void stopLocating() {
		// onDestroy stops the client, but the field is not cleared, so startLocating would not
		// create a new client on this object.
		if (locationClient != null) {
			//销毁定位客户端
			locationClient.onDestroy();
		}
	}
}
