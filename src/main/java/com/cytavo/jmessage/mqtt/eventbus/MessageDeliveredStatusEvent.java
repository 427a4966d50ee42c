/*
 * Event payload pairing an MMessage with an integer status code; the no-arg constructor leaves msg
 * null and status 0.
 */
package com.cytavo.jmessage.mqtt.eventbus;

import com.cytavo.jmessage.mqtt.model.MMessage;

/**
 * 消息送达状态事件
 * 
 */
public class MessageDeliveredStatusEvent {
	public MMessage msg;
	public int status;

	public MessageDeliveredStatusEvent() {
	}

	public MessageDeliveredStatusEvent(MMessage msg,int status) {
		this.msg = msg;
		this.status = status;
	}
}
