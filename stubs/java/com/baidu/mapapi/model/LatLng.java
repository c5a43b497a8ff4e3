// Stand-in (stubs/) for the Baidu map SDK: a point in the map's coordinates (BD-09).
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
