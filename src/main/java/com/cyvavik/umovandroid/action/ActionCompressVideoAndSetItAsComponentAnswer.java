/*
 * Copies the video that the camera app returned in data into a new file under the app's files
 * directory. The file's absolute path is then handed to the recorder component on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;

import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.service.DocumentService;

import java.io.File;

/**
 * Stores the recorded video in the app's files and sets its path as the field's answer. The video
 * is kept as the camera app encoded it: the platform here offers no encoder to shrink it further.
 */
public class ActionCompressVideoAndSetItAsComponentAnswer extends LinkedAction {

	private TTVideoRecorder component;
	private Intent data;
	private ContentResolver contentResolver;

	public ActionCompressVideoAndSetItAsComponentAnswer(Activity activity, TTVideoRecorder component, Intent data, ContentResolver contentResolver) {
		super(activity);
		this.component = component;
		this.data = data;
		this.contentResolver = contentResolver;
	}

	@Override
	public void doAction() {
		// The name joins the section field id and the current time in milliseconds. For example,
		// field 42 gives video_42_<millis>.mp4, so repeated recordings of one field get distinct
		// files.
		final File video = new File(getActivity().getFilesDir(), "video_" + component.getSectionField().getId() + "_" + System.currentTimeMillis() + ".mp4");
		DocumentService.copy(contentResolver, data.getData(), video);
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// The path is handed over only after copy has returned, and the component is
				// updated on the UI thread because it is a view.
				component.setAnswerByUser(video.getAbsolutePath());
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
