/*
 * Click handler for sound message rows. When contentType is 4, it first marks the message read
 * once, hides the new-message badge and queues a background database update. It then downloads the
 * audio when the URL is remote. Every click, whatever the type, ends at the adapter's optional
 * image-click callback, which receives the play icon.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.mqtt.model.Sound;
import com.cytavo.jmessage.utils.BackgroundExecutor;
import com.cytavo.jmessage.utils.http.ApiClient;

class SoundMessageClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final int contentType;
    private final MMessage message;
    private final ChatAdapter.SoundViewHolder holder;

    SoundMessageClickListener(final ChatAdapter adapter, final int contentType, final MMessage message,
            final ChatAdapter.SoundViewHolder holder) {
        this.owner = adapter;
        this.contentType = contentType;
        this.message = message;
        this.holder = holder;

    }

    @Override
    public void onClick(View v) {
        // 更新新消息显示状态
        if (contentType == 4) {
            // Only the first click on an unread message changes state, so repeated clicks queue no
            // further database writes.
            if (message.readStatus != 1) {
                message.readStatus = 1;
                holder.newImage.setVisibility(View.GONE);
                BackgroundExecutor.executeSerially(new MessageUpdateTask(this, message));

            }

            // Only URLs containing "http" are downloaded. With message time 12345, the file is
            // saved in the voice directory as 12345.mp3.
            if (message.getContent(Sound.class).soundUrl.contains("http")) {
                ApiClient.getInstance().downloadFile(message.getContent(Sound.class).soundUrl,
                        ChatActivity.getVoiceDir() + message.time + ".mp3", message);
            }
        }


        // This runs for every content type, not only 4, and is skipped when no callback is set.
        if (owner.imageClickListener != null) {
            owner.imageClickListener.onImageClick(message, holder.playImage);
        }
    }

}
