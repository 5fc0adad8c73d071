/*
 * Sets up IM only in the app's main process, binding the UI advices before the IM manager
 * initializes.
 */
package unnamed;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

public class ImInitializer {
	public static void init(Application application) {
		boolean isMainprocess = SysUtil.isMainProcess(application);
		if (isMainprocess) {
            UiAdviceBinder.bindAdvices();
            WxImManager.getInstance().init(application);
		}
	}
}
