/*
 * Full-screen pager over the image messages of a conversation, opened at the one the user tapped.
 * onCreate reads the message list and the current message from the intent, and loadImageMessages
 * filters the list and finds the start index. One ImagePageFragment per kept message then feeds
 * ImagePagerAdapter. ImagePreviewPageListener keeps the counter label in step, and the download
 * button copies the shown image's local file into external storage.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.ImagePageFragment;
import com.cytavo.jmessage.adapter.ImagePagerAdapter;
import com.cytavo.jmessage.mqtt.model.Image;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.utils.FileUtils;

import java.util.ArrayList;

public class ImagePreviewActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private ArrayList<MMessage> imageMessages;
	/**
	 * Always equals imageMessages.size() after loadImageMessages; it is the total in the "n/total"
	 * label.
	 */
	int imageCount;
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);

		ImageButton backBtn = (ImageButton) findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		ImageButton downBtn = (ImageButton) findViewById(R.id.button_download);
		downBtn.setOnClickListener(this);

		TextView indexTv = (TextView) findViewById(R.id.number);

		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		ArrayList<MMessage> messages = (ArrayList<MMessage>) intent.getSerializableExtra("messages");
		MMessage message = (MMessage) intent.getSerializableExtra("cur_message");

		loadImageMessages(messages, message);

		ArrayList<ImagePageFragment> fragments = new ArrayList<ImagePageFragment>();

		for (int i = 0; i < imageMessages.size(); i++) {
			ImagePageFragment fragment = new ImagePageFragment();
			fragment.setMessage(imageMessages.get(i));
			fragments.add(fragment);
		}

		// Shows a 1-based position, e.g. index 2 of 5 images reads "3/5".
		indexTv.setText(new StringBuilder(String.valueOf(currentIndex + 1)).append("/").append(imageCount).toString());
		ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), fragments);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);
		viewPager.setPageMargin(30);
		viewPager.setOnPageChangeListener(new ImagePreviewPageListener(this, indexTv));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageMessages.clear();
	}

	private void loadImageMessages(ArrayList<MMessage> allMessages, MMessage currentMessage) {
		imageMessages = new ArrayList<MMessage>();
		imageCount = 0;
		for (int i = 0; i < allMessages.size(); i++) {
			// Only messages whose contentType is 13 are kept, in their original order.
			if (allMessages.get(i).contentType == 13) {
				imageMessages.add(allMessages.get(i));
				imageCount++;
			}
		}

		for (int i = 0; i < imageMessages.size(); i++) {
			// Matched by SQLite id; if nothing matches, currentIndex keeps its default of 0, and
			// with duplicate ids the last match wins.
			if (imageMessages.get(i).getSqliteId() == currentMessage.getSqliteId()) {
				currentIndex = i;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_download:
			int index = viewPager.getCurrentItem();
			String imgUrl = imageMessages.get(index).getContent(Image.class).imgUrl;
			// Only a path without "http" is copied; for a URL nothing is saved and no toast
			// appears.
			if (!imgUrl.contains("http")) {
				String filefolder = Environment.getExternalStorageDirectory().getPath() + "/gouda/" + "image/";
				// The current time in milliseconds gives each save a distinct file name, unless
				// two saves fall in the same millisecond.
				FileUtils.copyFile(imgUrl, filefolder + System.currentTimeMillis() + ".jpg");
				Toast.makeText(this, "图片已保存到" + filefolder, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
