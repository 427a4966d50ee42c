/*
 * Runs one connect attempt off the main thread for MqttHandler, passing loginAction 1 as
 * firstEntry, then clears mHandleStarting so a later HANDLE_CONNECT can start another attempt.
 */
package com.cytavo.jmessage.mqtt.service;

class ConnectRunnable implements Runnable {
	final MqttHandler handler;
	private final int loginAction;

	ConnectRunnable(MqttHandler handler, int loginAction) {
		this.handler = handler;
		this.loginAction = loginAction;
	}

	public void run() {
		System.out.println("[[MQTT_handleConnectToServer]] run start");
		handler.service.handleConnectToServer(loginAction == 1);
		handler.service.mHandleStarting = false;
	}
}
