package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.ConversationBean;

class TalkListSubItemClickListener implements AdapterView.OnItemClickListener {
    final TalkListSubActivity activity;

    TalkListSubItemClickListener(TalkListSubActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        ConversationBean conversationbean = (ConversationBean) activity.conversations.get(i);
        if (conversationbean != null) {
            activity.openChat(ChatActivity.class, ((ConversationBean) (conversationbean)).to);
            // The unread count is cleared locally after the chat opens, and the adapter is
            // refreshed. Unlike the main list, no badge total is adjusted here.
            conversationbean.count = 0;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
