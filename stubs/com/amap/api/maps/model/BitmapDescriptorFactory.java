// Stand-in for the AMap 3D map (com.amap.api.maps): the default pin icons.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
	public static final float HUE_RED = 0.0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
