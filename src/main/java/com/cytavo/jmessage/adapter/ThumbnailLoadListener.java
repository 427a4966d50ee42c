/*
 * Image-loader callback for a message thumbnail download. On success it saves the bitmap as a
 * local file, points the message's Image content at that file, sets status to 0, persists the
 * message and redraws the list. On failure it sets status 1 both in memory and in the database,
 * then shows the broken-image view for the row.
 */
package com.cytavo.jmessage.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.model.Image;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.utils.ImageUtils;

class ThumbnailLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final ChatAdapter owner;
	private final MMessage message;
	private final ChatAdapter.ImageViewHolder holder;
	private final String text;

	ThumbnailLoadListener(final ChatAdapter adapter, final MMessage message, final ChatAdapter.ImageViewHolder holder, final String text) {
		this.owner = adapter;
		this.message = message;
		this.holder = holder;
		this.text = text;
	}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // For example, with message time 12345 the thumbnail is written as the image directory
        // followed by 12345_thumb.jpg.
        String filepath = ChatActivity.getImageDir() + message.time + "_thumb.jpg";
        ImageUtils.saveBitmap(loadedImage, filepath);
        Image image = message.getContent(Image.class);
        image.thumbUrl = filepath;
        // The content is re-serialised from the edited Image, so the stored message carries the
        // local thumbUrl. newContent() runs before the update is saved.
        message.content = image.toJsonObject();
        message.newContent();
        message.status = 0;
        // 更新当前信息的缩略图地址
        MMessageDao.getInstance().update(message, message.from);
        // Redraws every row so the bound holder picks up the local thumbnail.
        owner.notifyDataSetChanged();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // 标记该条消息获取缩略图失败
        message.status = 1;
        // The database row is located by sqliteId and the from field, the same field used for the
        // success-path update.
        MMessageDao.getInstance().updateStatus(message.sqliteId, 1, message.from);
        owner.bindCrackedImage(holder, message, text);
    }
}
