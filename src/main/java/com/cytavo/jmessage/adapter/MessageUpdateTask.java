/*
 * Runnable that persists the given message through MMessageDao, passing its from field as the
 * second argument. SoundMessageClickListener queues it on BackgroundExecutor.
 */
package com.cytavo.jmessage.adapter;

import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.model.MMessage;

class MessageUpdateTask implements Runnable {
	final SoundMessageClickListener parent;
	private final MMessage message;

	MessageUpdateTask(SoundMessageClickListener owner, MMessage message) {
		this.parent = owner;
		this.message= message;
	}

	@Override
	public void run() {
		MMessageDao.getInstance().update(message, message.from);
	}

}
