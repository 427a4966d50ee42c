/*
 * Event payload carrying an integer connection status, which the no-arg constructor leaves at 0.
 */
package com.cytavo.jmessage.mqtt.eventbus;

public class ConnectStatusEvent {
	public int status;

	public ConnectStatusEvent() {

	}

	public ConnectStatusEvent(int status) {
		this.status = status;
	}
}
