/*
 * Turns one route line into map overlays: setData stores the route, addToMap joins every step's
 * way points into one polyline and marks its first and last points, and removeFromMap takes off
 * only what it recorded. setData must come before addToMap. Subclasses may override getStartMarker
 * and getTerminalMarker to change the icons.
 */
package com.youche.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.galrinia.qingcheshulu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层的公共部分：一条折线加起点、终点两个标注，addToMap 画上，removeFromMap 只移除自己画的
 */
public class RouteOverlay {
	private BaiduMap mBaiduMap;
	private RouteLine mRouteLine = null;
	/**
	 * Records what addToMap added, so removeFromMap leaves other overlays on the same map alone.
	 */
	private List<Overlay> mOverlayList = new ArrayList<Overlay>();

	protected RouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void setData(RouteLine line) {
		mRouteLine = line;
	}

	public BitmapDescriptor getStartMarker() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
	}

	public BitmapDescriptor getTerminalMarker() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
	}

	public void addToMap() {
		List<LatLng> points = new ArrayList<LatLng>();
		// Steps are joined in order; a route with no way points leaves points empty, and get(0)
		// below throws IndexOutOfBoundsException.
		for (RouteStep step : mRouteLine.getAllStep()) {
			points.addAll(step.getWayPoints());
		}
		// Calling addToMap twice without removeFromMap draws the route twice; both sets are
		// recorded, so one removeFromMap clears both.
		mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions().points(points)));
		mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(getStartMarker())));
		mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
				.icon(getTerminalMarker())));
	}

	public void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		// Clearing lets the overlay be drawn again without keeping removed overlays.
		mOverlayList.clear();
	}
}
