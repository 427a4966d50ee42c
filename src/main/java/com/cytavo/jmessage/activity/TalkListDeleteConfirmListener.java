/*
 * Confirm action for deleting a conversation from TalkListActivity. It removes the conversation in
 * storage and in memory, refreshes the list, and lowers the new-message badge by the
 * conversation's unread count.
 */
package com.cytavo.jmessage.activity;

import android.content.DialogInterface;

import com.cytavo.jmessage.bean.ConversationBean;

class TalkListDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TalkListActivity activity;
    private final ConversationBean bean;

    TalkListDeleteConfirmListener(TalkListActivity talkListActivity, ConversationBean conversation) {
        activity = talkListActivity;
        bean = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeConversation(bean);
        // The bean has to leave the in-memory list before notifyDataSetChanged. Otherwise the
        // refresh would still show its row.
        activity.conversations.remove(bean);
        activity.talkAdapter.notifyDataSetChanged();
        // Once the last conversation is gone, the empty view is attached to the pull list.
        if (activity.conversations.isEmpty())
            activity.talkPullListView.setEmptyView(activity.talkEmptyView);
        // The badge drops by the conversation's count, so 7 with a conversation holding 3 becomes
        // 4.
        activity.newMessageCount = activity.newMessageCount - bean.count;
        activity.updateNewMsgBadge();
    }
}
