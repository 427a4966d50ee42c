/*
 * Reloads conversations from managerDao, then posts message 0 to uiHandler, the code that
 * TalkListHandler acts on.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.bean.ConversationBean;

import java.util.List;

class TalkListLoadRunnable implements Runnable {

	TalkListLoadRunnable(TalkListActivity talkListActivity) {
		activity = talkListActivity;
	}

	final TalkListActivity activity;

	@Override
	public void run() {
		List<ConversationBean> list = activity.managerDao.queryConversation();
		// The list is cleared and refilled in place, so the same object is kept and only its
		// contents change.
		activity.conversations.clear();
		activity.conversations.addAll(list);
		// The UI update is posted as a message, not done in run itself.
		activity.uiHandler.sendEmptyMessage(0);
	}
}
