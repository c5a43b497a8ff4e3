// Stand-in (stubs/) for the Baidu location SDK: one fix, in the coordinates the option asked for.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String cityCode;

	BDLocation(double latitude, double longitude, String cityCode) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.cityCode = cityCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCityCode() {
		return cityCode;
	}
}
