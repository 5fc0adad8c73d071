// Stand-in for the AMap 3D map (com.amap.api.maps): a camera move, a new centre or a zoom step.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
	private final LatLng target;
	private final float zoomBy;

	CameraUpdate(LatLng target, float zoomBy) {
		this.target = target;
		this.zoomBy = zoomBy;
	}

	CameraPosition apply(CameraPosition from) {
		float zoom = Math.max(3f, Math.min(19f, from.zoom + zoomBy));
		return new CameraPosition(target != null ? target : from.target, zoom);
	}
}
