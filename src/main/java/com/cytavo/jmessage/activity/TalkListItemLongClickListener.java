/*
 * Long-press handler that shows the conversation menu for the pressed row of TalkListActivity's
 * conversations.
 */
package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.ConversationBean;

class TalkListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TalkListActivity activity;

    TalkListItemLongClickListener(TalkListActivity talkListActivity) {
        activity = talkListActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        ConversationBean conversation = (ConversationBean) activity.conversations.get(position);
        // A null entry shows no menu, but the press is still consumed, so no item click follows.
        if (conversation != null)
            activity.showConversationMenu(conversation);
        return true;
    }
}
