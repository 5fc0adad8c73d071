/*
 * Reports whether the device has an active network that Android marks as available. A null Context
 * counts as offline.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检查工具
 *
 */
public class NetworkChecker {
	
	/**
	 * 判断网络是否可用
	 * @return	boolean. 可用返回true
	 */
	public boolean isNetworkAvailable(Context context) {
		if(context == null){
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		return networkInfo != null && networkInfo.isAvailable();
	}
}
