/*
 * Walking route overlay whose start marker is replaced by the transtrate image. Every other marker
 * comes from WalkingRouteOverlay.
 */
package com.galrinia.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.galrinia.qingcheshulu.R;
import com.youche.baidu.mapapi.overlayutil.WalkingRouteOverlay;

public class EndWalkingRouteOverlay extends WalkingRouteOverlay {
	public EndWalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	@Override
	public BitmapDescriptor getStartMarker() {
		// A new descriptor is built from the resource on each call.
		return BitmapDescriptorFactory.fromResource(R.mipmap.transtrate);
	}
}
