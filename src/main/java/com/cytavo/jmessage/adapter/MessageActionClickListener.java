/*
 * Click listener bound to one message and its list position. On click it hands both to the
 * ChatAdapter's resendListener and does nothing if that listener is null.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.mqtt.model.MMessage;

/**
 * 将点击的消息及其位置交给适配器的监听器
 */
class MessageActionClickListener implements View.OnClickListener{
	final ChatAdapter adapter;
	private final MMessage message;
	private final int position;
	
	MessageActionClickListener(ChatAdapter adapter, final MMessage message, final int position) {
		this.adapter = adapter;
		this.message = message;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// resendListener is read at click time, not at construction, so a listener set on the
		// adapter later still receives the call.
		if(adapter.resendListener != null){
			adapter.resendListener.onResend(message, position);
		}
	}
};
