/*
 * Receives map broadcasts for MapActivity. A map_search action starts the loading animation and
 * moves the map to the SearchAddressBean carried in the search extra. A map_sift action is passed
 * to the activity's handler as message 3, with the whole intent attached.
 */
package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cytavo.jmessage.bean.response.SearchAddressBean;

class MapBroadcastReceiver extends BroadcastReceiver {
	final MapActivity activity;

	MapBroadcastReceiver(MapActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if ("com.cytavo.jmessage.map_search".equals(intent.getAction())) {
			this.activity.loadingView.startAnimation(this.activity.loadingAnimation);
			SearchAddressBean address = (SearchAddressBean) intent
					.getSerializableExtra("search");
			this.activity.moveToSearchAddress(address);
		}
		// The two checks are independent, but an intent carries one action, so at most one branch
		// runs per broadcast.
		if ("com.cytavo.jmessage.map_sift".equals(intent.getAction())) {
			Message message = this.activity.handler.obtainMessage(3, intent);
			this.activity.handler.sendMessage(message);
		}
	}
}
