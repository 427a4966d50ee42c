package com.cytavo.jmessage.widget;

import com.baidu.mapapi.map.MKMapViewListener;

/**
 * The map events listener JMMapView registers with its map.
 */
class MapViewListener implements MKMapViewListener {
	final JMMapView mapView;

	MapViewListener(JMMapView mapView) {
		this.mapView = mapView;
	}
}
