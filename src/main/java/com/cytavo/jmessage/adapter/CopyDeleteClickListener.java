/*
 * Handles the two-item long-press menu on a chat message, for the message, adapter and position
 * held by the ChatAdapter.OnMessageLongClickListener. Index 0 copies the message's text content to
 * the clipboard and shows a toast. Any other index deletes the message from the adapter's list and
 * from the MMessageDao store.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.model.ContentText;

class CopyDeleteClickListener implements DialogInterface.OnClickListener {

	final ChatAdapter.OnMessageLongClickListener item;

	CopyDeleteClickListener(ChatAdapter.OnMessageLongClickListener item) {
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ClipboardManager clipboard = (ClipboardManager) item.adapter.context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Reads the content as ContentText, so the copy branch expects a text message.
			clipboard.setText(item.message.getContent(ContentText.class).text);
			Toast.makeText(item.adapter.context, "复制成功", Toast.LENGTH_SHORT).show();

		} else {
			// The list entry is removed and the view refreshed before the database delete, so the
			// row disappears even if the stored copy is looked up under the other party.
			item.adapter.messages.remove(item.position);
			item.adapter.notifyDataSetChanged();
			// Type 1 deletes under message.to, as the sent cases in DeleteTypeClickListener do;
			// every other type deletes under message.from.
			if (item.type == 1) {
				MMessageDao.getInstance().deleteById(item.message.sqliteId, item.message.to);
			} else {
				MMessageDao.getInstance().deleteById(item.message.sqliteId, item.message.from);
			}
		}
	}
}
