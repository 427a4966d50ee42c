package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.ConversationBean;

class TalkListSubItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TalkListSubActivity activity;

    TalkListSubItemLongClickListener(TalkListSubActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // The position maps straight into conversations. Null entries are skipped, and returning
        // true consumes the press either way.
        ConversationBean conversationbean = (ConversationBean) activity.conversations.get(i);
        if (conversationbean != null)
            activity.showConversationMenu(conversationbean);
        return true;
    }
}
