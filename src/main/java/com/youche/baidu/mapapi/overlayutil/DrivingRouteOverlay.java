/*
 * Draws a route exactly as RouteOverlay does; it changes no behaviour.
 */
package com.youche.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 驾车（班车线路）路线图层
 */
public class DrivingRouteOverlay extends RouteOverlay {
	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
