package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.ConversationBean;

class TalkListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TalkListActivity activity;

    TalkListItemLongClickListener(TalkListActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // The position indexes conversations directly. A null entry is skipped, but the long press
        // is still consumed.
        ConversationBean conversationbean = (ConversationBean) activity.conversations.get(i);
        if (conversationbean != null)
            activity.showConversationMenu(conversationbean);
        // Returning true keeps a click from also firing after the long press.
        return true;
    }
}
