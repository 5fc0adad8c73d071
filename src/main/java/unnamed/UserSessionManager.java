/*
 * Keeps one process-wide session object whose state comes from the "easywed_config" shared
 * preferences. getInstance builds it on first use: it restores the logged-in user from the stored
 * userData JSON, reads device, channel, version and screen values into static fields, and restores
 * the Baidu push ids. City lookups read preferences on every call. A selected city wins over a
 * located one, and when neither exists a CityLocator is started to fill in the located city later.
 * logout and forceLogout drop the singleton and the stored login keys, so the next getInstance
 * rebuilds from the cleared preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.easy.wed.activity.bean.SubstationDicInfoBean;
import com.easy.wed.activity.bean.UserInfoBean;
import com.framework.env.EnvSharedPred;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

/**
 * 用户会话管理
 */
public class UserSessionManager {

	private Context appContext = null;
	/**
	 * Starts false and becomes true only after the stored user JSON parses into a non-null
	 * UserInfoBean.
	 */
	private boolean loggedIn = false; //默认游客
	private UserInfoBean userInfo;
	private String substationDicJson = null;
	/**
	 * The device and screen fields are static but are filled by the instance constructor, so the
	 * static getters return null until getInstance has run once.
	 */
	private static String appVersion; //app version
	private static String deviceId;
	private static String deviceModel;
	private static String appChannel;
	private static String screenDensity;
	private static String screenSize;
	private String bdChannelId; // 百度推送渠道ID号
	private String bdUserId; // 百度推送用户ID
	/**
	 * findSubstation sets this to true on a match; nothing in this class sets it back to false.
	 */
	private boolean substationMatched = false;
	private String cityName;//选定城市
	private String cityCode;//城市对照码
	private static final String logTag = LogTagUtil.getTag(UserSessionManager.class);
	private static UserSessionManager instance = null;

	public static String getVersionCode() {
		return "" + AppConfig.VERSION_CODE;
	}

	public static String getVersionName() {
		return AppConfig.VERSION_NAME;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String version) {
		UserSessionManager.appVersion = version;
	}

	/**
	 * get singleton instance
	 * @param context
	 * @return
	 */
	public static UserSessionManager getInstance(Context context) {
		// Created lazily with no locking, and the first caller's context is the one kept.
		if (instance == null) {
			instance = new UserSessionManager(context);
		}
		return instance;
	}

