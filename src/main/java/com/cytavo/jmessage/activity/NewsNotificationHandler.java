/*
 * Handler for NewsNotificationUI that saves settings when it receives message 100001 and ignores
 * every other message code.
 */
package com.cytavo.jmessage.activity;

import android.os.Handler;
import android.os.Message;

class NewsNotificationHandler extends Handler {
	final NewsNotificationUI activity;

	NewsNotificationHandler(NewsNotificationUI activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 100001:
			this.activity.saveSettings();
			return;
		}
	}
}
