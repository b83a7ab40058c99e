/*
 * Reuses TTDocument's button, click handling and file-name display, changing only the intent so
 * that a click records a video through the camera app.
 */
package com.cyvavik.umovandroid.component;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * A video field: the button starts the camera app's video capture (request code: the field's
 * order index); the answer is the path of the stored video, whose name the button then shows.
 */
public class TTVideoRecorder extends TTDocument {

	public TTVideoRecorder(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, context, taskExecutionManager);
	}

	@Override
	protected Intent createPickIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}
}