	/**
	 * private constructor
	 */
	private UserSessionManager(Context mcontext) {
		this.appContext = mcontext;
		// Any exception from loading is printed and swallowed, so the instance is still returned
		// with whatever fields were filled before the failure.
		try {
			loadDeviceInfo(mcontext);
			restoreBaiduIds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadDeviceInfo(Context context) throws Exception {
		new EnvSharedPred(context, "easywed_config", new EnvSharedPred.ISharedPredGetAttribute() {

			@Override //获取用户登录信息
			public void getAttrBute(SharedPreferences appPreferences) {
				String json = appPreferences.getString("userData", null);
				restoreUserInfo(json);
			}
		});
		//获取设备唯一标识
		deviceId = ""+ScreenUtil.getDeviceId(context);
		deviceModel = ScreenUtil.getDeviceModel(context);
		appChannel = ChannelUtil.getChannel(context, "easywed"); //获取渠道名
		appVersion = ScreenUtil.getAppVersion(context);
		initScreenInfo(context);
	}

	public static void initScreenInfo(Context context) {
		// Screen fields are filled only for an Activity context; otherwise, or if reading fails,
		// they keep their earlier values.
		if (context instanceof Activity){
			try {
				//获取屏幕宽度、高度、密度
				String[] paramStrArr = ScreenUtil.getScreenParams(context);
				// Indexes 0 and 1 are width and height and index 2 is density; for example
				// {"1080","1920","3.0"} gives size "1080*1920" and density "3.0".
				screenDensity = "" + paramStrArr[2];
				screenSize = paramStrArr[0] + "*" + paramStrArr[1];
			} catch (Exception e) {
			}
		}
	}

	private void restoreUserInfo(String json)
	{
		if (json == null) {
			return;
		}
		try {
			// The flag is set before parsing and undone if the parse throws or returns null, so it
			// matches whether userInfo holds a user.
			loggedIn = true;
			setUserInfo(new GsonBuilder().create().fromJson(json, UserInfoBean.class));
			ValueCache.setValue(getUserId());
			Logger.debug(logTag, "useBean:"+getUserInfo());
			if (getUserInfo() == null) {
				loggedIn = false;
			}
		} catch (Exception e) {
			loggedIn = false;
			// A parse failure also clears the stored login keys, so the bad JSON is not read again
			// on the next start.
			logout();
		}
	}

	/**
	 * 退出
	 */
	public void logout() {
		// Clearing the singleton makes the next getInstance build a new manager, which reads the
		// preferences after clearLoginData has removed the keys.
		instance = null;
		if(getUserInfo() != null){
			setUserInfo(userInfo);
		}
		clearLoginData();
	}
	
	/**
	 * 强制退出
	 */
	public void forceLogout() {
		instance = null;
		if(getUserInfo() != null){
			setUserInfo(userInfo);
		}
		clearLoginData();
	}

	private void removeUserData() {
		new EnvSharedPred(appContext, "easywed_config", new EnvSharedPred.ISharedPredRemoveAttribute() {

			@Override
			public void removeAttribute(SharedPreferences.Editor appPreferencesEditor) {
				appPreferencesEditor.remove("userData");
			}
		});
	}

	private void clearLoginData() {
		ValueCache.setValue(null);
		// Removes userData, the saved name and password, and the Baidu user id; bdChannelId stays
		// in place.
		new EnvSharedPred(appContext, "easywed_config", new EnvSharedPred.ISharedPredRemoveAttribute() {

			@Override
			public void removeAttribute(SharedPreferences.Editor appPreferencesEditor) {
				appPreferencesEditor.remove("userData");
				appPreferencesEditor.remove("userName");
				appPreferencesEditor.remove("userPwd");
				appPreferencesEditor.remove("bdUserId");
			}
		});
	}

	public String getUserId() {
		return getUserInfo() == null ? null : getUserInfo().getUid();
	}
	
	public SubstationDicInfoBean findSubstation()
	{
		SubstationDicInfoBean sub = null;
		try {
			new EnvSharedPred(appContext, "easywed_config", new EnvSharedPred.ISharedPredGetAttribute() {

				@Override
				public void getAttrBute(SharedPreferences appPreferences) {
					substationDicJson = appPreferences.getString("subsation_dic", null);
				}
			});
			// A missing subsation_dic value makes Gson return null and the iterator call throw.
			// That case, a parse error, or a null selected city all end in the catch block, which
			// returns the same fallback as when nothing matches.
			List<SubstationDicInfoBean> list = (List<SubstationDicInfoBean>)new GsonBuilder().create()
					.fromJson(substationDicJson, new TypeToken<List<SubstationDicInfoBean>>(){}.getType());
			Iterator<SubstationDicInfoBean> it = list.iterator();
			while (it.hasNext()) {
				sub = it.next();
				// The first entry whose name occurs inside the selected city name wins; for
				// example, a selected "上海市" matches an entry named "上海".
				if(getSelectedCityName().contains(sub.getName())){
					Logger.debug(logTag, "contains-true:"+sub.getName());
					setSubstationMatched(true);
					return sub;
				}else{
					Logger.debug(logTag, "contains-false:"+sub.getName());
				}
			}
			
			// When nothing matches, the result is a new entry named 北京 with site id 1, and
			// substationMatched is left unchanged.
			sub = new SubstationDicInfoBean();
			sub.setName("北京");
			sub.setSiteId(1);
			return sub;
		} catch (Exception e) {
			sub = new SubstationDicInfoBean();
			sub.setName("北京");
			sub.setSiteId(1);
			return sub;
		}
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}


	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * restore user device ids, include channel ids to identify push users
	 */
	private void restoreBaiduIds() {
		new EnvSharedPred(appContext, "easywed_config", new EnvSharedPred.ISharedPredGetAttribute() {
			@Override
			public void getAttrBute(SharedPreferences appPreferences) {
				setBdUserId(appPreferences.getString("bdUserId", null));
				setBdChannelId(appPreferences.getString("bdChannelId", null));
			}
		});
	}

	public String getBdChannelId() {
		return bdChannelId;
	}

	public void setBdChannelId(String bdChannelId) {
		this.bdChannelId = bdChannelId;
	}

	public String getBdUserId() {
		return bdUserId;
	}

	public void setBdUserId(String bdUserId) {
		this.bdUserId = bdUserId;
	}

	public static String getDeviceId() {
		return deviceId;
	}
	public static String getDeviceModel() {
		return deviceModel;
	}
	public static String getScreenDensity() {
		return screenDensity;
	}
	public static String getScreenSize() {
		return screenSize;
	}

	public static String getAppChannel() {
		return appChannel;
	}

	public String getCityName() {
		new EnvSharedPred(appContext, "easywed_config", new EnvSharedPred.ISharedPredGetAttribute() {

			@Override
			public void getAttrBute(SharedPreferences appPreferences) {
				cityName = appPreferences.getString("cityName", null);
			}
		});
		// The locator saves the name only when a location result arrives, so this call still
		// returns null; a later call can read the saved name.
		if(cityName == null){
			new CityLocator(appContext);
		}
		return cityName;
	}

	public String getCityCode() {
		new EnvSharedPred(appContext, "easywed_config", new EnvSharedPred.ISharedPredGetAttribute() {

			@Override
			public void getAttrBute(SharedPreferences appPreferences) {
				cityCode = appPreferences.getString("cityCode", null);
			}
		});
		if(cityCode == null){
			new CityLocator(appContext);
		}
		return cityCode;
	}
	
	/*
	 * 获取选定的城市，如果没有就是定位城市
	 */
	public String getSelectedCityName() {
		new EnvSharedPred(appContext, "easywed_config", new EnvSharedPred.ISharedPredGetAttribute() {

			@Override
			public void getAttrBute(SharedPreferences appPreferences) {
				// This reuses the cityName field, so the selected name and the located name share
				// one slot, and each call overwrites it.
				cityName = appPreferences.getString("selectedcityName", null);
			}
		});
		if(cityName == null){
			cityName =  getCityName();
		}
		return cityName;
	}
	
	/*
	 * 保存选定城市信息
	 */
	public void saveSelectedCity(final String selectedCode, final String selectedName) {
		new EnvSharedPred(appContext, "easywed_config", new EnvSharedPred.ISharedPredAttribute() {

			@Override
			public void addAttribute(SharedPreferences.Editor appPreferencesEditor) {
				// Writes the keys that getSelectedCityCode and getSelectedCityName read first.
				appPreferencesEditor.putString("selectedcityCode", selectedCode);
				appPreferencesEditor.putString("selectedcityName", selectedName);
				
			}
		});
	}

	public String getSelectedCityCode() {
		new EnvSharedPred(appContext, "easywed_config", new EnvSharedPred.ISharedPredGetAttribute() {

			@Override
			public void getAttrBute(SharedPreferences appPreferences) {
				cityCode = appPreferences.getString("selectedcityCode", null);
			}
		});
		// Falls back to the located code, which may also be null and then starts a CityLocator.
		if(cityCode == null){
			cityCode = getCityCode();
		}
		return cityCode;
	}
	
	public boolean isSubstationMatched() {
		return substationMatched;
	}

	public void setSubstationMatched(boolean substationMatched) {
		this.substationMatched = substationMatched;
	}

}
