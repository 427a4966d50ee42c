package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Updates the avatar shown on the name and gender screen after an upload broadcast.
 */
class NameAndGenderBroadcastReceiver extends BroadcastReceiver {
	final NameAndGenderActivity activity;

	NameAndGenderBroadcastReceiver(NameAndGenderActivity paramNameAndGenderActivity) {
		this.activity = paramNameAndGenderActivity;
	}

	public void onReceive(Context paramContext, Intent paramIntent) {
		if ("com.cytavo.jmessage.uploadimg".equals(paramIntent.getAction())) {
			this.activity.avatarUrl = paramIntent.getStringExtra("url");
			this.activity.avatarMaskUrl = paramIntent.getStringExtra("maskurl");
			BitmapDisplayConfig localBitmapDisplayConfig = new BitmapDisplayConfig();
			localBitmapDisplayConfig.setAnimationType(0);
			// The mask URL is displayed when present, otherwise the plain URL. Both URLs are
			// stored on the activity either way.
			if (this.activity.avatarMaskUrl != null)
				this.activity.bitmapLoader.display(this.activity.avatarView, this.activity.avatarMaskUrl, localBitmapDisplayConfig);
			else
				this.activity.bitmapLoader.display(this.activity.avatarView, this.activity.avatarUrl, localBitmapDisplayConfig);
		}
	}
}
