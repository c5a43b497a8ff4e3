// Stand-in (stubs/) for the Baidu location SDK (the location device and service). A fix is the device's last
// known GPS position from Android's LocationManager, converted to BD-09 for "bd09ll", with the city code of
// the nearest place in the places file; it reaches the listeners on the main thread. No position, no fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Gives one fix here, since the scan span is ignored; Baidu's client keeps locating at the
	 * option's scan span.
	 */
	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		handler.post(() -> {
			Location fix = started ? ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
			if (fix == null) {
				return;
			}
			LatLng position = new LatLng(fix.getLatitude(), fix.getLongitude());
			if ("bd09ll".equals(option.coorType)) {
				position = new CoordinateConverter().coord(position).from(CoordinateConverter.CoordType.GPS).convert();
			}
			BDLocation location = new BDLocation(position.latitude, position.longitude, nearestCityCode(position));
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
		});
	}

	private static String nearestCityCode(LatLng position) {
		PoiInfo nearest = null;
		double best = Double.MAX_VALUE;
		for (PoiInfo place : PoiSearch.places()) {
			double d = Math.hypot(place.location.latitude - position.latitude, place.location.longitude - position.longitude);
			if (d < best) {
				best = d;
				nearest = place;
			}
		}
		return nearest.city;
	}
}
