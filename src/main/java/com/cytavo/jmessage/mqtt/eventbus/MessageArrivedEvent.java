/*
 * Event payload wrapping an MMessage; the no-arg constructor leaves msg null until a caller
 * assigns it.
 */
package com.cytavo.jmessage.mqtt.eventbus;

import com.cytavo.jmessage.mqtt.model.MMessage;

public class MessageArrivedEvent {
	public MMessage msg;

	public MessageArrivedEvent() {
	}

	public MessageArrivedEvent(MMessage msg) {
		this.msg = msg;
	}
}
