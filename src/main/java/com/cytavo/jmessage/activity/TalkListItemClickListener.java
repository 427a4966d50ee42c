package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.ConversationBean;
import com.cytavo.jmessage.utils.JobConverter;

class TalkListItemClickListener implements AdapterView.OnItemClickListener {
    final TalkListActivity activity;

    TalkListItemClickListener(TalkListActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        ConversationBean conversationbean = (ConversationBean) activity.conversations.get(i);
        // Conversations tied to a job (positive jobId with a job attached) open the per-job
        // sub-list instead of a chat. Their unread count is left untouched here.
        if (conversationbean != null) if (((ConversationBean) (conversationbean)).jobId > 0L && ((ConversationBean) (conversationbean)).job != null)
            activity.startJobChat(TalkListSubActivity.class, JobConverter.toJob(((ConversationBean) (conversationbean)).job));
        else {
            // Subtract before count is zeroed below. Zeroing first would take nothing off the
            // badge total.
            activity.newMessageCount = activity.newMessageCount - ((ConversationBean) (conversationbean)).count;
            activity.updateNewMsgBadge();
            activity.startChat(ChatActivity.class, ((ConversationBean) (conversationbean)).to);
            ((ConversationBean) (conversationbean)).count = 0;
            activity.talkAdapter.notifyDataSetChanged();
        }
    }
}
