package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares a downloaded multimedia image through the apps that take images.
 */
public class ActionGetAndShareMultimediaImage extends LinkedAction {

	private File file;
	private String mediaId;

	public ActionGetAndShareMultimediaImage(Activity activity, File file, String mediaId) {
		super(activity);
		this.file = file;
		this.mediaId = mediaId;
	}

	@Override
	public void doAction() {
		if (file == null) {
			getResult().setUndo(true);
			return;
		}
		// The chooser title is null, so the platform's default chooser title is used.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)).putExtra(Intent.EXTRA_SUBJECT, mediaId);
		getResult().setIntent(Intent.createChooser(send, null));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
