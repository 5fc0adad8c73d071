// Stand-in for AMap search (com.amap.api.services): with no map data here, a geocode computes a
// point from the query (a hash of city and address, inside mainland China) and keeps it in
// PLACES; a reverse geocode answers the nearest kept address within the radius, else the
// point's coordinates. Answers come on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";
	/** address → point of every geocoded address */
	public static final Map<String, LatLonPoint> PLACES = new LinkedHashMap<>();

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int code);

		void onGeocodeSearched(GeocodeResult result, int code);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final List<GeocodeAddress> found = new ArrayList<>();
		String name = query.locationName == null ? "" : query.locationName.trim();
		if (!name.isEmpty()) {
			UUID h = UUID.nameUUIDFromBytes((query.city + "|" + name).getBytes());
			LatLonPoint point = new LatLonPoint(22 + Math.floorMod(h.getMostSignificantBits(), 2000000) / 1e5,
					100 + Math.floorMod(h.getLeastSignificantBits(), 2200000) / 1e5);
			PLACES.put(name, point);
			found.add(new GeocodeAddress(name, point));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(found), AMapException.CODE_AMAP_SUCCESS);
				}
			}
		});
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint point = query.point;
		String address = String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
		double nearest = query.radius;
		for (Map.Entry<String, LatLonPoint> place : PLACES.entrySet()) {
			double d = place.getValue().distanceTo(point);
			if (d <= nearest) {
				nearest = d;
				address = place.getKey();
			}
		}
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
				}
			}
		});
	}
}
