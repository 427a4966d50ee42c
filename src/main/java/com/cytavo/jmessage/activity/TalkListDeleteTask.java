/*
 * Runnable that deletes one conversation through the activity's managerDao. It leaves the
 * in-memory list and the adapter untouched.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.bean.ConversationBean;

class TalkListDeleteTask implements Runnable {
    final TalkListActivity activity;
    private final ConversationBean bean;

    TalkListDeleteTask(TalkListActivity talkListActivity, ConversationBean conversation) {
        activity = talkListActivity;
        bean = conversation;
    }

    @Override
    public void run() {
        activity.managerDao.deleteConversation(bean);
    }
}
