/*
 * Exercises the main screen against the test bus service: map centring and overlays after launch,
 * the repeating bus poll and its end at destroy, the location button, how the location manager
 * feeds and stops its callbacks, station marker taps, the web page buttons, the two-press back
 * exit and how a rejected request is reported. Most tests launch through BusMapTestSupport first;
 * the ones about location change the device or register callbacks before launching.
 */
package com.galrinia.qingcheshulu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.galrinia.api.ApiHelper;
import com.galrinia.api.OnFailListener;
import com.galrinia.api.OnSuccessListener;
import com.galrinia.utils.MyLocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

public class MainActivityTest extends BusMapTestSupport {
	/**
	 * Both coordinates must match within 1e-9 degrees.
	 */
	private void assertAt(LatLng expected, LatLng actual) {
		assertEquals(expected.latitude, actual.latitude, 1e-9);
		assertEquals(expected.longitude, actual.longitude, 1e-9);
	}

	@Test
	public void mainScreenShowsEveryStationAndLineAroundMyLocation() {
		launch();
		LatLng here = MyLocationManager.getInstance().getLastKnowLatLng();
		MapStatus status = map().getMapStatus();
		assertAt(here, status.target);
		// Compared exactly: the app must set zoom 17, not keep the map builder's default of 12.
		assertEquals(17f, status.zoom, 0);
		assertAt(here, markers(R.mipmap.icon_geo).get(0).getPosition());
		// The counts 8, 6 and 5 follow the service's fixed station and line data.
		assertEquals(8, markers(R.mipmap.station_icon).size());
		assertEquals(6, lines().get(0).getPoints().size());
		assertEquals(5, lines().get(1).getPoints().size());
	}

	@Test
	public void eachPollReplacesTheBusesUntilDestroyed() throws Exception {
		launch();
		List<Marker> first = markers(R.mipmap.bus_icon);
		// Moving the looper clock ten seconds lets the next poll fire; waitFor then idles until
		// its reply replaces the first markers.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> !markers(R.mipmap.bus_icon).contains(first.get(0)));
		List<Marker> second = markers(R.mipmap.bus_icon);
		assertEquals(3, second.size());
		// The service must report a different position for the first bus on the next poll.
		assertNotEquals(first.get(0).getPosition().latitude, second.get(0).getPosition().latitude, 1e-9);

		// After destroy, ten more seconds and a short sleep give any poll still scheduled or in
		// flight time to land; the bus markers must stay exactly as they were.
		controller.pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(second, markers(R.mipmap.bus_icon));
	}

	@Test
	public void locationButtonRecentresOnTheNewFix() {
		launch();
		// The device moves before the click, so the button must ask for a fresh fix, not reuse the
		// last one.
		moveDevice(39.9930, 116.3270);
		activity.findViewById(R.id.location).performClick();
		shadowOf(getMainLooper()).idle();
		LatLng here = MyLocationManager.getInstance().getLastKnowLatLng();
		// A tolerance of 0.01 accepts the fix with or without the coordinate conversion, while
		// ruling out the starting position near 39.94.
		assertEquals(40.0, here.latitude, 0.01);
		assertAt(here, map().getMapStatus().target);
		// Exactly one location marker, so the old one must go when the new one is drawn.
		assertEquals(1, markers(R.mipmap.icon_geo).size());
		assertAt(here, markers(R.mipmap.icon_geo).get(0).getPosition());
	}

	@Test
	public void leavingBeforeAnyFixStopsAskingForLocation() throws Exception {
		// With no last known position the stub client gives no fix, before or after launch.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		launch();
		LatLng centre = map().getMapStatus().target;
		// The device gains a position only after destroy; the sleep and the later request give a
		// late fix the chance to arrive, and the map centre must not move.
		controller.pause().stop().destroy();
		moveDevice(39.9100, 116.3900);
		Thread.sleep(1500);
		MyLocationManager.getInstance().requestLocation();
		shadowOf(getMainLooper()).idle();
		assertAt(centre, map().getMapStatus().target);
	}

	@Test
	public void locationRunsWhileAnyCallbackWantsItAndStopsAtDestroy() {
		// A one-element array lets the lambda change the count.
		int[] fixes = {0};
		// Registered before launch; it must keep receiving fixes, at least two, once the app is
		// locating too.
		MyLocationManager.getInstance().startLocation(() -> fixes[0]++);
		launch();
		waitFor(() -> fixes[0] >= 2);
		int seen = fixes[0];
		// A request must reach this callback while it is still wanted.
		MyLocationManager.getInstance().requestLocation();
		shadowOf(getMainLooper()).idle();
		assertTrue(fixes[0] > seen);

		BDLocation[] after = {null};
		MyLocationManager.getInstance().registerLocationListener(location -> after[0] = location);
		MyLocationManager.getInstance().requestLocation();
		// destroy comes before the looper is idled, so the posted request runs after destroy and
		// must reach no listener.
		MyLocationManager.getInstance().destroy();
		shadowOf(getMainLooper()).idle();
		assertNull(after[0]);
	}

	@Test
	public void stationMarkerShowsItsPhotoOrSaysItHasNone() {
		launch();
		// By the order of the service's station data, index 0 has a photo and index 2 has none.
		Marker withPhoto = markers(R.mipmap.station_icon).get(0);
		Marker withoutPhoto = markers(R.mipmap.station_icon).get(2);
		map().tapMarker(withPhoto);
		Dialog dialog = dialogWith(R.id.live_icon);
		ImageView photo = dialog.findViewById(R.id.live_icon);
		// The photo arrives later, so the test waits for a drawable before tapping it; the tap
		// must close the dialog.
		waitFor(() -> photo.getDrawable() != null);
		photo.performClick();
		assertFalse(dialog.isShowing());

		map().tapMarker(withoutPhoto);
		// Checked straight after the tap, with no idling.
		assertEquals(app.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveAndLineOpenTheServicePages() {
		launch();
		activity.findViewById(R.id.line).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue, so the live button's
		// intent is the next one read.
		assertEquals("/static/galrinia/line.html", shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl"));
		activity.findViewById(R.id.live).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The intent starts a real H5Activity to check the full address it loads.
		H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
		// H5Activity sets the WebView as its content view, so it is the first child of
		// android.R.id.content.
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// The service URL and the path are joined with no separator added.
		assertEquals(service.url() + "/static/galrinia/index.html", shadowOf(webView).getLastLoadedUrl());
	}

	private void pressBack() {
		// Both down and up are sent, as a real key press would send them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
		launch();
		pressBack();
		assertEquals(app.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		// 2.1 seconds passes the two-second window, so the next press only shows the toast again
		// and the one after it exits.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
		pressBack();
		assertFalse(activity.isFinishing());
		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rejectedRequestToastsTheServiceMessage() {
		// With an empty parameter map the service answers with a missing-parameter message, which
		// must be toasted exactly as given.
		ApiHelper.instance(app).busLocation(new HashMap<String, String>(), new OnSuccessListener(3, app),
				new OnFailListener(3, app));
		waitFor(() -> "缺少参数：time".equals(ShadowToast.getTextOfLatestToast()));
	}
}
