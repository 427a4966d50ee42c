/*
 * Main-thread Handler of IMService: each HANDLE_CONNECT starts a named connect thread unless
 * mHandleStarting shows one is running, and other message codes do nothing.
 */
package com.cytavo.jmessage.mqtt.service;

import android.os.Handler;
import android.os.Message;

class MqttHandler extends Handler {

	final IMService service;

	MqttHandler(IMService service) {
		this.service = service;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case IMService.HANDLE_CONNECT:
			final int loginAction = msg.arg1;
			if (!service.mHandleStarting) {
				service.mHandleStarting = true;
				new Thread(new ConnectRunnable(this, loginAction),
						"MQTT_handleConnectToServer").start();
			}
			break;
		}
	}
}
