/*
 * When a download finishes, rewrites the message's content as a Sound, saves the message through
 * MMessageDao and posts a DownloadEvent for it.
 */
package com.cytavo.jmessage.utils.http;

import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.eventbus.DownloadEvent;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.mqtt.model.Sound;

import de.greenrobot.event.EventBus;

import java.io.File;

class DownloadCallback extends BaseHttpCallback<File> {
    final ApiClient apiClient;
	private final String requestUrl;
	private final MMessage message;

    DownloadCallback(final ApiClient client, final String requestUrl, final MMessage message) {
        super();
        this.apiClient = client;
        this.requestUrl = requestUrl;
        this.message = message;
    }

    @Override
    public void onSuccess(final File file) {
        this.handleDownloaded(file);
    }

    public void handleDownloaded(final File file) {
        final Sound sound = new Sound();
        // requestUrl holds what ApiClient.downloadFile passed, which is the local file path, not
        // the remote URL.
        sound.soundUrl=requestUrl;
        // The duration is copied from the message's existing Sound content, so the message must
        // already hold Sound content.
        sound.duration=message.getContent(Sound.class).duration;
        message.content = sound.toJsonObject();
        
        message.newContent();
        MMessageDao.getInstance().update(message, message.from);
        
        DownloadEvent downloadEvent = new DownloadEvent(message);
       
        EventBus.getDefault().post(downloadEvent);
    }

	@Override
	public void onFailure(Throwable throwable, int errorNo, String strMsg) {
	}
}
