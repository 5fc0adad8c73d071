// Stand-in for AMap location (com.amap.api.location): startLocation reports, on the main thread,
// the location that the system properties amap.location.* set (see AMapLocation), until onDestroy.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private AMapLocationListener listener;
	private AMapLocationClientOption option;
	private boolean destroyed;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		// The option is kept but never read, so the location mode changes nothing here, unlike in
		// the AMap client.
		this.option = option;
	}

	public void startLocation() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onLocationChanged(new AMapLocation());
				}
			}
		});
	}

	public void onDestroy() {
		destroyed = true;
		listener = null;
	}
}
