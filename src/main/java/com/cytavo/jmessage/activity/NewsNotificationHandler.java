package com.cytavo.jmessage.activity;

import android.os.Handler;
import android.os.Message;

class NewsNotificationHandler extends Handler {
	final NewsNotificationUI activity;

	NewsNotificationHandler(NewsNotificationUI paramNewsNotificationUI) {
		this.activity = paramNewsNotificationUI;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		// Only message 100001 is handled, by saving the settings; all other codes are ignored.
		case 100001:
			this.activity.saveSettings();
			return;
		}
	}
}
