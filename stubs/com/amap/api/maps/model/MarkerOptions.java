// Stand-in for the AMap 3D map (com.amap.api.maps): how a marker is drawn.
package com.amap.api.maps.model;

public class MarkerOptions {
	public float anchorU = 0.5f, anchorV = 1f;
	public BitmapDescriptor icon;

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
