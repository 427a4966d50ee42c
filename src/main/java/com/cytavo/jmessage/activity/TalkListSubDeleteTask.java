/*
 * Runnable that deletes one conversation through the activity's managerDao. The in-memory list and
 * the adapter are left to the caller.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.bean.ConversationBean;

class TalkListSubDeleteTask implements Runnable {
    final TalkListSubActivity activity;
    private final ConversationBean bean;

    TalkListSubDeleteTask(TalkListSubActivity subActivity, ConversationBean conversation) {
        activity = subActivity;
        bean = conversation;
    }

    @Override
    public void run() {
        activity.managerDao.deleteConversation(bean);
    }
}
