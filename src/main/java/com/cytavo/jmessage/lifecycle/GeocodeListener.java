/*
 * Receives search results for the MKSearch that LocationManager sets up, and acts only on address
 * results. The reverse geocode started after each location fix calls onGetAddrResult; when error
 * is 0 and the type is 1, it stores the city on the manager. All the other callbacks are empty.
 */
package com.cytavo.jmessage.lifecycle;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

class GeocodeListener implements MKSearchListener {

	/**
	 * The manager whose public city field the address result writes.
	 */
	final LocationManager manager;

	GeocodeListener(LocationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {

	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {

	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		// A failed search, or a result of another type, leaves the previous city in place.
		if (error == 0 && result.type == 1) {
			// 反地理编码：通过地理坐标，得到所在地的地址描述信息
			manager.city = result.addressComponents.city;
		}
	}

}
