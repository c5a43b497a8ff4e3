/*
 * Shared base for the app's Robolectric tests. Loading the class starts one in-process bus service
 * and puts its address in the logic_server_url system property; each test's setup grants location
 * and places the device, launch starts the main activity and idles until the map is filled, and
 * helpers find overlays, drive the place search dropdown and wait for dialogs. waitFor is how the
 * tests wait: it runs the main looper until a condition holds or ten seconds pass.
 * MyLocationManager is destroyed after every test.
 */
package com.galrinia.qingcheshulu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.galrinia.service.BusService;
import com.galrinia.utils.MyLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user's device would: the bus-service stand-in on 127.0.0.1 with NetConstants pointed at it,
 * location granted and the device's GPS position near Xizhimen, Beijing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BusMapTestSupport {
	/**
	 * Static, so one service serves every test in the JVM; a test that stops it must assign a
	 * restarted one here, as ShiftSearchTest does.
	 */
	static BusService service = startService(0);
	protected GalriNiaApp app;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	static BusService startService(int port) {
		try {
			BusService started = new BusService(port);
			// Set on every start, including restarts, so the property always holds the running
			// service's address.
			System.setProperty("logic_server_url", started.url());
			return started;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void startDevice() {
		app = (GalriNiaApp) RuntimeEnvironment.getApplication();
		// Both are granted before any activity is launched in the test.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// The default position for every test; a test may move the device again before or after
		// launch.
		moveDevice(39.9397, 116.3484);
	}

	@After
	public void stopLocation() {
		// Runs after every test, including those that never launched, so location work from one
		// test does not reach the next.
		MyLocationManager.getInstance().destroy();
	}

	protected void moveDevice(double latitude, double longitude) {
		// Only the GPS provider's last known location is set, which is what the stubbed
		// LocationClient reads; a later call replaces it.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Starts the launcher activity and waits until both lines are drawn and the buses are on the map. */
	protected void launch() {
		// Drains tasks queued during application start before the activity is built.
		shadowOf(getMainLooper()).idle();
		// The manifest's launcher intent starts the activity as the home screen would.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start, post-create, resume and visible in order.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		// If the service's replies never give two lines and three bus icons, this fails after ten
		// seconds.
		waitFor(() -> lines().size() == 2 && markers(R.mipmap.bus_icon).size() == 3);
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds in nanoseconds; nanoTime does not jump with the wall clock.
		long end = System.nanoTime() + 10_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				// fail throws AssertionError, which ends the loop and the test.
				fail("timed out");
			}
			// Idling runs tasks that replies post to the main looper; the short sleep gives work
			// on other threads time before the next check.
			shadowOf(getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected BaiduMap map() {
		// Looked up on every call, so it follows the current activity field.
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	protected List<Polyline> lines() {
		List<Polyline> lines = new ArrayList<>();
		// Overlays come in the order they were added, so index 0 is the first line drawn.
		for (Overlay overlay : map().getOverlays()) {
			if (overlay instanceof Polyline) {
				lines.add((Polyline) overlay);
			}
		}
		return lines;
	}

	/** The markers that show the given icon. */
	protected List<Marker> markers(int icon) {
		List<Marker> markers = new ArrayList<>();
		// Each icon is decoded into its own bitmap, so pixels are compared with sameAs; reference
		// equality would not match.
		Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), icon);
		for (Overlay overlay : map().getOverlays()) {
			if (overlay instanceof Marker && ((Marker) overlay).getIcon().getBitmap().sameAs(bitmap)) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** Touches the field and types the keyword; gives the dropdown of the places found. */
	protected ListView type(int field, String keyword) {
		EditText editText = activity.findViewById(field);
		// Focus and a touch come before the text, as for a user who taps the field and then types.
		editText.requestFocus();
		// A single down event at (1,1) with zero times; no up event is sent.
		editText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		editText.setText(keyword);
		// An earlier popup that is still showing would also satisfy this wait.
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		return (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
	}

	protected void pick(int field, String keyword, int row) {
		// The row is passed as both position and id, matching SearchAdapter, whose id is the
		// position; the clicked view is null.
		type(field, keyword).performItemClick(null, row, row);
	}

	/** Waits for the dialog that holds the view. */
	protected Dialog dialogWith(int view) {
		// Only the latest dialog is checked, so a dialog with the view hidden behind a newer one
		// is not found.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(view) != null);
		return ShadowDialog.getLatestDialog();
	}

	protected String text(Dialog dialog, int view) {
		// Throws if the view is missing or is not a TextView.
		return ((TextView) dialog.findViewById(view)).getText().toString();
	}
}
