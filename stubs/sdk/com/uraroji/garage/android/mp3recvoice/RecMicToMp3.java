// Stand-in for the uraroji MP3 voice recorder (RecMicToMp3): there is no microphone, so it writes a silent MP3 as long as the recording ran and reports to the handler as the recorder does.
package com.uraroji.garage.android.mp3recvoice;

import android.os.Handler;
import android.os.SystemClock;

import com.cytavo.jmessage.mqtt.model.Sound;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecMicToMp3 {

	/** Handler messages: volume level (Integer), finished recording to send (Sound), too short, elapsed ms (Long). */
	public static final int MSG_VOLUME = 9;
	public static final int MSG_SOUND = 10;
	public static final int MSG_TOO_SHORT = 11;
	public static final int MSG_DURATION = 12;

	private static final long MIN_MS = 1000;
	private static final long TICK_MS = 500;
	/** One silent MPEG-2.5 Layer III frame header: 8 kbit/s, 8000 Hz, mono; a frame is 72 bytes and 72 ms. */
	private static final byte[] FRAME_HEADER = { (byte) 0xFF, (byte) 0xE3, (byte) 0x18, (byte) 0xC0 };
	private static final int FRAME_BYTES = 72;

	private Handler handler;
	private String path;
	private long startTime;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (path != null) {
				handler.obtainMessage(MSG_VOLUME, 0).sendToTarget();
				handler.obtainMessage(MSG_DURATION, SystemClock.uptimeMillis() - startTime).sendToTarget();
				handler.postDelayed(this, TICK_MS);
			}
		}
	};

	/** The frames written are 8000 Hz, the rate the app asks for. */
	public RecMicToMp3(int sampleRate) {
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	public void start(String path) {
		this.path = path;
		startTime = SystemClock.uptimeMillis();
		handler.postDelayed(tick, TICK_MS);
	}

	/** Ends the recording; with send, a recording of at least a second is written and handed over as a Sound. */
	public void stop(boolean send) {
		if (path == null) {
			return;
		}
		handler.removeCallbacks(tick);
		long ms = SystemClock.uptimeMillis() - startTime;
		String file = path;
		path = null;
		if (!send) {
			return;
		}
		if (ms < MIN_MS) {
			handler.sendEmptyMessage(MSG_TOO_SHORT);
			return;
		}
		try (OutputStream out = new FileOutputStream(file)) {
			byte[] frame = new byte[FRAME_BYTES];
			System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
			for (long i = 0; i < ms / FRAME_BYTES; i++) {
				out.write(frame);
			}
		} catch (IOException e) {
			return;
		}
		Sound sound = new Sound();
		sound.soundUrl = file;
		sound.duration = (int) (ms / 1000);
		handler.obtainMessage(MSG_SOUND, sound).sendToTarget();
	}
}
