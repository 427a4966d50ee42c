/*
 * When the pull-down view shrinks in height, schedules a jump to the last chat item 100 ms later;
 * growing or unchanged heights do nothing.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.widget.PullDownView;

class ChatPullDownListener implements PullDownView.ResizeListener {
    final ChatActivity activity;

    ChatPullDownListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int width, int height, int oldWidth, int oldHeight) {
        if (height < oldHeight) {
            this.activity.chatList.postDelayed(new ChatScrollToBottomTask(this), 100L);
        }

    }
}
