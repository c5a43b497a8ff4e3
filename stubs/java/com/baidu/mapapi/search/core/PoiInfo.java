// Stand-in (stubs/) for the Baidu map SDK's search: a place found by a POI search. city holds the city code.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String city;
	public String name;
	public String address;
	public LatLng location;
}
