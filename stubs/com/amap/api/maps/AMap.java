// Stand-in for the AMap 3D map (com.amap.api.maps): keeps the markers and the camera position
// (nothing is drawn); a tap on the MapView reaches the marker or map click listener.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** 标注点可点中的半径（像素） */
	private static final float TOUCH_SLOP = 24;

	private final List<Marker> markers = new ArrayList<>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public List<Marker> getMapScreenMarkers() {
		// Returns every marker added, on screen or not. AMap's getMapScreenMarkers returns only
		// the markers within the visible map.
		return markers;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void animateCamera(CameraUpdate update) {
		// The camera jumps to its new position at once here, while AMap animates the move.
		camera = update.apply(camera);
	}

	public void animateCamera(final CameraUpdate update, long durationMs, final CancelableCallback callback) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				camera = update.apply(camera);
				if (callback != null) {
					callback.onFinish();
				}
			}
		}, durationMs);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** A tap dx, dy pixels from the map's centre. */
	void click(float dx, float dy) {
		double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
		for (Marker marker : markers) {
			LatLng p = marker.getPosition();
			if (p != null && markerClickListener != null
					&& Math.hypot((p.longitude - camera.target.longitude) / degreesPerPixel - dx,
							(camera.target.latitude - p.latitude) / (degreesPerPixel * cos()) - dy) <= TOUCH_SLOP) {
				markerClickListener.onMarkerClick(marker);
				return;
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(new LatLng(camera.target.latitude - dy * degreesPerPixel * cos(),
					camera.target.longitude + dx * degreesPerPixel));
		}
	}

	private double cos() {
		return Math.cos(Math.toRadians(camera.target.latitude));
	}
}
