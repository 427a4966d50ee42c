/*
 * Opens SimpleMapActivity for a location message, reading the coordinates from the tapped view's
 * tag.
 */
package com.cytavo.jmessage.adapter;

import android.content.Intent;
import android.view.View;

import com.cytavo.jmessage.activity.SimpleMapActivity;
import com.cytavo.jmessage.mqtt.model.GPS;

class MapClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	MapClickListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view must carry a GPS object as its tag; the extras passed on are its
		// addressName, latitude and longitude.
		GPS gps = (GPS) v.getTag();
		
		Intent intent = new Intent(adapter.context, SimpleMapActivity.class);
		intent.putExtra("addressName", gps.addressName);
		intent.putExtra("lat", gps.latitude);
		intent.putExtra("lng", gps.longitude);
		adapter.context.startActivity(intent);
	}
}
