package unnamed;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

/** Stand-in for the OpenIM SDK's stored credentials: the account last logged in, kept until logout. */
public class UserCredentials {
	public static String getAppKey() {
		return read("appKey");
	}

	public static String getUserId() {
		return read("userId");
	}

	private static String read(String key) {
		Application application = SysUtil.getApplication();
		return application == null ? null : application.getSharedPreferences(ImCoreWrapper.PREFS, 0).getString(key, null);
	}
}
