// Stand-in (stubs/) for the Baidu map SDK's search: a planned route, made of steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine {
	private final List<RouteStep> steps = new ArrayList<RouteStep>();

	public List<RouteStep> getAllStep() {
		return steps;
	}
}
