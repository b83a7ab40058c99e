/*
 * Builds a view intent for one media item and leaves it on the result, so LinkedAction starts it
 * on the UI thread once doAction returns.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.File;

/**
 * Opens a multimedia field's media in the app that shows it: the downloaded file when there is
 * one, else the URL. Subtype I is an image.
 */
public class ActionShowMedia extends LinkedAction {

	private String mediaId;
	private String url;
	private String subType;

	public ActionShowMedia(Activity activity, String mediaId, String url, String subType) {
		super(activity);
		this.mediaId = mediaId;
		this.url = url;
		this.subType = subType;
	}

	@Override
	public void doAction() {
		File file = new MultimediaLinksService(getActivity()).getFile(mediaId, true);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// With a file, the intent points at it with an image MIME type for subtype I (any case)
		// and any type otherwise; when the service returns null, only the URL is set with no type,
		// so the system picks a viewer from the URI.
		if (file != null) {
			intent.setDataAndType(Uri.fromFile(file), "I".equalsIgnoreCase(subType) ? "image/*" : "*/*");
		} else {
			intent.setData(Uri.parse(url));
		}
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
