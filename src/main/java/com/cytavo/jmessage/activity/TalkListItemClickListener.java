/*
 * Tap handler for the conversation list of TalkListActivity. A conversation tied to a job, meaning
 * jobId above 0 and a job object present, opens TalkListSubActivity for that job. Any other
 * conversation opens ChatActivity with its peer, after its unread count is taken off the badge and
 * reset to zero.
 */
package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.ConversationBean;
import com.cytavo.jmessage.utils.JobConverter;

class TalkListItemClickListener implements AdapterView.OnItemClickListener {
    final TalkListActivity activity;

    TalkListItemClickListener(TalkListActivity talkListActivity) {
        activity = talkListActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ConversationBean conversation = (ConversationBean) activity.conversations.get(position);
        // A null entry is ignored. The job branch leaves the badge and the count as they are.
        if (conversation != null) if (((ConversationBean) (conversation)).jobId > 0L && ((ConversationBean) (conversation)).job != null)
            activity.startJobChat(TalkListSubActivity.class, JobConverter.toJob(((ConversationBean) (conversation)).job));
        else {
            // The badge is lowered by this conversation's count, for example 5 minus 2 gives 3.
            activity.newMessageCount = activity.newMessageCount - ((ConversationBean) (conversation)).count;
            activity.updateNewMsgBadge();
            activity.startChat(ChatActivity.class, ((ConversationBean) (conversation)).to);
            ((ConversationBean) (conversation)).count = 0;
            activity.talkAdapter.notifyDataSetChanged();
        }
    }
}
