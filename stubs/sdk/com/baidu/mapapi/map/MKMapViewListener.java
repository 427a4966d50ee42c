// Stand-in for the Baidu map SDK's MKMapViewListener: map view events (the plain MapView sends none).
package com.baidu.mapapi.map;

public interface MKMapViewListener {
}
