/*
 * Click handler that asks the owning ChatAdapter to download an image message's thumbnail again.
 * It passes the view holder, message and text that were captured when the listener was built.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.mqtt.model.MMessage;

class HolderMessageClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final ChatAdapter.ImageViewHolder holder;
    private final MMessage message;
    private final String text;

    HolderMessageClickListener(final ChatAdapter adapter, final ChatAdapter.ImageViewHolder holder, final MMessage message, final String text) {
        this.owner = adapter;
        this.holder = holder;
        this.message = message;
        this.text = text;

    }

    @Override
    public void onClick(View v) {
        // Since all three values were fixed at bind time, the retry targets the message this row
        // was bound with.
        owner.downloadImageThumb(holder, message, text);
    }


}
