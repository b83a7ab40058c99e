/*
 * Plays the given sound resource through a new MediaPlayer on every call.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a bundled sound once, freeing the player when it ends.
 */
public class SoundPlayerService {

	private Context context;
	private int soundResourceId;

	public SoundPlayerService(Context context, int soundResourceId) {
		this.context = context;
		this.soundResourceId = soundResourceId;
	}

	public void playSound() {
		MediaPlayer mediaPlayer = MediaPlayer.create(context, soundResourceId);
		// create returns null when the resource cannot be played, and then nothing happens.
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					// Each call's player is released when its sound ends; players are never
					// reused.
					player.release();
				}
			});
			mediaPlayer.start();
		}
	}
}
