// Stand-in for the AMap 3D map (com.amap.api.maps): a marker's icon, here the hue of the default pin.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
