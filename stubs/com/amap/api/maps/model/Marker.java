// Stand-in for the AMap 3D map (com.amap.api.maps): a marker on the map.
package com.amap.api.maps.model;

public class Marker {
	public final MarkerOptions options;
	private LatLng position;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
