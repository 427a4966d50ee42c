/*
 * Shows one chat image in a pager page. setMessage must be called before the view is created,
 * because onCreateView reads the message's Image content right away. The image comes from the
 * network through ImageLoader and DownloadImageListener when its URL contains "http", and is
 * decoded from the local file otherwise.
 */
package com.cytavo.jmessage.adapter;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.mqtt.model.Image;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.widget.gestureimage.GestureImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePageFragment extends Fragment {

	private boolean loading = true;
	MMessage message;
	
	public void setMessage(MMessage message) {
		this.message = message;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_image_page, null);
		GestureImageView gestureImageView = (GestureImageView) v.findViewById(R.id.gesture_image);
		
		// The image is made clickable with a no-op listener.
		gestureImageView.setClickable(true);
		gestureImageView.setOnClickListener(new EmptyClickListener(this));
		
		ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);
		
		Image image = message.getContent(Image.class);
		// A plain substring test: both "http" and "https" URLs download, while a path such as
		// "/images/12345.jpg" is decoded locally. A downloaded image is saved and its path
		// rewritten, so later opens take the local branch.
		if (image.imgUrl.contains("http")){
			Log.d("chat", "download preview");
			// The progress bar is shown only for downloads; DownloadImageListener hides it
			// whatever the outcome.
			progressBar.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(image.imgUrl, new DownloadImageListener(this, gestureImageView, progressBar));

		  } else {
			  Log.d("chat", "show preview");
			gestureImageView.setImageBitmap(BitmapFactory.decodeFile(image.imgUrl));
		}
		return v;
	}
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
