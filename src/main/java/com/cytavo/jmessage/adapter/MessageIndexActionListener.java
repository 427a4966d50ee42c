/*
 * Click handler that forwards the captured message and its adapter position to the owning
 * ChatAdapter's resend listener.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.mqtt.model.MMessage;

class MessageIndexActionListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final MMessage message;
    private final int position;

    MessageIndexActionListener(final ChatAdapter adapter, final MMessage message, final int position) {
        this.owner = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The resend listener is optional; when none has been set, the click does nothing at all.
        if (owner.resendListener != null) {
            owner.resendListener.onResend(message, position);
        }
    }
}
