/*
 * Main-thread handler that updates the TalkListActivity conversation list after a load.
 */
package com.cytavo.jmessage.activity;

import android.os.Handler;
import android.os.Message;

class TalkListHandler extends Handler {

	TalkListHandler(TalkListActivity talkListActivity) {
		super();
		this.activity = talkListActivity;
	}

	final TalkListActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 0 refreshes the adapter and sets the empty view only when there are no
		// conversations. It then asks for the missing profiles, and all other codes are ignored.
		case 0:
			activity.talkAdapter.notifyDataSetChanged();
			if (activity.conversations.isEmpty()) {
				activity.talkPullListView.setEmptyView(activity.talkEmptyView);
			}
			activity.loadMissingProfiles();
			break;
		default:
			break;
		}
	}

}
