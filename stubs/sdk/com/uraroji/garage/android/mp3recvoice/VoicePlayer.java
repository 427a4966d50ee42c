// Stand-in for the app's voice message player (uraroji MP3 player): there is no audio output, so it marks the view as playing for the length of the recording, then as stopped.
package com.uraroji.garage.android.mp3recvoice;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;

public class VoicePlayer {

	private static VoicePlayer instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finish = this::stop;
	private ImageView playingView;

	public static synchronized VoicePlayer getInstance() {
		if (instance == null) {
			instance = new VoicePlayer();
		}
		return instance;
	}

	/**
	 * Shows the view as playing (selected, its animation running) and stops after the recording's length: recordings
	 * are 8 kbit/s, so a local file's byte count is its length in ms (at least a second). received tells the bubble
	 * side, which the view's own drawable already reflects.
	 */
	public void play(String url, ImageView view, boolean received) {
		stop();
		playingView = view;
		view.setSelected(true);
		Drawable drawable = view.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
		long ms = url == null ? 0 : new File(url).length();
		handler.postDelayed(finish, Math.max(ms, 1000));
	}

	public void stop() {
		handler.removeCallbacks(finish);
		if (playingView != null) {
			playingView.setSelected(false);
			Drawable drawable = playingView.getDrawable();
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).stop();
			}
			playingView = null;
		}
	}
}
