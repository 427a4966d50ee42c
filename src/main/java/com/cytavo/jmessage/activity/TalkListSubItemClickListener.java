/*
 * Tap handler for TalkListSubActivity. It opens ChatActivity with the conversation's peer, then
 * zeroes that conversation's unread count and refreshes the list so the row no longer shows a
 * count.
 */
package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.ConversationBean;

class TalkListSubItemClickListener implements AdapterView.OnItemClickListener {
    final TalkListSubActivity activity;

    TalkListSubItemClickListener(TalkListSubActivity subActivity) {
        activity = subActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ConversationBean conversation = (ConversationBean) activity.conversations.get(position);
        // A null entry is ignored, and nothing opens.
        if (conversation != null) {
            activity.openChat(ChatActivity.class, ((ConversationBean) (conversation)).to);
            conversation.count = 0;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
