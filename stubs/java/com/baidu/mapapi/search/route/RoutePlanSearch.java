// Stand-in (stubs/) for the Baidu map SDK's route planning servers: a route runs straight from the start
// through the pass-by nodes, in order, to the end; the answer comes on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		// The error is never set, so it is always NO_ERROR here, unlike the SDK, which can report
		// RESULT_NOT_FOUND.
		final DrivingRouteResult result = new DrivingRouteResult();
		result.routeLines.add(plan(new DrivingRouteLine(), option.from, option.passBy, option.to));
		handler.post(() -> {
			if (listener != null) {
				listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		result.routeLines.add(plan(new WalkingRouteLine(), option.from, Collections.<PlanNode>emptyList(), option.to));
		handler.post(() -> {
			if (listener != null) {
				listener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	private static <T extends RouteLine> T plan(T line, PlanNode from, List<PlanNode> passBy, PlanNode to) {
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(from.location);
		for (PlanNode node : passBy) {
			points.add(node.location);
		}
		points.add(to.location);
		line.getAllStep().add(new RouteStep(points));
		return line;
	}

	public void destroy() {
		listener = null;
	}
}
