/*
 * Dialog button handler in TalkListActivity that deletes the friend at one group and child index
 * of groupMembers.
 */
package com.cytavo.jmessage.activity;

import android.content.DialogInterface;

import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.model.SimpleUserView;

class TalkListDeleteClickListener implements DialogInterface.OnClickListener {

	private final int groupIndex, childIndex;
	final TalkListActivity activity;

	TalkListDeleteClickListener(TalkListActivity talkListActivity, int groupIndex, int childIndex) {
		activity = talkListActivity;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The indices are read when the button is pressed, so they must still match groupMembers
		// at that time.
		SimpleUserView user = activity.groupMembers.get(groupIndex).get(childIndex);
		// A null user at these indices makes the click do nothing.
		if (user != null) {
			activity.selectedGroup = groupIndex;
			activity.selectedChild = childIndex;
			activity.deleteFriend(user.userId);
			// Local messages of content type 21 for this user are also deleted through
			// MMessageDao.
			MMessageDao.getInstance().deleteByContentType(user.userId,
					21);
		}
	}
}
