/*
 * Plays the push sound through one shared MediaPlayer.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.cytavo.jmessage.R;

public class NotificationSound {

	private static MediaPlayer player;
	
	public static void playPushSound(Context context){
		// The previous player is stopped and released first, so a new push restarts the sound
		// instead of overlapping.
		if(player!=null){
			player.stop();
			player.release();
		}
		player = MediaPlayer.create(context, R.raw.push);
		if(player!=null){
			player.start();
		}	
	}
	
	public static void stopPushSound(){
		if(player!=null){
			player.stop();
			player.release();
			player=null;
		}
	}
}
