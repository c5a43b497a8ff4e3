/*
 * Behaves exactly like RouteOverlay; only the type differs from the driving overlay.
 */
package com.youche.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 步行路线图层
 */
public class WalkingRouteOverlay extends RouteOverlay {
	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
