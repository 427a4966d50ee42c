/*
 * Handles an avatar upload broadcast for NameAndGenderActivity. It stores the url and maskurl
 * extras on the activity and displays one of them in avatarView with animation type 0.
 */
package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

class NameAndGenderBroadcastReceiver extends BroadcastReceiver {
	final NameAndGenderActivity activity;

	NameAndGenderBroadcastReceiver(NameAndGenderActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if ("com.cytavo.jmessage.uploadimg".equals(intent.getAction())) {
			this.activity.avatarUrl = intent.getStringExtra("url");
			this.activity.avatarMaskUrl = intent.getStringExtra("maskurl");
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			displayConfig.setAnimationType(0);
			// The mask image takes precedence; the plain url is shown only when no maskurl extra
			// was sent.
			if (this.activity.avatarMaskUrl != null)
				this.activity.bitmapLoader.display(this.activity.avatarView, this.activity.avatarMaskUrl, displayConfig);
			else
				this.activity.bitmapLoader.display(this.activity.avatarView, this.activity.avatarUrl, displayConfig);
		}
	}
}
