// Stand-in for the Baidu map SDK's MKMapStatus: zoom, rotation, overlook and centre of the map.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKMapStatus {

	public MKMapStatus(float zoom, int rotate, int overlooking, GeoPoint center, Point offset) {
	}
}
