/*
 * Deletes a long-pressed chat message, choosing the database key from the message's view type.
 */
package com.cytavo.jmessage.adapter;

import android.content.DialogInterface;

import com.cytavo.jmessage.mqtt.dao.MMessageDao;

class DeleteTypeClickListener implements android.content.DialogInterface.OnClickListener {

	final ChatAdapter.OnMessageLongClickListener item;
	DeleteTypeClickListener(ChatAdapter.OnMessageLongClickListener item) {
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The list entry is removed for every type; types not listed below, such as 1, leave the
		// stored row in place.
		item.adapter.messages.remove(item.position);
		item.adapter.notifyDataSetChanged();
		switch (item.type) {

		// received messages
		case 0:
		case 2:
		case 4:
		case 8:
		case 10:
		case 12:
		case 19:
			// Received types are keyed by the sender.
			MMessageDao.getInstance().deleteById(item.message.sqliteId, item.message.from);
			break;

		// sent messages
		case 3:
		case 5:
		case 9:
		case 11:
		case 13:
		case 20:
			// Sent types are keyed by the recipient.
			MMessageDao.getInstance().deleteById(item.message.sqliteId, item.message.to);
			break;
		}
	}
}
