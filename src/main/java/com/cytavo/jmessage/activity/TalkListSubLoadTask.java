/*
 * Runnable that reloads the conversations for the activity's job from managerDao and replaces the
 * contents of the in-memory list. It then sends message 0 to uiHandler, and TalkListSubHandler
 * refreshes the adapter in response.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.bean.ConversationBean;

import java.util.List;

class TalkListSubLoadTask implements Runnable {
    final TalkListSubActivity activity;

    TalkListSubLoadTask(TalkListSubActivity subActivity) {
        activity = subActivity;
    }

    @Override
    public void run() {
        List<ConversationBean> list = activity.managerDao.queryConversationByJobId(activity.job.jobId);
        activity.conversations.clear();
        activity.conversations.addAll(list);
        activity.uiHandler.sendEmptyMessage(0);
    }
}
