/*
 * Posted by ChatPullDownListener; when run it selects the last chat item, using the adapter count
 * at that moment.
 */
package com.cytavo.jmessage.activity;

class ChatScrollToBottomTask implements Runnable {
    final ChatPullDownListener owner;

    ChatScrollToBottomTask(ChatPullDownListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.chatList.setSelection(this.owner.activity.chatAdapter.getCount() - 1);
    }
}
