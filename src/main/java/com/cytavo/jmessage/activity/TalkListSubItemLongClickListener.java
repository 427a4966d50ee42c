/*
 * Long-press handler that shows the conversation menu for the pressed row of TalkListSubActivity.
 */
package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.ConversationBean;

class TalkListSubItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TalkListSubActivity activity;

    TalkListSubItemLongClickListener(TalkListSubActivity subActivity) {
        activity = subActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        ConversationBean conversation = (ConversationBean) activity.conversations.get(position);
        // A null row gets no menu. true is returned either way, so the press is always consumed.
        if (conversation != null)
            activity.showConversationMenu(conversation);
        return true;
    }
}
