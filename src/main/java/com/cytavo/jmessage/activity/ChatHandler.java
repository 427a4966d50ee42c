/*
 * Dispatches chat screen updates by message code on the handler's thread: recording volume (9), a
 * finished recording (10), a too-short recording (11), recording duration (12) and list
 * repositioning after history loads (20); other codes are ignored.
 */
package com.cytavo.jmessage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cytavo.jmessage.mqtt.model.Sound;

class ChatHandler extends Handler {
    final ChatActivity activity;

    ChatHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 9:
                // obj must be a non-null Integer here, because the cast unboxes it.
                this.activity.setVolumeLevel((Integer) message.obj);
                break;
            case 10:
                // 0 is View.VISIBLE, so the popup is hidden only while showing, before the sound
                // is sent.
                if (this.activity.recordPopup.getVisibility() == 0) {
                    this.activity.recordPopup.setVisibility(View.GONE);
                }

                Sound sound = (Sound) message.obj;
                this.activity.sendSoundMessage(sound);
                break;
            case 11:
                this.activity.showRecordTooShort();
                break;
            default:
                break;
            case 12:
                this.activity.updateRecordDuration((Long) message.obj);
                break;
            case 20:
                // obj carries a list position like the one ChatRefreshListener posts, and null
                // does nothing; with 5 the adapter refreshes and row 5 sits just below the
                // pull-down header, while 0 or less jumps to row 0 with no refresh.
                if (message.obj != null) {
                    int position = (Integer) message.obj;
                    if (position > 0) {
                        this.activity.chatAdapter.notifyDataSetChanged();
                        this.activity.chatList.setSelectionFromTop(position, this.activity.pullDownView.getTopViewHeight());
                    } else {
                        this.activity.chatList.setSelectionFromTop(0, this.activity.pullDownView.getTopViewHeight());
                    }
                }
        }

    }
}
