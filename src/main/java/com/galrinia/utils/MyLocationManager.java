/*
 * Singleton wrapper around Baidu's LocationClient that receives fixes, records the city code and
 * last coordinates through SPUtil, and notifies registered callbacks. Callers pair
 * startLocation(callback) with stopLocation(callback), and the client keeps running while any
 * callback remains. The destroy method tears the client down so that getInstance builds a new one.
 */
package com.galrinia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.galrinia.qingcheshulu.GalriNiaApp;

import java.util.ArrayList;

/**
 * 定位SDK服务管理类
 */
public class MyLocationManager implements BDLocationListener {

	private static final String TAG = "MyLocationManager";

	private LocationClient mLocClient;

	private ArrayList<LocationCallback> listenerList;

	private static MyLocationManager locManager;

	/**
	 * 最近一次定位返回的城市编码
	 */
	public String cityCode = "131";

	public interface LocationCallback {
		void onLocationResult();
	}

	/**
	 * Built lazily by getInstance, so GalriNiaApp must already exist because the client uses it as
	 * its context. The one-second scan span makes fixes arrive repeatedly until the client is
	 * stopped.
	 */
	private MyLocationManager() {
		mLocClient = new LocationClient(GalriNiaApp.instance());

		mLocClient.registerLocationListener(this); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);//定位间隔1000毫秒
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);

		listenerList = new ArrayList<MyLocationManager.LocationCallback>();
	}

	public boolean containListener(LocationCallback listener) {
		return this.listenerList.contains(listener);
	}

	public void destroy() {
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(this);
			mLocClient = null;
		}
		// 销毁同时,把实例对象也置为空，区别调用destroy和不调用该方法的效果
		locManager = null;
	}

	public void startLocation() {
		mLocClient.start();
	}

	public void startLocation(LocationCallback callback) {
		// With no active network, the callback is not recorded and the client is not started, so
		// that callback never hears a result from this call.
		if (isNetworkAviable(GalriNiaApp.instance().getApplicationContext())) {
			if (this.listenerList.contains(callback) == false) {
				this.listenerList.add(callback);
			}
			mLocClient.start();

		} else {
			Log.e("location", "no available network");
		}

	}

	public void requestLocation() {
		mLocClient.requestLocation();
	}

	/**
	 * Stops the client even while callbacks are still registered.
	 */
	public void stopLocation() {
		mLocClient.stop();
	}

	public void stopLocation(LocationCallback callback) {
		this.listenerList.remove(callback);
		// Only removing the last callback stops the client, so one caller cannot cut off another
		// caller's updates.
		if (this.listenerList.isEmpty()) {
			mLocClient.stop();
		}
	}

	/**
	 * 手机网络是否有效
	 */
	public static boolean isNetworkAviable(Context context) {
		// True only when an active network exists and is connected or connecting. No active
		// network gives false.
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNW = cm.getActiveNetworkInfo();
		if (activeNW != null) {
			boolean isConnected = activeNW.isConnectedOrConnecting();
			if (isConnected) {
				result = true;
			}
		}
		return result;
	}

	public static MyLocationManager getInstance() {
		if (locManager == null) {
			locManager = new MyLocationManager();
		}
		return locManager;
	}

	/**
	 * 获取上一次的位置
	 */
	public LatLng getLastKnowLatLng() {
		// Reads the values that onReceiveLocation saved under the same keys, or the default
		// strings when nothing has been stored.
		double lat = Double.valueOf(SPUtil.getInstance(GalriNiaApp.instance())
				.read("pref.last.know.lat", "40.00634"));
		double lng = Double.valueOf(SPUtil.getInstance(GalriNiaApp.instance())
				.read("pref.last.know.lng", "116.334735"));
		return new LatLng(lat, lng);
	}

	/**
	 * Listeners added here get raw BDLocation objects straight from the client. They bypass the
	 * near-zero filter and the city code and preference updates.
	 */
	public void registerLocationListener(BDLocationListener listener) {
		mLocClient.registerLocationListener(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mLocClient.unRegisterLocationListener(listener);
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		// 经纬度都接近0时视为无效定位
		if (loc.getLatitude() < 0.0001 && loc.getLongitude() < 0.0001) {
			// Both values must be small for the fix to be skipped. Latitude 0.00005 with longitude
			// 116.3 is still accepted.
			return;
		}
		cityCode = loc.getCityCode();
		SPUtil.getInstance(GalriNiaApp.instance()).save(
				"pref.last.know.lat", loc.getLatitude() + "");
		SPUtil.getInstance(GalriNiaApp.instance()).save(
				"pref.last.know.lng", loc.getLongitude() + "");
		// 回调中可能移除自身，遍历副本
		for (LocationCallback callback : new ArrayList<LocationCallback>(listenerList)) {
			// Callbacks get no arguments. By the time they run, cityCode already holds this fix's
			// value.
			callback.onLocationResult();
		}

	}

}
