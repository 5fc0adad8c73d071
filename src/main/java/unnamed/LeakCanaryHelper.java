/*
 * Reaches LeakCanary only through reflection. initLeakCanary looks up LeakCanary.install, calls it
 * with the application and keeps the returned watcher object; watch later invokes that object's
 * watch method on the given object. Call initLeakCanary first, because until it succeeds watch
 * only logs. Every exception is caught and logged, including a missing library class, so neither
 * method throws.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.Method;

public class LeakCanaryHelper {

	private static LeakCanaryHelper instance = null;
	private Object refWatcher = null;

	public static LeakCanaryHelper getInstance() {
		if (instance == null) {
			instance = new LeakCanaryHelper();
		}

		return instance;
	}

	public void initLeakCanary(Application application) {

		Logger2.d("myg", "start initLeakCanary!");

		try {
			Class LeakCanary = Class
					.forName("com.squareup.leakcanary.LeakCanary");
			Logger2.d("myg", "leakCanary = " + LeakCanary);

			if (LeakCanary != null) {

				Method method = LeakCanary.getMethod("install",
						Application.class);

				if (method != null) {
					// install is static, so the receiver argument is ignored.
					refWatcher = method.invoke(LeakCanary, application);
				}

			}

		} catch (Exception e) {
			Logger2.d("myg", e.getMessage());
		}

	}

	public void watch(Object obj) {

		Logger2.d("myg", "start watch!");

		try {
			Class refWatch = Class
					.forName("com.squareup.leakcanary.RefWatcher");
			if (refWatch == null)
				Logger2.d("myg", "refWatch = null");
			if (refWatcher == null)
				Logger2.d("myg", "mRefWatcher = null");

			if (refWatch != null && refWatcher != null) {
				Method method = refWatch.getMethod("watch", Object.class);
				method.invoke(refWatcher, obj);
				Logger2.d("myg", "LeakCanary is watching memory leak!");
			}

		} catch (Exception e) {
			Logger2.d("myg", e.getMessage());
		}

	}

}
