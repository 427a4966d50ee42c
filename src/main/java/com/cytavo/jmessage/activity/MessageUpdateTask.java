/*
 * Writes the given message back through MMessageDao when run, keyed by the chat's toUserId as read
 * at run time rather than at construction.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.model.MMessage;

class MessageUpdateTask implements Runnable {
    final ChatActivity activity;
    private final MMessage message;

    MessageUpdateTask(ChatActivity activity, MMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        MMessageDao.getInstance().update(this.message, this.activity.toUserId);
    }
}
