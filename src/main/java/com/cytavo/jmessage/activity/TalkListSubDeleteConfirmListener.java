/*
 * Confirm action for deleting a conversation from TalkListSubActivity. It calls the activity's
 * deleteConversation, then removes the bean from the in-memory list and refreshes the adapter.
 */
package com.cytavo.jmessage.activity;

import android.content.DialogInterface;

import com.cytavo.jmessage.bean.ConversationBean;

class TalkListSubDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TalkListSubActivity activity;
    private final ConversationBean bean;

    TalkListSubDeleteConfirmListener(TalkListSubActivity subActivity, ConversationBean conversation) {
        activity = subActivity;
        bean = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteConversation(bean);
        activity.conversations.remove(bean);
        activity.adapter.notifyDataSetChanged();
        // Once the last conversation is gone, the empty view is attached to listView. No badge is
        // adjusted here, unlike the top-level list.
        if (activity.conversations.isEmpty())
            activity.listView.setEmptyView(activity.emptyView);
    }
}
