/*
 * Checks that the location manager stores the first device fix in map coordinates and keeps it
 * even after the device moves and another location is requested.
 */
package com.galrinia.qingcheshulu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.galrinia.utils.MyLocationManager;

import org.junit.Test;

public class GalriNiaAppTest extends BusMapTestSupport {
	@Test
	public void startSavesTheFirstFixThenStopsLocating() {
		moveDevice(39.99, 116.30);
		// Runs the tasks queued on the main looper, so any fix posted there is handled before the
		// assertions read it.
		shadowOf(getMainLooper()).idle();
		// The expected fix is the device's GPS position converted to map coordinates.
		LatLng fix = new CoordinateConverter().coord(new LatLng(39.99, 116.30))
				.from(CoordinateConverter.CoordType.GPS).convert();
		assertEquals(fix.latitude, MyLocationManager.getInstance().getLastKnowLatLng().latitude, 1e-9);
		assertEquals(fix.longitude, MyLocationManager.getInstance().getLastKnowLatLng().longitude, 1e-9);

		// After moving and asking again, the stored latitude must still equal the first fix.
		moveDevice(39.95, 116.40);
		MyLocationManager.getInstance().requestLocation();
		shadowOf(getMainLooper()).idle();
		assertEquals(fix.latitude, MyLocationManager.getInstance().getLastKnowLatLng().latitude, 1e-9);
	}
}
