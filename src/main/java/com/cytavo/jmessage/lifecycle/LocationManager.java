/*
 * Singleton around the Baidu LocationClient for one-off location fixes. locate() sets the locating
 * flag, resets the data, starts the client and schedules a 15-second LocationTimeoutTask. The
 * first callback while locating passes the fix to the listeners, or reports a failure when there
 * is none, starts a reverse geocode and clears the flag. GeocodeListener writes the city from that
 * geocode result. Every callback stops the client, and the timeout reports failure when no
 * latitude has arrived.
 */
package com.cytavo.jmessage.lifecycle;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cytavo.jmessage.app.JMessageApplication;

import java.util.ArrayList;
import java.util.List;

public class LocationManager implements BDLocationListener {
	public LocationClient locationClient;
	private static LocationManager instance = null;
	public LocationData locationData;
	/**
	 * Package-private so that LocationTimeoutTask can notify the same listeners.
	 */
	List<LocationListener> listeners;
	/**
	 * True from locate() until the first callback or the timeout; it gates delivery to the
	 * listeners.
	 */
	boolean locating;
	private MKSearch geoSearch = null;
	private Handler timeoutHandler;
	private Runnable timeoutTask;
	public String city;

	public interface LocationListener {
		public void onLocationChanged(LocationData data);

		public void onLocationFailed();
	}

	public void locate() {
		locating = true;
		// A fresh LocationData resets latitude to 0, which the timeout reads as "no fix yet".
		locationData = new LocationData();
		startClient();
		// Cancels the pending timeout of an earlier locate() so only the latest one runs.
		if (timeoutTask != null) {
			timeoutHandler.removeCallbacks(timeoutTask);
		}
		// A new Handler binds to the calling thread's looper, so locate() must run on a thread
		// that has one.
		timeoutHandler = new Handler();
		timeoutTask = new LocationTimeoutTask(this);
		timeoutHandler.postDelayed(timeoutTask, 15000);
	}

	private LocationManager(Context context) {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(this);
		locationData = new LocationData();
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// The scan span is 10 × 60 × 1000 = 600000 ms, but each callback stops the client anyway.
		option.setScanSpan(10*60*1000);
		// 设置是否使用gps
		option.setOpenGps(true);
		// 设置是否需要地址信息
		option.setIsNeedAddress(true);
		// 设置是否需要设备方向结果
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
		listeners = new ArrayList<LocationListener>();
		// 初始化搜索模块，注册事件监听
		geoSearch = new MKSearch();
		// The search needs the application's map manager to be set up before the first
		// getInstance.
		geoSearch.init(JMessageApplication.getInstance().getMapManager(),
				new GeocodeListener(this));
	}

	/**
	 * The context is used only on the first call; later calls return the same instance.
	 */
	public static LocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManager(context);
		}
		return instance;
	}

	public void startClient() {
		locationClient.start();
	}

	public void stopClient() {
		locationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (locating) {
			if (location != null) {
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i).onLocationChanged(locationData);
				}
				// Degrees become integer microdegrees: a latitude of 39.9 gives 39900000.
				GeoPoint ptCenter = new GeoPoint(
						(int) (locationData.latitude * 1E6),
						(int) (locationData.longitude * 1E6));
				geoSearch.reverseGeocode(ptCenter);
			} else {
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i).onLocationFailed();
				}
			}
			locating = false;
		}
		// The client is stopped even when the callback arrives outside a locate() request.
		stopClient();
	}

	@Override
	public void onReceivePoi(BDLocation location) {

	}

	public void addListener(LocationListener listener) {
		listeners.add(listener);
	}

	public void removeListener(LocationListener listener) {
		listeners.remove(listener);
	}

}
