/*
 * Keeps the chat on its last item when the layout resizes: a smaller height schedules the jump 100
 * ms later, any other change jumps at once.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.widget.ResizeLayout;

class ChatResizeListener implements ResizeLayout.OnResizeListener {
    final ChatActivity activity;

    ChatResizeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResized(int width, int height, int oldWidth, int oldHeight) {
        if (height < oldHeight) {
            this.activity.chatList.postDelayed(new ChatScrollRunnable(this), 100L);
        } else {
            // With an empty adapter the index passed is -1.
            this.activity.chatList.setSelection(this.activity.chatAdapter.getCount() - 1);
        }

    }
}
