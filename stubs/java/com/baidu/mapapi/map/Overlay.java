// Stand-in (stubs/) for the Baidu map SDK: something on the map; remove() takes it off.
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;

	public void remove() {
		map.getOverlays().remove(this);
	}
}
