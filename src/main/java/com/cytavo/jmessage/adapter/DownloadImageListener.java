/*
 * Handles the result of downloading a chat image for an ImagePageFragment. On success it shows the
 * bitmap, saves it as a JPEG in the chat image directory, points the message's Image content at
 * that file, writes the message back through MMessageDao, and posts a DownloadEvent on the default
 * EventBus. The progress bar is hidden on success, failure and cancel alike.
 */
package com.cytavo.jmessage.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.eventbus.DownloadEvent;
import com.cytavo.jmessage.mqtt.model.Image;
import com.cytavo.jmessage.utils.ImageUtils;
import com.cytavo.jmessage.widget.gestureimage.GestureImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;

import de.greenrobot.event.EventBus;

class DownloadImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	private final GestureImageView imageView;
	private final ProgressBar progressBar;

	final ImagePageFragment fragment;
	DownloadImageListener(ImagePageFragment fragment, GestureImageView gestureImageView, ProgressBar progressBar) {
		this.fragment = fragment;
		this.imageView = gestureImageView;
		this.progressBar = progressBar;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		imageView.setImageBitmap(loadedImage);
		
		//cache local
		String path = ChatActivity.getImageDir() + fragment.message.time + ".jpg";
		ImageUtils.saveBitmap(loadedImage, path);
		
		//store local
		Image image = fragment.message.getContent(Image.class);
		// Replacing the URL with a local path means ImagePageFragment's "http" check fails the
		// next time, and the image is decoded from disk instead of downloaded.
		image.imgUrl = path;
		fragment.message.content = image.toJsonObject();
		fragment.message.newContent();
		// The update is keyed by message.from.
		MMessageDao.getInstance().update(fragment.message, fragment.message.from);

		//通知列表更新
		DownloadEvent downloadEvent = new DownloadEvent(fragment.message);
		EventBus.getDefault().post(downloadEvent);
		
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		progressBar.setVisibility(View.GONE);
	}
}
