/*
 * Forwards a tap on a chat message to the adapter's messageActionListener, passing the message
 * fixed at construction and the tapped view.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.mqtt.model.MMessage;

class MessageClickListener implements View.OnClickListener {
	private final MMessage message;
	final ChatAdapter adapter;
	MessageClickListener(ChatAdapter adapter, MMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the tap is ignored.
		if (adapter.messageActionListener != null) {
			adapter.messageActionListener.onMessageAction(message, v);
		}
	}

}
