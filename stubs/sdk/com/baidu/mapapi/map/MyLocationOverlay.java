// Stand-in for the Baidu map SDK's MyLocationOverlay: a map layer marking one position.
package com.baidu.mapapi.map;

public class MyLocationOverlay {

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}
}
