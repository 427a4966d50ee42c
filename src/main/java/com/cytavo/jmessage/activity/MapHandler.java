/*
 * Runs MapActivity's map work on the handler's thread, keyed by message code. Code 1 restarts both
 * nearby job searches, 2 redraws the map, 3 applies filter settings from an Intent, and 4 restarts
 * the loading animation. Other codes are ignored.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.bean.response.MapJobBean;

class MapHandler extends Handler {
	final MapActivity activity;

	MapHandler(MapActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Queues message 4 so the loading animation restarts. It then empties both result sets
			// and resets both requests' _from to 0, so each search starts again from the
			// beginning.
			this.activity.handler.sendEmptyMessage(4);
			this.activity.clearResults(0);
			this.activity.clearResults(1);
			this.activity.primaryRequest._from = 0;
			this.activity.secondaryRequest._from = 0;
			this.activity.requestNearbyJobs(1, ApiUrls.NEARBY_PRIMARY_URL, this.activity.primaryRequest, MapJobBean.class);
			this.activity.requestNearbyJobs(0, ApiUrls.NEARBY_SECONDARY_URL,
					this.activity.secondaryRequest, MapJobBean.class);
			return;
		case 2:
			this.activity.refreshMap();
			return;
		case 4:
			this.activity.loadingView.clearAnimation();
			this.activity.loadingView.startAnimation(this.activity.loadingAnimation);
			return;
		case 3:
			// msg.obj must be the Intent that MapBroadcastReceiver attaches. A missing
			// filterStatus reads as false, which selects the unfiltered button drawable.
			Intent intent = (Intent) msg.obj;
			this.activity.filterEnabled = intent.getBooleanExtra("filterStatus", false);
			if (this.activity.filterEnabled)
				this.activity.filterButton.setBackgroundResource(R.drawable.map_btn_filter_orange);
			else {
				this.activity.filterButton.setBackgroundResource(R.drawable.map_filter_pressed);
			}
			this.activity.applyFilter(intent);
			return;
		}
	}
}
