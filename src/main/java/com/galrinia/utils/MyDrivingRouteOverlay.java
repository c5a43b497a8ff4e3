/*
 * Adds nothing to DrivingRouteOverlay; it only passes the map to its constructor.
 */
package com.galrinia.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.youche.baidu.mapapi.overlayutil.DrivingRouteOverlay;

public class MyDrivingRouteOverlay extends DrivingRouteOverlay {
	public MyDrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
