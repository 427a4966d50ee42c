package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.mqtt.model.MMessage;

/**
 * Opens the preview of a received image whose thumbnail is on the device.
 */
class ReceivedImageClickListener implements View.OnClickListener {
	private final MMessage message;
	final ChatAdapter adapter;

	ReceivedImageClickListener(ChatAdapter adapter, MMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		adapter.openImagePreview(message);
	}

}
