/*
 * On pull-to-refresh, loads older messages and posts the returned position as a code-20 message,
 * so the list is repositioned later on the handler rather than inside this callback.
 */
package com.cytavo.jmessage.activity;

import android.os.Message;

import com.cytavo.jmessage.widget.PullDownView;

class ChatRefreshListener implements PullDownView.RefreshListener {
    final ChatActivity activity;

    ChatRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        int position = this.activity.loadHistoryMessages();
        Message message = this.activity.volumeHandler.obtainMessage(20, position);
        message.sendToTarget();
    }
}
