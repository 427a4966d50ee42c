// Stand-in for the Baidu map SDK's MKSearch: reverse geocoding answers with the city set by the system property stub.location.city.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	/** Reports the address of the point to the listener on the main thread. */
	public void reverseGeocode(GeoPoint point) {
		final MKSearchListener current = listener;
		final MKAddrInfo info = new MKAddrInfo();
		info.type = MKAddrInfo.MK_REVERSEGEOCODE;
		info.addressComponents = new MKGeocoderAddressComponent();
		info.addressComponents.city = System.getProperty("stub.location.city", "Shanghai");
		new Handler(Looper.getMainLooper()).post(() -> current.onGetAddrResult(info, 0));
	}
}
