// Stand-in for the Baidu location SDK's LocationClient: there is no positioning here, so start() reports the location set by the system properties stub.location.lat / stub.location.lon.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	/** Delivers one fix to the registered listeners on the main thread, unless stop() comes first. */
	public void start() {
		started = true;
		final BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("stub.location.lat", "31.2304")),
				Double.parseDouble(System.getProperty("stub.location.lon", "121.4737")));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (started) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
