package unnamed;

import android.app.Application;

import com.alibaba.mobileim.YWIMKit;

/** Stand-in for the OpenIM kit's entry point: the SDK's app key and the kit of an account. */
public class ImSdkFacade {
	private static String sdkAppKey;

	public static void initSdk(Application application, String appKey) {
		sdkAppKey = appKey;
	}

	public static YWIMKit createKit(String appKey, String userId) {
		return new YWIMKit(new ImCoreWrapper(appKey, userId));
	}
}
