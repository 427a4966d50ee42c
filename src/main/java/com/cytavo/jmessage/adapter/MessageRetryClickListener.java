/*
 * Click handler that hands the captured message to ChatAdapter.retry. Nothing is checked first, so
 * every click triggers a retry.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.mqtt.model.MMessage;

class MessageRetryClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final MMessage message;

    MessageRetryClickListener(final ChatAdapter adapter, final MMessage message) {
        this.owner = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        owner.retry(message);
    }

}
