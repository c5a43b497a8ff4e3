/*
 * Application that keeps a static reference to itself and initializes the Baidu map SDK. It also
 * asks MyLocationManager for location updates and unregisters itself after the first result.
 */
package com.galrinia.qingcheshulu;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.galrinia.utils.MyLocationManager;

public class GalriNiaApp extends Application implements MyLocationManager.LocationCallback {
	public static GalriNiaApp mInstance;
	
	@Override
	public void onCreate () {
	  super.onCreate();
	  // This must come before init, because the MyLocationManager constructor calls instance().
	  mInstance = this;
	  SDKInitializer.initialize(getApplicationContext());

	  init();
	}
	
	private void init() {
		MyLocationManager.getInstance().startLocation(this);
	}
	
	public static GalriNiaApp instance () {
	  assert mInstance != null : "too early!";
	  return mInstance;
	}

	@Override
	public void onLocationResult() {
		// Removing the last registered callback also stops the location client.
		MyLocationManager.getInstance().stopLocation(this);
	}
}
