// Stand-in (stubs/) for the Baidu map SDK: the map's gesture settings (nothing to apply them to here).
package com.baidu.mapapi.map;

public class UiSettings {
	/**
	 * Ignored here; the SDK turns tilt gestures on or off.
	 */
	public void setOverlookingGesturesEnabled(boolean enabled) {
	}
}
