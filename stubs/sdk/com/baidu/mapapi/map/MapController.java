// Stand-in for the Baidu map SDK's MapController: moves the map (the plain MapView draws no map).
package com.baidu.mapapi.map;

public class MapController {

	public void setMapStatusWithAnimation(MKMapStatus status, int durationMs) {
	}
}
