// Stand-in (stubs/) for the Baidu map SDK: the options of a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	@Override
	Overlay newOverlay() {
		Polyline polyline = new Polyline();
		polyline.points = points;
		return polyline;
	}
}
