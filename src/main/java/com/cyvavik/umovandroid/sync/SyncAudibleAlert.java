/*
 * Plays the alert sound only when the message holds text; a null or empty message stays silent.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.expressions.MediaPlayerImpl;

/**
 * Beeps when a sync brought news for the agent (its message is set, e.g. new tasks).
 */
public class SyncAudibleAlert {
	private Context context;
	private String message;

	public SyncAudibleAlert(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void executeAudibleAlert() {
		if (!TextUtils.isEmpty(message)) {
			new MediaPlayerImpl(context).playAlertSound();
		}
	}
}
